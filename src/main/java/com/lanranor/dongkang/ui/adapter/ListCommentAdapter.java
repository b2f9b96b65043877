/*
 * Binds comment records to rows of the nutrition_item_comment layout, showing the sender's avatar
 * as a circle, the sender's name, the comment text and its time. CommonViewHolder inflates or
 * reuses the row and caches its views.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CommentListInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class ListCommentAdapter extends CommonAdapter<CommentListInfo.ObjsBean> {

    public ListCommentAdapter(Activity context, List<CommentListInfo.ObjsBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent,R.layout.nutrition_item_comment, position);
        // sendUser must be non-null on every record, because both the avatar and the name are read
        // through it.
        CommentListInfo.ObjsBean commentinfo =mDatas.get(position);
        holder.showCircle(R.id.id_iv_comment_photo,commentinfo.sendUser.userImg);
        holder.setText(R.id.id_tv_nutrition_name,commentinfo.sendUser.trueName);
        holder.setText(R.id.id_tv_comment_content,commentinfo.context);
        holder.setText(R.id.id_tv_comment_time,commentinfo.addTime);
        return holder.getConvertView();
    }
}
