/*
 * Fills a two-column video grid, where each cell shows a cover, a background image, the duration,
 * the view count, the title and the author. Each cell's cover area is sized from the screen width.
 * When the adapter is built with from set to "couseList", the last cell's author area gets an
 * extra bottom margin.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseVideoInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ScaleImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class VideoGridAdapter extends CommonAdapter<BaseVideoInfo> {
    /**
     * Compared only with "couseList" to decide the bottom margin.
     */
    private String from;

    public VideoGridAdapter(Activity context, List<BaseVideoInfo> mDatas, String from) {
        super(context, mDatas);
        this.from = from;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseVideoInfo videoInfo = mDatas.get(position);
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.video_recycle_item, position);
        ImageView ivVideo = (ImageView) holder.getView(R.id.id_iv_video);
        ImageView ivVideoBg = (ImageView) holder.getView(R.id.id_iv_video_bg);
        ScaleImageUtil.showImg1B1P8(mContext, ivVideo, videoInfo.img,"video");
        ScaleImageUtil.showImg1B1P8(mContext, ivVideoBg, R.drawable.my_video_bg,"video");
        holder.setText(R.id.id_tv_video_time, videoInfo.timeStr);//视频长度
        // The view count is shown followed by the 人观看 suffix.
        holder.setText(R.id.id_tv_video_num, videoInfo.orderNum + "人观看");
        holder.setText(R.id.id_tv_video_title, videoInfo.title);
        holder.setText(R.id.id_tv_expert_name, videoInfo.author);
        holder.setText(R.id.id_tv_expert_desc, videoInfo.zy);
        RelativeLayout rlVideo = (RelativeLayout) holder.getView(R.id.id_rl_video);//视频图片
        // The cast needs the cover layout's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlVideo.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        // Half the screen width minus 18dp. For example, a 1080px screen at 3x density gives 540 -
        // 54 = 486px, and the height becomes (int)(486 / 1.8) = 270px.
        int width = (screenWidth / 2) - DensityUtil.dp2px(mContext, 18);
        layoutParams.width = width;
        layoutParams.height = (int) (width / 1.8);
        rlVideo.setLayoutParams(layoutParams);
        LogUtil.e("getView width=" + width + " height" + layoutParams.height);
        LinearLayout llExpert = (LinearLayout) holder.getView(R.id.id_ll_expert);//专家视图
        LinearLayout.LayoutParams exParems = (LinearLayout.LayoutParams) llExpert.getLayoutParams();
        // The margin is set in every branch, because a recycled cell may still carry the 17dp from
        // the last position.
        if ("couseList".equals(from)) {
            //课程
            if (position == mDatas.size() - 1) {
                exParems.bottomMargin = DensityUtil.dp2px(mContext, 17);
            } else {
                exParems.bottomMargin = 0;
            }
        } else {
            exParems.bottomMargin = 0;
        }
        llExpert.setLayoutParams(exParems);
        return holder.getConvertView();
    }


}
