/*
 * Fills team rows with a cover image from professorInfoImage and a count line whose number is
 * coloured. getView gets the row holder, resizes the frame through setLayoutParams, loads the
 * cover, and then shows or hides the count text according to bean.num.
 */
package com.lanranor.dongkang.ui_new.adapter.group;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

/**
 * 描述：班级列表适配器
 */
public class TeamListAdapter extends CommonAdapter<HomeTeamInfo.ObjsBean> {


    public TeamListAdapter(Activity mContext, List<HomeTeamInfo.ObjsBean> mDatas) {
        super(mContext, mDatas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_team_item, position);
        FrameLayout flTeam = (FrameLayout) viewHolder.getView(R.id.id_fl_team);
        // The frame is resized on every bind, so each row gets the same size no matter which view
        // it reuses.
        setLayoutParams(flTeam);
        HomeTeamInfo.ObjsBean bean = mDatas.get(position);
        viewHolder.showImage(R.id.id_iv_team, bean.professorInfoImage);
        TextView textView = (TextView) viewHolder.getView(R.id.id_team_manage_num);
        // A zero or negative num hides the count text. INVISIBLE still keeps its space in the row,
        // unlike GONE.
        if (bean.num <= 0) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.msg)) {
                textView.setText(bean.msg);
            } else {
                SpannableString spanStr = new SpannableString(bean.msg);
                // The span colours from index 3 for as many characters as num has digits. With num
                // 12 the span runs from 3 to 5, so the characters at indexes 3 and 4 take the
                // char_color_2fc27d color.
                spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.char_color_2fc27d)),
                        3, 3 + String.valueOf(bean.num).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spanStr);
            }
        }
        return viewHolder.getConvertView();
    }


    private void setLayoutParams(FrameLayout flTeam) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flTeam.getLayoutParams();
        int dp13 = DensityUtil.dp2px(mContext, 30);
        params.width = ScreenUtil.getScreenWidth(mContext) - dp13;
        // The height is 0.497 of the width, truncated to an int. A 1080-pixel screen with 30dp as
        // 90 pixels gives width 990 and height 492.
        params.height = (int) (params.width * 0.497);
        flTeam.setLayoutParams(params);
    }
}
