/*
 * A RecyclerView adapter that shows photo URLs as square thumbnails, four across the screen width
 * after a 50 dp allowance, with each photo's time label hidden. An optional click listener
 * receives the item view and position.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * 单列，横向排列
 */
public class DynamicPhotoAdapter extends RecyclerView.Adapter<DynamicPhotoAdapter.ViewHolder> {

    /**
     * The listener is read at bind time, so rows bound before setOnItemClickLitener get no click
     * handler until they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mDatas;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    public DynamicPhotoAdapter(Context context, List<String> datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    @Override
    public DynamicPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycle_photo_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The views are looked up once when the holder is created, so onBindViewHolder only sets
        // sizes, the image and the click.
        viewHolder.id_iv_photo = (ImageView) view.findViewById(R.id.id_iv_photo);
        viewHolder.id_tv_photo_time = (TextView) view.findViewById(R.id.id_tv_photo_time);
        // The time label is hidden for every item this adapter creates.
        viewHolder.id_tv_photo_time.setVisibility(View.GONE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        String photoUrl = mDatas.get(position);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.id_iv_photo.getLayoutParams();
        // For example, 1080 px at density 3 gives (1080 - 150) / 4 = 232 px per side, and each
        // square also gets a 10 dp (30 px) right margin.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels - (DensityUtil.dp2px(mContext, 50))) / 4;
        params.width = width;
        params.height = width;
        params.rightMargin = DensityUtil.dp2px(mContext, 10);
        viewHolder.id_iv_photo.setLayoutParams(params);
        ImageUtil.showSquare(viewHolder.id_iv_photo, photoUrl);

        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not the holder's
                    // current adapter position.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView id_iv_photo;
        TextView id_tv_photo_time;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
