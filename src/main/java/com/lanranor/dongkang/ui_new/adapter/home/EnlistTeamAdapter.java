/*
 * Fills team rows with a 16:9 background image and a count line whose number is coloured. getView
 * reads the bean, shows or hides the count text by bean.num, sizes the frame from the screen
 * width, and then loads bean.img into the background.
 */
package com.lanranor.dongkang.ui_new.adapter.home;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

/**
 * 描述：入学教育视频列表适配器
 */
public class EnlistTeamAdapter extends CommonAdapter<HomeTeamInfo.ObjsBean> {


    public EnlistTeamAdapter(Activity mContext, List<HomeTeamInfo.ObjsBean> mDatas) {
        super(mContext, mDatas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_enlist_team_item, position);
        HomeTeamInfo.ObjsBean bean = mDatas.get(position);

        FrameLayout flTeam = (FrameLayout) viewHolder.getView(R.id.id_fl_team);
        ImageView ivBg = (ImageView) viewHolder.getView(R.id.id_iv_teamBg);
        TextView textView = (TextView) viewHolder.getView(R.id.id_tv_teamNum);
        // A zero or negative num makes the count INVISIBLE, which still keeps its space in the
        // row.
        if (bean.num <= 0) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.msg)) {
                textView.setText(bean.msg);
            } else {
                SpannableString spanStr = new SpannableString(bean.msg);
                // The span runs one character past the digits of num. With num 12 it covers
                // indexes 3, 4 and 5, which is three characters for a two-digit number.
                spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.char_color_2fc27d)),
                        3, 3 + String.valueOf(bean.num).length() + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanStr);
            }
        }

        // This cast needs the frame's parent in list_enlist_team_item to be a LinearLayout, or it
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flTeam.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30);
        // Integer arithmetic truncates here. A 1080-pixel screen with 30dp as 90 pixels gives
        // width 990 and height 990 * 9 / 16 = 556.
        layoutParams.height = layoutParams.width * 9 / 16;
        flTeam.setLayoutParams(layoutParams);
        ImageUtil.show(ivBg, bean.img);
        return viewHolder.getConvertView();
    }


}
