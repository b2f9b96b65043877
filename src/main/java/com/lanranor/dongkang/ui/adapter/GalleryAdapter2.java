/*
 * Binds DaKaInfo.BodyBean items to cards in a RecyclerView whose width comes from a third of the
 * screen width, each card showing a round-cornered image, a name and a title. onCreateViewHolder
 * inflates daka_item2 and looks up the views, and onBindViewHolder builds fresh layout params,
 * sets margins and loads the image from a fixed server address joined to body_img. Clicks go to a
 * listener set through setOnItemClickLitener, which receives the item view and position.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DaKaInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.view.MyRoundImageView;

import java.util.List;

/**
 * description : 专家 适配器
 */
public class GalleryAdapter2 extends RecyclerView.Adapter<GalleryAdapter2.ViewHolder> {
    private LayoutInflater mInflater;
    private List<DaKaInfo.BodyBean> mDatas;
    private Context mContext;

    //define interface
    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Read at bind time, so rows bound before the listener is set have no click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public GalleryAdapter2(Context context, List<DaKaInfo.BodyBean> datats) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null.
        return mDatas.size();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's constructor leaves its fields empty, so each view is looked up here once
        // per created holder.
        View view = mInflater.inflate(R.layout.daka_item2, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.rl_daka = (RelativeLayout) view.findViewById(R.id.rl_daka);
        viewHolder.mImg = (MyRoundImageView) view.findViewById(R.id.expert_photo);
        viewHolder.mName = (TextView) view.findViewById(R.id.expert_name);
        viewHolder.mDesc = (TextView) view.findViewById(R.id.expert_desc);
        return viewHolder;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // New params on every bind mean a recycled view does not keep a right margin it had as the
        // last item.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Width is a third of the screen minus 32dp plus 11dp: on a 1080 px screen where 16dp is
        // 48 px and 11dp is 33 px, that is 360 - 96 + 33 = 297 px.
        mLayoutParams.width = (wm.getDefaultDisplay().getWidth() / 3 - DensityUtil.dp2px(mContext,16)*2)+DensityUtil.dp2px(mContext,11);

        // Only the last card gets a 16dp right margin; every card gets a 16dp left margin.
        if (position == mDatas.size() - 1) {
            mLayoutParams.rightMargin = DensityUtil.dp2px(mContext, 16);
        }
        mLayoutParams.leftMargin = DensityUtil.dp2px(mContext, 16);

        viewHolder.rl_daka.setLayoutParams(mLayoutParams);
        // Sets a 4dp corner radius on the image view before the image is loaded.
        viewHolder.mImg.setRectAdius(DensityUtil.dp2px(mContext, 4));

        DaKaInfo.BodyBean dkInfo = mDatas.get(position);

        // body_img is joined directly to the server address with no separator of its own, so it is
        // expected to be a relative path.
        String imageUrl = "https://api.healthapp.example/"+dkInfo.body_img;
        ImageUtil.show(viewHolder.mImg,imageUrl);
        viewHolder.mName.setText(dkInfo.trueName);
        viewHolder.mDesc.setText(dkInfo.title);

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mDesc;
        RelativeLayout rl_daka;
        MyRoundImageView mImg;

        public ViewHolder(View view) {
            super(view);

        }
    }
}
