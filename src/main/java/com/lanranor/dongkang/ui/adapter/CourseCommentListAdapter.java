/*
 * Binds CommonCommentListInfo comments into course_comment_details_item rows through
 * CommonViewHolder. The rows show avatar, name, time, content, like count and a like icon chosen
 * by zanStatus. Like taps are not handled here: they are passed to an AgreeClickListener along
 * with the row's icon view, count view and position, so the caller does the request and updates
 * the views.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommonCommentListInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;

import java.util.List;

public class CourseCommentListAdapter extends CommonAdapter<CommonCommentListInfo.ObjsBean> {
    private AgreeClickListener mAgreeClickListener;

    public CourseCommentListAdapter(Activity context, List<CommonCommentListInfo.ObjsBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.course_comment_details_item, position);
        CommonCommentListInfo.ObjsBean objsBean = mDatas.get(position);
        CommonCommentListInfo.SendUserBean sendUserBean = objsBean.sendUser;
        // A null sender gives an empty avatar URL and name instead of reading from a missing
        // object.
        holder.showCircle(R.id.im_avatar, sendUserBean != null ? objsBean.sendUser.userImg : "");
        holder.setText(R.id.tv_name, sendUserBean != null ? sendUserBean.userName : "");
        holder.setText(R.id.tv_time, objsBean.time);
        holder.setText(R.id.tv_content, objsBean.content);
        // String.valueOf turns the numeric like count into text.
        holder.setText(R.id.tv_zan, String.valueOf(objsBean.zanNum));
        //点赞按钮
        final TextView tv_zan = holder.getView(R.id.tv_zan);
        final ImageView im_zan = holder.getView(R.id.im_zan);
        // zanStatus 1 shows the filled icon, and any other value shows the outline.
        im_zan.setImageResource(objsBean.zanStatus == 1 ? R.drawable.xiaozu_zan2_2x : R.drawable.xiaozu_zan2x);
        im_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps on the like icon do nothing.
                if (mAgreeClickListener != null) {
                    mAgreeClickListener.agreeClick(im_zan, tv_zan, position);
                }
            }
        });

        return holder.getConvertView();
    }

    /**
     * The callback gets the two views it needs to update, plus the position for finding the
     * comment in the caller's data.
     */
    public interface AgreeClickListener {
        public void agreeClick(ImageView zanView, TextView zanCountView, int position);
    }

    public void setAgreeClickListener(AgreeClickListener agreeClickListener) {
        mAgreeClickListener = agreeClickListener;
    }


}
