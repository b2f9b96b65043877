/*
 * Binds guest rows, each with an avatar, a name, two title lines and a divider, for a list built
 * on CommonRecyclerViewAdapter. initView inflates each row from a layout, and setData fills it
 * from the MavinJsonBean at the given position.
 */
package com.lanranor.dongkang.ui_new.round_table;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.RoundTableInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class RoundTableMavinAdapter extends CommonRecyclerViewAdapter {

    public RoundTableMavinAdapter(Context mContext, List<RoundTableInfo.MavinJsonBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View initView(int position) {
        // Inflated with no parent, so the row's root layout params are not taken from a container
        // here.
        return View.inflate(mContext, R.layout.item_round_tab_guest, null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        // The base class holds mDatas untyped, so each item is cast; the constructor only accepts
        // a list of MavinJsonBean.
        RoundTableInfo.MavinJsonBean maviJsonBean = (RoundTableInfo.MavinJsonBean) mDatas.get(position);
        ImageView item_avatar = (ImageView) holder.getView(R.id.item_avatar);
        TextView item_name = (TextView) holder.getView(R.id.item_name);
        TextView item_name_title1 = (TextView) holder.getView(R.id.item_name_title1);
        TextView item_name_title2 = (TextView) holder.getView(R.id.item_name_title2);
        View line_1  = holder.getView(R.id.line_1);
        ImageUtil.showCircle(item_avatar,maviJsonBean.user_img);
        item_name.setText(maviJsonBean.truename);
        item_name_title1.setText(maviJsonBean.title);
        item_name_title2.setText(maviJsonBean.remark);
        // The divider is hidden on the first row so lines appear only between rows; both branches
        // set it because row views are reused.
        if (position == 0) {
            ViewUtils.showViews(View.INVISIBLE, line_1);
        } else {
            ViewUtils.showViews(View.VISIBLE, line_1);
        }
    }
}
