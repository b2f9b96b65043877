/*
 * Binds nutritionist comments into a RecyclerView through CommonRecyclerViewAdapter: initView
 * supplies an inflated recycle_comment_item and setData fills it. Each item is sized to the screen
 * width minus 32dp, with a 16dp left margin on the first item only. It shows the sender's circular
 * photo and name, the time, the content and the fixed "营养家" label. Taps on id_im_shuqian go to an
 * optional callback together with the position.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HomeInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

/**
 * 营养家点评
 *
 */

public class NutritionCommentAdapter extends CommonRecyclerViewAdapter<HomeInfo.DianPinBean> {

    public NutritionCommentAdapter(Context context, List<HomeInfo.DianPinBean> datas) {
        super(context, datas);
    }

    @Override
    public View initView(int position) {
        // Inflated with a null parent, so the root's XML layout params are not bound to the
        // RecyclerView.
        return View.inflate(mContext, R.layout.recycle_comment_item, null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, final int position) {

        // A null holder or empty data binds nothing.
        if (holder == null || mDatas == null || mDatas.size() <= 0) {

            return;
        }

        HomeInfo.DianPinBean dianPinBean = mDatas.get(position);

        setItemWidth(holder, position);
        // sendUser is dereferenced without a check, so each bean needs a non-null sender or this
        // throws NullPointerException.
        holder.showCircle(R.id.id_iv_comment_photo, dianPinBean.sendUser.userImg);
        holder.setText(R.id.id_tv_review, "营养家");
        holder.setText(R.id.id_tv_nutrition_name, dianPinBean.sendUser.trueName);
        holder.setText(R.id.id_tv_share_time, dianPinBean.addTime);


        holder.setText(R.id.id_tv_comment_content, dianPinBean.context);

        // A new listener capturing this position is attached on each bind, and the callback is
        // looked up at tap time.
        holder.getView(R.id.id_im_shuqian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view, position);
                }
            }
        });

    }

    private OnClickListener mOnClickListener;


    public void setOnClickListener(OnClickListener mOnClickListener) {

        this.mOnClickListener = mOnClickListener;
    }

    public interface OnClickListener {

        void onClick(View view, int position);

    }

    private void setItemWidth(CommonRecyclerViewHolder holder, int position) {


        RelativeLayout rl_comment = (RelativeLayout) holder.getView(R.id.id_rl_comment);

        // The cast assumes id_rl_comment sits directly inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_comment.getLayoutParams();

        // On a 1080px screen at density 3, 32dp is 96px, so the item is 984px wide. With 48px
        // margins on both sides, the first item spans exactly 48 + 984 + 48 = 1080px, and later
        // items sit 16dp apart.
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 16 * 2);
        // The else branch resets the left margin because a recycled holder keeps the first item's
        // 16dp margin otherwise.
        if (position == 0) {
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 16);
        } else {
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 0);

        }
        layoutParams.rightMargin = DensityUtil.dp2px(mContext, 16);
        rl_comment.setLayoutParams(layoutParams);

    }
}
