/*
 * Shows class posts in two row layouts: a pinned post with isTop 1 gets a title-only layout, and
 * any other post gets a full layout with author, time, text, counts and avatar. getView asks
 * getItemViewType which layout to bind. Because getViewTypeCount returns 2, the list recycles each
 * layout only into rows of the same type, so a convertView passed in matches the layout being
 * bound.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassPostInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * 动态Adapter
 */
public class DynamicAdapter extends CommonAdapter<ClassPostInfo.ClassPostListBean> {
    /**
     * Type values must stay between 0 and getViewTypeCount() - 1, because the list view uses them
     * as indexes into its recycler.
     */
    private static final int ITEM_TYPE1 = 0;
    private static final int ITEM_TYPE2 = 1;

    public DynamicAdapter(Activity context, List<ClassPostInfo.ClassPostListBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = null;
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM_TYPE1:
                holder = getCommonViewHolder(position, convertView, parent);
                break;
            case ITEM_TYPE2:
                holder = getCommonViewHolder2(position, convertView, parent);
                break;
        }
        // holder is set here, because getItemViewType returns only the two types handled above.
        return holder.getConvertView();
    }

    private CommonViewHolder getCommonViewHolder2(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_dynamic_item2, position);
        holder.setText(R.id.id_post_name, mDatas.get(position).title + "");
        return holder;
    }

    private CommonViewHolder getCommonViewHolder(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_dynamic_item1, position);
        ClassPostInfo.ClassPostListBean classPostListBean = mDatas.get(position);
        LinearLayout ll_post = holder.getView(R.id.ll_post);
        // A status of 0 hides the ll_post block and any other status shows it. Both branches set
        // the visibility because the view may come from a row with a different status.
        if (classPostListBean.status == 0) {
            ll_post.setVisibility(View.GONE);
        } else {
            ll_post.setVisibility(View.VISIBLE);
        }
        // A post without a user gets a blank author name, and the avatar load below is skipped
        // too.
        holder.setText(R.id.id_tiezi_author, classPostListBean.user != null ? classPostListBean.user.trueName + "" : "");
        holder.setText(R.id.id_tiezi_time, classPostListBean.addTime + "");
        holder.setText(R.id.id_tiezi_qustion, classPostListBean.context + "");
        // For example, a readnum of 12 shows as "阅读 12".
        holder.setText(R.id.id_tiezi_readnum, "阅读 " + classPostListBean.readnum + "");
        holder.setText(R.id.id_tiezi_cnum, "评论 " + classPostListBean.commentNum + "");
        holder.setText(R.id.id_tiezi_zan, "赞 " + classPostListBean.zanNum + "");
        ImageView id_tiezi_photo = holder.getView(R.id.id_tiezi_photo);
        if (classPostListBean.user != null) {
            ImageUtil.showCircle(id_tiezi_photo, classPostListBean.user.img + "");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With a non-null list, isTop 1 selects the pinned layout. Any other value, or a null
        // list, selects the full layout.
        if (mDatas != null && mDatas.size() >= 0) {
            ClassPostInfo.ClassPostListBean classPostListBean = mDatas.get(position);
            if (classPostListBean.isTop == 1) {
                return ITEM_TYPE2;//说明这个帖子是置顶的帖子显示第二种样式
            } else {
                return ITEM_TYPE1;
            }
        } else {
            return ITEM_TYPE1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
