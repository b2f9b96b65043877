/*
 * Binds a row of labels from MetesBean entries, sizing each to a quarter of the screen width less
 * 44 dp. The label at selectPosition gets larger main-color text and a visible underline.
 * setSelectPosition only stores the index, so rows show the change when they are next bound.
 */
package com.lanranor.dongkang.fragment_new;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.NewHomeTeamInfo;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class HomeLabelAdapter extends BaseRecycleAdapter<NewHomeTeamInfo.MetesBean> {

    /**
     * The first label is selected by default.
     */
    private int selectPosition = 0;

    public HomeLabelAdapter(Context mContext, List<NewHomeTeamInfo.MetesBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {

        return mInflater.inflate(R.layout.home_label_item, parent, false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {

        NewHomeTeamInfo.MetesBean entity = mDatas.get(position);

        TextView tv_labelName = (TextView) holder.getView(R.id.id_tv_labelName);
        LinearLayout ll_label = (LinearLayout) holder.getView(R.id.id_ll_label);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll_label.getLayoutParams();
        // Integer division in pixels: e.g. a 1080 px screen with 44 dp = 132 px at density 3 gives
        // (1080 − 132) / 4 = 237 px.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 44)) / 4;
        ll_label.setLayoutParams(layoutParams);

        tv_labelName.setText(entity.mName);

        if (position == selectPosition) {
            tv_labelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
            tv_labelName.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            holder.getView(R.id.id_view_labelLine).setVisibility(View.VISIBLE);
        } else {
            // Unselected labels use 13 dp grey text, and the line is INVISIBLE rather than GONE,
            // so the row height does not change.
            tv_labelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            tv_labelName.setTextColor(ContextCompat.getColor(mContext, R.color.char_color_a5a5a5));
            holder.getView(R.id.id_view_labelLine).setVisibility(View.INVISIBLE);
        }
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
    }
}
