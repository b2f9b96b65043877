/*
 * Binds one questionnaire row, using the same row layout as the check-in list, with its name and a
 * tick image chosen from the isSelect flag that the questionnaire list activity sets on each
 * click.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PostQuestionnaireListInfo;

/**
 * 发布问卷列表holder
 *
 */

public class PostQuestionnaireListHolder extends BaseViewHolder<PostQuestionnaireListInfo.ObjsBean> {

    TextView tv_jkxg_title;
    ImageView im_jkxg_daka;

    /**
     * Inflates item_post_punch_list and keeps its title text and tick image views.
     */
    public PostQuestionnaireListHolder(ViewGroup parent) {
        super(parent, R.layout.item_post_punch_list);
        tv_jkxg_title = $(R.id.tv_jkxg_title);
        im_jkxg_daka = $(R.id.im_jkxg_daka);
    }

    @Override
    public void setData(PostQuestionnaireListInfo.ObjsBean bean) {
        super.setData(bean);

        // For a null bean nothing is rebound, so the row keeps whatever it showed before.
        if (bean!=null) {
            tv_jkxg_title.setText(bean.name);

            // Only isSelect == 1 shows the ticked image; every other value shows the unticked one.
            if (bean.isSelect == 1){
                im_jkxg_daka.setImageResource(R.drawable.team_goods_xuan_yes);
            }else {
                im_jkxg_daka.setImageResource(R.drawable.team_goods_xuan_no);
            }
        }
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
