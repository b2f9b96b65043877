/*
 * Recycler adapter built on BaseRecycleAdapter that renders medal entries with the same
 * recycle_item_decoration_page cell as DecorationListHolder. getHolderView inflates the cell, and
 * setHolderData looks up the icon and status views by id on each bind and fills them from the
 * entry at that position in mDatas.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyMedalListInfo;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class DecorationPageAdapter extends BaseRecycleAdapter<MyMedalListInfo.DataBean> {

    public DecorationPageAdapter(Context context, List<MyMedalListInfo.DataBean> datas) {
        super(context, datas);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        // attachToRoot is false because the recycler view attaches the cell itself; the parent is
        // passed only so the layout params from the XML are applied.
        return mInflater.inflate(R.layout.recycle_item_decoration_page, parent, false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        MyMedalListInfo.DataBean item = mDatas.get(position);
        ImageView imIcon = (ImageView) holder.getView(R.id.im_icon);
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);

        // Status 1 selects the earned style and any other value the challenge style, the same rule
        // DecorationListHolder uses.
        if (item.status == 1) {
            tvStatus.setText("已获得");
            tvStatus.setTextColor(OtherUtils.getColor(R.color.main_color));
            tvStatus.setBackgroundResource(R.drawable.shape_btn_main_20_banyuan);
        } else {
            tvStatus.setText("可挑战");
            tvStatus.setTextColor(OtherUtils.getColor(R.color.char_ff7000));
            tvStatus.setBackgroundResource(R.drawable.shape_btn_char_fac35a_20_banyuan);
        }

        ImageUtil.show_no_img(imIcon, item.hAccessoryUrl);


    }
}
