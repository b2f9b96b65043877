/*
 * Adapts the list of group managers for a RecyclerView whose positions are laid out as header
 * rows, then one content row per manager, then bottom rows. The header and bottom counts are
 * private, set only at their declaration and stay 0, so every position maps straight to the
 * manager with the same index. A content row shows a circular avatar and the true name, and the
 * badge is visible only on the first manager. Tapping an avatar reports the manager index to the
 * listener set through setOnItemClickListener.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.GroupNewDetailsInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class GroupHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    private int mHeaderCount = 0;//头部View个数
    private int mBottomCount = 0;//底部View个数
    OnItemClickListener itemListener;
     /**
      * Held by reference rather than copied; a null list counts as zero managers.
      */
     List<GroupNewDetailsInfo.ManagerBean> manager;

    public GroupHeaderAdapter(List<GroupNewDetailsInfo.ManagerBean> manager) {
        this.manager = manager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and bottom rows inflate the same layout and have no binding; an unknown view type
        // returns null.
        if (viewType == ITEM_TYPE_CONTENT) {
            return new ContentViewHolder(View.inflate(App.getContext(), R.layout.recycle_group_head, null));
        } else if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(View.inflate(App.getContext(), R.layout.recycle_home_head_head, null));
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return new BottomViewHolder(View.inflate(App.getContext(), R.layout.recycle_home_head_head, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContentViewHolder) {
            // Example: with one header row, adapter position 3 binds manager index 2.
            int projectPosition = position - mHeaderCount;  //在这里实际的Item位置需要减去HeadView的数量
            final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

            // The badge goes on the first manager only. The else branch is needed because a
            // recycled holder may still show the badge, and INVISIBLE keeps the badge's space so
            // every row lines up.
            if(projectPosition ==0){
                ViewUtils.showViews(View.VISIBLE,contentViewHolder.item_icon_v);
            }else {
                ViewUtils.showViews(View.INVISIBLE,contentViewHolder.item_icon_v);
            }
            ImageUtil.showCircle( contentViewHolder.item_icon_tx,manager.get(projectPosition).userImg);
            contentViewHolder.item_name.setText(manager.get(projectPosition).trueName);
            // The listener captures the position at bind time and subtracts the header count, so
            // it reports the index into manager.
            contentViewHolder.item_icon_tx.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(v, position - mHeaderCount);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Example: 1 header, 3 managers and 1 bottom row give 5 positions.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    @Override
    public int getItemViewType(int position) {
        int contentItemCount = getContentItemCount();
        // With that example, position 0 is the header, positions 1 to 3 are content and position 4
        // is the bottom.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (mHeaderCount + contentItemCount)) {
            return ITEM_TYPE_BOTTOM;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    public int getContentItemCount() {
        return manager == null ? 0 : manager.size();
    }

    /**
     * Applies the same rule as getItemViewType uses for the header type.
     */
    public boolean isHeaderView(int pos) {
        return mHeaderCount != 0 && pos < mHeaderCount;
    }

    public boolean isBottomView(int pos) {
        return mBottomCount != 0 && pos >= (mHeaderCount + getContentItemCount());
    }


    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);

        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the avatar, badge and name views once per holder so binding does not search the row
     * again.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView item_icon_tx,item_icon_v;
        TextView item_name;

        public ContentViewHolder(View itemView) {
            super(itemView);
            item_icon_tx = itemView.findViewById(R.id.item_icon_tx);
            item_icon_v = itemView.findViewById(R.id.item_icon_v);

            item_name = itemView.findViewById(R.id.item_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
