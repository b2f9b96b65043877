/*
 * Grid adapter for top-up amounts in yuan: each cell shows price plus "元". The cell at selectPos
 * gets the highlighted background and main colour, and every other cell gets the plain style.
 * setSelection only stores the index, so the highlight moves once the grid next calls getView.
 */
package com.lanranor.dongkang.ui.im.room;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.YybPayInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class RoomRMBAdapter extends CommonAdapter<YybPayInfo.CreditListBean> {

    public RoomRMBAdapter(Activity activity, List<YybPayInfo.CreditListBean> mDatas) {
        super(activity, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.grid_rmb_item_room, position);

        LinearLayout ll_bj = (LinearLayout) holder.getView(R.id.ll_bj);
        TextView id_tv_yyb_num = (TextView) holder.getView(R.id.id_tv_yyb_num);
        id_tv_yyb_num.setText(mDatas.get(position).price + "元");
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // previous selection styling.
        if (selectPos == position) {
            ll_bj.setBackgroundResource(R.drawable.shape_room_btn_bj);
            id_tv_yyb_num.setTextColor(OtherUtils.getColor(R.color.main_color));
        } else {
            ll_bj.setBackgroundResource(R.drawable.shape_room_btn_bj_no);
            id_tv_yyb_num.setTextColor(OtherUtils.getColor(R.color.char_color13));
        }


        return holder.getConvertView();
    }

    /**
     * Starts at 0, so the first cell is highlighted before any selection is made.
     */
    private int selectPos = 0;//选中的位置

    public void setSelection(int pos) {
        selectPos = pos;
    }
}
