/*
 * Binds each learning record to a row with a rounded image, a sentence giving its progress
 * percentage with the number highlighted, and a progress bar. getView goes through
 * CommonViewHolder, which reuses or inflates the common_academic layout, and it reads the record
 * from the inherited mDatas list.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.LearnInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

public class LearnAdapter extends CommonAdapter<LearnInfo.BodyBean> {

    public LearnAdapter(Activity context, List<LearnInfo.BodyBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.common_academic, position);
        LearnInfo.BodyBean bodyBean = mDatas.get(position);
        ImageView imageView = (ImageView) holder.getView(R.id.id_iv_academic);
        ImageUtil.showRoundedImage(imageView,""+bodyBean.img);
        TextView textView = (TextView) holder.getView(R.id.tv_academic_progress);
        String temp ="成功攻破"+bodyBean.chance+"%的学习进度";
        // Example: with chance 60 the fixed four-character prefix puts "60%" at index 4, so the
        // colored span runs from 4 to 7. The prefix holds no digits, so indexOf finds the inserted
        // value and not some later match.
        int startNum =temp.indexOf(bodyBean.chance+"%");
        int endNum =startNum+(bodyBean.chance+"%").length();
        SpannableStringBuilder style=new SpannableStringBuilder(temp);
        //部分字体设置颜色
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#85c942")),startNum,endNum, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(style);
        RoundCornerProgressBar progress = (RoundCornerProgressBar) holder.getView(R.id.pb_progress);
        // The bar's maximum is 255dp in pixels and the progress is scaled to it, so the filled
        // ratio stays chance/100. At density 3 the maximum is 765 and chance 60 gives 459.
        int screenWidth =DensityUtil.dp2px(mContext,255);
        float progressMax=Float.valueOf(bodyBean.chance);
        float a = (float) (screenWidth*(progressMax/100.0));
        LogUtil.e("当前进度==",""+a);
        LogUtil.e("最大进度==",""+screenWidth);
        progress.setMax(screenWidth);
        progress.setProgress(a);
        return holder.getConvertView();
    }
}
