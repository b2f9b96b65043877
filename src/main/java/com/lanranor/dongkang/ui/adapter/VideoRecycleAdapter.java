/*
 * Binds a list of video records into card rows of a RecyclerView, filling the thumbnail, a fixed
 * background image and the time, view count, title, author and zy text fields. Each card's size is
 * worked out from the screen width so that cards of half the screen fit with margins. An optional
 * click listener reports the tapped position.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseVideoInfo;
import com.lanranor.dongkang.ui.adapter.common.ViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ScaleImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class VideoRecycleAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<BaseVideoInfo> mDatas;
    private Context mContext;

    public VideoRecycleAdapter(Context context, List<BaseVideoInfo> datas) {
        mDatas = datas;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_recycle_item1, parent, false);
        return ViewHolder.createViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions past the list are ignored, so a footer position that a wrapper binds through
        // this adapter leaves its holder untouched.
        if (position >= mDatas.size()) return;
        // The listener is attached at bind time, so one set after rows are bound takes effect only
        // once they are bound again; the position reported is the one captured at bind time.
        if (mOnItemClickLitener != null && holder != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);

                }
            });
        }
        BaseVideoInfo baseVideoInfo = mDatas.get(position);
        ImageView imageView = holder.getView(R.id.id_iv_video1);
        ImageView id_iv_video_bg = holder.getView(R.id.id_iv_video_bg1);
        ScaleImageUtil.showImg1B1P8(mContext, imageView, baseVideoInfo.img, "video");
        ScaleImageUtil.showImg1B1P8(mContext, id_iv_video_bg, R.drawable.my_video_bg, "video");
        holder.setText(R.id.id_tv_video_time1, baseVideoInfo.timeStr);
        holder.setText(R.id.id_tv_video_num1, baseVideoInfo.orderNum+"人观看");
        holder.setText(R.id.id_tv_video_title1, baseVideoInfo.title);
        holder.setText(R.id.id_tv_expert_name1, baseVideoInfo.author);
        holder.setText(R.id.id_tv_expert_desc1, baseVideoInfo.zy);
        RelativeLayout id_rl_video = holder.getView(R.id.id_rl_video1);
        if (imageView != null) {
            // The cast requires id_rl_video's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) id_rl_video.getLayoutParams();
            // Half the screen width minus 18dp. On a 1080px screen at density 3 that gives 540 -
            // 54 = 486px wide and 486 / 1.8 = 270px high.
            double width = ScreenUtil.getScreenWidth(mContext) / 2 - DensityUtil.dp2px(mContext, 18f);
            layoutParams1.width = (int) (width);
            layoutParams1.height = (int) (width / 1.8);
            // Positions 0 and 1 get a 12dp top margin, and all later positions get 10dp.
            if (position == 0 || position == 1)
                layoutParams1.topMargin = DensityUtil.dp2px(mContext, 12f);
            else {
                layoutParams1.topMargin = DensityUtil.dp2px(mContext, 10f);
            }
            layoutParams1.leftMargin = DensityUtil.dp2px(mContext, 12f);
            id_rl_video.setLayoutParams(layoutParams1);
        } else {
            LogUtil.e("onBindViewHolder", "你妹的不要搞我啊");
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
