/*
 * Binds a habit bean to a plan_hddk_item row: a banner image sized to the screen width, a
 * participant count and an add label. Tapping the label passes the row's current adapter position
 * to the listener set through setOnClickListener, unless the habit has already been added.
 */
package com.lanranor.dongkang.ui_new.habit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HealthHabitListInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;

public class HealthHolder_201901 extends BaseViewHolder<HealthHabitListInfo.ObjsBean> {
    ImageView im_dabj, im_yidaka;
    TextView tv_join_num, tv_punch_type, tv_add;
    View rl_jkdk_root;
    private OnClickListener onClickListener;

    public HealthHolder_201901(ViewGroup parent) {
        super(parent, R.layout.plan_hddk_item);

        im_dabj = $(R.id.im_dabj);
        im_yidaka = $(R.id.im_yidaka);
        tv_join_num = $(R.id.tv_join_num);
        tv_punch_type = $(R.id.tv_punch_type);
        rl_jkdk_root = $(R.id.rl_jkdk_root);
        tv_add = $(R.id.tv_add);

        ViewUtils.showViews(View.GONE, tv_punch_type);
        ViewUtils.showViews(View.VISIBLE, tv_add);

        //设置图片大小
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The context must be an Activity for this cast. The width is the screen width minus a 30
        // dp margin, and the height keeps a 690:218 ratio. Example: width 1050 gives 218 * 1050 /
        // 690 = 331 with integer division; multiplying first avoids losing precision.
        int width = OtherUtils.getShieldingWidth((Activity) getContext()) - DensityUtil.dip2px(getContext(), 30);
        int height = 218 * width / 690;
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        im_dabj.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(final HealthHabitListInfo.ObjsBean data) {
        super.setData(data);
        if (data != null) {
            tv_join_num.setText(data.joinNum + "人参加");
            ImageUtil.show(im_dabj, data.img);

            // The label reads "已添加" for joinStatus 1 and "添加" for anything else.
            if (data.joinStatus == 1) {//1-已添加
                tv_add.setText("已添加");
            } else {
                tv_add.setText("添加");
            }

            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // joinStatus is read when the label is tapped, not when the row was bound.
                    if (data.joinStatus == 1) {//1-已添加
                        return;
                    }
                    // The position is looked up at click time, so it matches the row's current
                    // place in the adapter.
                    int position = getAdapterPosition();
                    if (onClickListener != null) {
                        onClickListener.onClick(v, position);
                    }
                }
            });
        }

    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
