/*
 * Binds one activity entry to a card row sized to the screen width at a fixed aspect ratio. It
 * fills in the name, the date range and the description, and picks the background and corner badge
 * by the status string. For example, on a 1080 px wide screen where 32 dp is 96 px, the width is
 * 984 and the height is 984 * 204 / 686 = 292.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DoingsHistoryInfo;
import com.lanranor.dongkang.utils.DensityUtil;

/**
 * 活动列表项
 */
public class DoingsHistoryListHolder extends BaseViewHolder<DoingsHistoryInfo.ObjsBean> {

    /**
     * Width-to-height ratio of the card; only the ratio matters, because the real width comes from
     * the screen.
     */
    public final static int wDoing = 686;
    public final static int hDoing = 204;

    private ImageView im_status;//状态角标
    private TextView tv_title;//标题
    private TextView tv_time;//时间
    private RelativeLayout rl_bj;
    private TextView tv_info;

    int flag;

    /**
     * Inflates the row layout and looks up the child views once per holder.
     */
    public DoingsHistoryListHolder(ViewGroup parent, int flag) {
        super(parent, R.layout.holder_doings_history_list);
        this.flag = flag;

        rl_bj = $(R.id.rl_bj);
        tv_time = $(R.id.tv_time);
        im_status = $(R.id.im_status);
        tv_info = $(R.id.tv_info);
        tv_title = $(R.id.tv_title);
    }


    @Override
    public void setData(final DoingsHistoryInfo.ObjsBean listInfo) {
        super.setData(listInfo);


        // The card width is the screen width minus 32 dp; the height keeps the 686:204 ratio,
        // using integer division.
        int screenWidth = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 32);
        int screenHeight = (screenWidth * hDoing) / wDoing;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        rl_bj.setLayoutParams(lp);

        // The size is set even for a null item, but the texts and colours are then left as the
        // recycled view last had them.
        if (listInfo != null) {
            //标题
            tv_title.setText(listInfo.name);
            //时间
            tv_time.setText(listInfo.startTime + "-" + listInfo.endTime);
            //描述
            tv_info.setText(listInfo.info);
            // "0" gives green and "1" gives red; any other value, including null, falls to gray.
            if ("0".equals(listInfo.status)) {
                rl_bj.setBackgroundResource(R.drawable.doings_item_green);
                im_status.setImageResource(R.drawable.doings_item_jiaobiao_green);
            } else if ("1".equals(listInfo.status)) {
                rl_bj.setBackgroundResource(R.drawable.doings_item_red);
                im_status.setImageResource(R.drawable.doings_item_jiaobiao_red);
            } else {
                rl_bj.setBackgroundResource(R.drawable.doings_item_gray);
                im_status.setImageResource(R.drawable.doings_item_jiaobiao_gray);
            }
        }
    }
}
