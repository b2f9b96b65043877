/*
 * Binds the same guest row as RoundTableMavinAdapter, but as an EasyRecyclerView BaseViewHolder.
 * The constructor inflates the layout and finds the views once, and setData fills them from a
 * MavinJsonBean.
 */
package com.lanranor.dongkang.ui_new.round_table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.RoundTableInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class RoundTableMavinHolder extends BaseViewHolder<RoundTableInfo.MavinJsonBean> {
    ImageView item_avatar;//头像
    TextView item_name;   //名字
    TextView item_name_title1;   //类别职称等
    TextView item_name_title2;
    View line_1;

    public RoundTableMavinHolder(ViewGroup itemView) {
        super(itemView, R.layout.item_round_tab_guest);
        item_avatar = $(R.id.item_avatar);
        item_name = $(R.id.item_name);
        item_name_title1 = $(R.id.item_name_title1);
        item_name_title2 = $(R.id.item_name_title2);
        line_1 = $(R.id.line_1);
    }

    @Override
    public void setData(RoundTableInfo.MavinJsonBean data) {
        super.setData(data);
        // A null item leaves the views with their previous contents.
        if (data!=null){
            ImageUtil.showCircle(item_avatar,data.user_img);
            item_name.setText(data.truename);
            item_name_title1.setText(data.title);
            item_name_title2.setText(data.remark);
            // getDataPosition is the item's index in the data, so only the first data item hides
            // its divider; both branches set visibility because the holder is reused.
            if (getDataPosition() == 0){
                ViewUtils.showViews(View.INVISIBLE,line_1);
            }else{
                ViewUtils.showViews(View.VISIBLE,line_1);
            }
        }

    }
}
