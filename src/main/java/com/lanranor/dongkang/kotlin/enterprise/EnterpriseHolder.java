/*
 * Binds one enterprise ranking row from an EnterpriseInfo.DataBean: an avatar, a name, a rank
 * badge and three scores. The constructor inflates the row and finds its views once. setData then
 * fills those views for each item the list shows.
 */
package com.lanranor.dongkang.kotlin.enterprise;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.EnterpriseInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class EnterpriseHolder extends BaseViewHolder<EnterpriseInfo.DataBean> {
    TextView tv_t_1;
    TextView tv_t_name;
    TextView tv_t_3;
    TextView tv_t_4;
    TextView tv_t_5;
    ImageView im_img;

    ImageView im_t_1;

    public EnterpriseHolder(ViewGroup parent) {
        super(parent, R.layout.holder_fnterprise);

        tv_t_1 = $(R.id.tv_t_1);
        tv_t_name = $(R.id.tv_t_name);
        tv_t_3 = $(R.id.tv_t_3);
        tv_t_4 = $(R.id.tv_t_4);
        tv_t_5 = $(R.id.tv_t_5);

        im_img = $(R.id.im_img);
        im_t_1 = $(R.id.im_t_1);



    }

    @Override
    public void setData(EnterpriseInfo.DataBean bean) {
        super.setData(bean);

        ImageUtil.showCircle(im_img,bean.user_img);

        tv_t_name.setText(bean.trueName);
        // Rows are recycled, so every branch sets the visibility of both the rank text and the
        // rank icon. An empty or null rank shows a dash in place of the icon.
        if (TextUtils.isEmpty(bean.rank)) {
            tv_t_1.setText("—");
            tv_t_1.setVisibility(View.VISIBLE);
            im_t_1.setVisibility(View.INVISIBLE);
        } else {
            // Both views start hidden, and INVISIBLE keeps their space. Ranks "1" to "3" then show
            // a medal image, and any other rank shows its own text, e.g. "5".
            tv_t_1.setVisibility(View.INVISIBLE);
            im_t_1.setVisibility(View.INVISIBLE);
            if ("1".equals(bean.rank)) {
                im_t_1.setVisibility(View.VISIBLE);
                im_t_1.setImageResource(R.drawable.enterprise_p1);
            } else if ("2".equals(bean.rank)) {
                im_t_1.setVisibility(View.VISIBLE);
                im_t_1.setImageResource(R.drawable.enterprise_p2);
            } else if ("3".equals(bean.rank)) {
                im_t_1.setVisibility(View.VISIBLE);
                im_t_1.setImageResource(R.drawable.enterprise_p3);

            } else {
                tv_t_1.setVisibility(View.VISIBLE);
                tv_t_1.setText(""+bean.rank);
            }
        }

        // A score of 0 is shown as a dash. Any other value gets the 分 suffix, e.g. 85 becomes
        // "85分"; the next two scores follow the same rule.
        if (bean.scheduleScore == 0) {
            tv_t_3.setText("—");
        }else {
            tv_t_3.setText(bean.scheduleScore+"分");
        }
        if (bean.habitScore == 0) {
            tv_t_4.setText("—");
        }else {
            tv_t_4.setText(bean.habitScore+"分");
        }
        if (bean.socialScore == 0) {
            tv_t_5.setText("—");
        }else {
            tv_t_5.setText(bean.socialScore+"分");
        }
    }
}
