/*
 * Shows one header row, one content row per case video, and one bottom row, so every content
 * position is shifted by mHeaderCount. getItemViewType picks the row kind from the position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only content rows
 * with an image, a time and a hot icon. A tap on a content row is passed to the registered
 * OnItemClickListener with the adapter position, not the list index.
 */
package com.lanranor.dongkang.fragment_new;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.NewHomeTeamInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class HomeHeadClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both counts are fixed at 1. Changing them shifts the position mapping in getItemViewType,
     * isHeaderView, isBottomView and onBindViewHolder.
     */
    private int mHeaderCount = 1;//头部View个数
    private int mBottomCount = 1;//底部View个数
    public static final int ITEM_TYPE_HEADER = 0;  //第一项
    public static final int ITEM_TYPE_CONTENT = 1; //内容项
    public static final int ITEM_TYPE_BOTTOM = 2;  //最后一项
    OnItemClickListener itemListener;
    List<NewHomeTeamInfo.CaseVideoBean> caseVideo;

    public HomeHeadClassAdapter(List<NewHomeTeamInfo.CaseVideoBean> caseVideo) {
        this.caseVideo = caseVideo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_CONTENT) {
            return new ContentViewHolder(View.inflate(App.getContext(), R.layout.recycle_home_head_class, null));
        }
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(View.inflate(App.getContext(), R.layout.recycle_home_head_head, null));
        }
        if (viewType == ITEM_TYPE_BOTTOM) {
            // The bottom row reuses the header layout.
            return new BottomViewHolder(View.inflate(App.getContext(), R.layout.recycle_home_head_head, null));
        }
        // getItemViewType returns only the three handled types.
        return null;


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int adapterPosition) {
        if (holder instanceof ContentViewHolder) {
            // Removes the header offset; e.g. adapterPosition 1 reads caseVideo index 0.
            int position = adapterPosition - mHeaderCount;   //得到实际的position
            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // Only hot == 1 shows the icon; any other value hides it with INVISIBLE, so the icon's
            // space is kept.
            if (caseVideo.get(position).hot == 1) {
                ViewUtils.showViews(View.VISIBLE, contentHolder.home_class_icon);
            } else {
                ViewUtils.showViews(View.INVISIBLE, contentHolder.home_class_icon);
            }
            ImageUtil.show(contentHolder.home_class_img, caseVideo.get(position).img);
            contentHolder.home_class_time.setText(caseVideo.get(position).time);
            contentHolder.rl_item_c.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (itemListener != null) {
                        // Sends the adapter position, including the header, so a listener indexing
                        // caseVideo must subtract mHeaderCount; the first video reports 1.
                        itemListener.onItemClick(view, adapterPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 videos give 5 rows, and a null list gives 2 (header and bottom only).
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    //根据当前位置返回类型
    // 0就是头部   middle就是中部   bottom就是底部
    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        // With 3 videos, position 0 is the header, 1–3 are content and 4 is the bottom.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (mHeaderCount + dataItemCount)) {
            //底部View
            return ITEM_TYPE_BOTTOM;
        } else {
            //内容View
            return ITEM_TYPE_CONTENT;
        }
    }


    public int getContentItemCount() {
        // A null list counts as empty, so only the header and bottom rows show.
        return caseVideo == null ? 0 : caseVideo.size();
    }


    //是否为 header
    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    //是否为 bottom
    public boolean isBottomView(int position) {
        return mBottomCount != 0 && position >= (mHeaderCount + getContentItemCount());
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item_c;
        ImageView home_class_img, home_class_icon;
        TextView home_class_time;

        public ContentViewHolder(View itemView) {
            super(itemView);
            rl_item_c = (RelativeLayout) itemView.findViewById(R.id.rl_item_c);
            home_class_img = (ImageView) itemView.findViewById(R.id.home_class_img);
            home_class_icon = (ImageView) itemView.findViewById(R.id.home_class_icon);
            home_class_time = (TextView) itemView.findViewById(R.id.home_class_time);

        }
    }

    /**
     * 标准的设置监听器的方法
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
