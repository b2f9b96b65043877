/*
 * Renders group posts with the author's avatar and name, title, body, time, read, comment and like
 * counts, and a horizontal strip of the post's images. getView stores the row's RecyclerView in
 * the mRecyclerView field, then calls setRecycleInfo, which configures that same field. The two
 * calls therefore share state and must run in this order for each row. Tapping any image in the
 * strip opens CommentDetailsActivity with the post's classPostId under the extra "pId".
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GroupListInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

public class GroupDynamicAdapter extends CommonAdapter<GroupListInfo.ClassPostListBean> {
    /**
     * Refers only to the image strip of the row being bound. It is overwritten on every getView
     * call and is read by setRecycleInfo right afterwards.
     */
    private RecyclerView mRecyclerView;
    /**
     * A new photo adapter is built for each bound row that has images, and it replaces the
     * previous one held here.
     */
    private DynamicPhotoAdapter mPhotoAdapter;

    public GroupDynamicAdapter(Activity context, List<GroupListInfo.ClassPostListBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.common_group_item, position);//获得ViewHodler
        GroupListInfo.ClassPostListBean classPostListBean = mDatas.get(position);

        ImageUtil.showCircle((ImageView) viewHolder.getView( R.id.id_iv_common_photo), classPostListBean.user.img);

        viewHolder.setText(R.id.id_tv_common_name, classPostListBean.user.trueName);
        viewHolder.setText(R.id.id_tv_member_name, classPostListBean.title);
        viewHolder.setText(R.id.id_tv_member_desc, classPostListBean.context);
        viewHolder.setText(R.id.id_tv_common_time, classPostListBean.addTime);

        // Appending "" turns each count into text before it is passed to setText.
        viewHolder.setText(R.id.id_tv_common_yanjing, classPostListBean.readnum + "");

        viewHolder.setText(R.id.id_tv_common_comment, classPostListBean.commentNum+"");
        viewHolder.setText(R.id.id_tv_common_zannum, classPostListBean.zanNum+"");



        //图片模块
        mRecyclerView = (RecyclerView) viewHolder.getView( R.id.id_listview_family);
        List<String> json = classPostListBean.img;
        setRecycleInfo(json, position);
        return viewHolder.getConvertView();
    }

    /**
     * Sets a fresh horizontal LinearLayoutManager on every call. A null or empty picture list
     * hides the strip with GONE, so a recycled row does not keep the previous post's images.
     */
    private void setRecycleInfo(List<String> pics, final int pos) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        if (pics != null && pics.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mPhotoAdapter = new DynamicPhotoAdapter(mContext, pics);
            mRecyclerView.setAdapter(mPhotoAdapter);
            // The tapped image's own position is ignored. The post is read from mDatas using the
            // row position pos captured at bind time, so every image of one post opens the same
            // detail page.
            mPhotoAdapter.setOnItemClickLitener(new DynamicPhotoAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, CommentDetailsActivity.class);
                    GroupListInfo.ClassPostListBean classPostListBean = mDatas.get(pos);
                    LogUtil.e("圈子生活ID", classPostListBean.classPostId);
                    intent.putExtra("pId", classPostListBean.classPostId);
                    mContext.startActivity(intent);
                }
            });
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
