/*
 * Binds a health-habit bean to an item_punch row: the title, a circular icon, a background tinted
 * with the bean's colour, and an add icon shown only for habits the user has not joined.
 * setOnClickListener stores a listener whose interface declares add and delete callbacks; setData
 * does not call it.
 */
package com.lanranor.dongkang.ui_new.habit;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HealthHabitListInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class HealthHolder extends BaseViewHolder<HealthHabitListInfo.ObjsBean> {
    ImageView im_jkxg_icon, im_jkxg_daka;
    TextView tv_jkxg_title, tv_jkxg_day;
    View tv_jkxg_zhid, rl_rootview;
    private OnClickListener onClickListener;

    public HealthHolder(ViewGroup parent) {
        super(parent, R.layout.item_punch);
        tv_jkxg_zhid = $(R.id.tv_jkxg_zhid);
        // tv_jkxg_zhid is made INVISIBLE, so it keeps its space, while the day count below is made
        // GONE, so it takes none.
        ViewUtils.showViews(View.INVISIBLE, tv_jkxg_zhid);
        im_jkxg_icon = $(R.id.im_jkxg_icon);
        tv_jkxg_title = $(R.id.tv_jkxg_title);
        tv_jkxg_day = $(R.id.tv_jkxg_day);
        im_jkxg_daka = $(R.id.im_jkxg_daka);
        rl_rootview = $(R.id.rl_rootview);

        ViewUtils.showViews(View.GONE, tv_jkxg_day);
    }

    @Override
    public void setData(final HealthHabitListInfo.ObjsBean data) {
        super.setData(data);
        if (data != null) {
            tv_jkxg_title.setText(data.name);
            ImageUtil.showCircle2(im_jkxg_icon, data.img);
            //设置背景色
            GradientDrawable rootDrawable = (GradientDrawable) rl_rootview.getBackground();
            rootDrawable.setColor(Color.parseColor("#" + data.color));

            // joinStatus 1 hides the add icon; any other value shows it with punch_icon_add.
            if (data.joinStatus == 1) {//1-已添加(不显示icon按钮)
                ViewUtils.showViews(View.GONE, im_jkxg_daka);
            } else {
                ViewUtils.showViews(View.VISIBLE, im_jkxg_daka);
            }
            im_jkxg_daka.setImageResource(R.drawable.punch_icon_add);

        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onAdd(View view, int position);

        void onDelete(View view, int position);
    }
}
