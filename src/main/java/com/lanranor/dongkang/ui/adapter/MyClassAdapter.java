/*
 * Binds the user's classes to list rows: a rounded cover image, the class name, member and post
 * counts, and up to two preview post titles. Taps on a preview title go to OnClickListener with
 * the row position and 0 or 1 for which title was tapped. Taps on the row body go to
 * OnItemClickListener.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassCourseInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class MyClassAdapter extends CommonAdapter<ClassCourseInfo.BodyBean.MyClassBean> implements
        View.OnClickListener {
    /**
     * Reassigned on every getView call, so it holds the entry bound last.
     */
    private ClassCourseInfo.BodyBean.MyClassBean myClassBean;
    private OnClickListener onClickListener;
    private OnItemClickListener onItemClickListener;

    public MyClassAdapter(Activity context, List<ClassCourseInfo.BodyBean.MyClassBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_class_item, position);
        myClassBean = mDatas.get(position);
        if (myClassBean == null) {
            return null;
        }
        ImageView ivMyClass = (ImageView) holder.getView(R.id.iv_my_class);
        ImageUtil.showRoundedImage(ivMyClass, myClassBean.img + "");
        holder.setText(R.id.id_tv_classname, myClassBean.cName + "");
        // The numbers are appended to "" so they become text before the unit suffix: sNum 12 shows
        // "12人".
        holder.setText(R.id.id_tv_snum, myClassBean.sNum + "" + "人");
        holder.setText(R.id.id_tv_dynmicnum, myClassBean.postNum + "" + "贴");
        // Previews need at least two posts. With zero or one post both titles are hidden, so a
        // single post is never shown.
        if (myClassBean.classPost == null || myClassBean.classPost.size() < 2) {
            holder.getView(R.id.tv_note_name).setVisibility(View.GONE);
            holder.getView(R.id.tv_xueye).setVisibility(View.GONE);
        } else {
            holder.setText(R.id.tv_note_name, myClassBean.classPost.get(0).title + "");
            holder.setText(R.id.tv_xueye, myClassBean.classPost.get(1).title + "");
            // Visibility is set back to visible because a recycled row may have had its titles
            // hidden.
            holder.getView(R.id.tv_note_name).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_xueye).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_note_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // selectType 0 means the first post title and 1 the second, matching the
                        // classPost index.
                        onClickListener.onClick(v, position, 0);
                    }
                }
            });
            holder.getView(R.id.tv_xueye).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v, position, 1);
                    }
                }
            });
        }

        // class_view is hidden only when the list holds exactly one class; any longer list shows
        // it on every row, including the last.
        if (mDatas.size() == 1 && position == 0) {
            holder.getView(R.id.class_view).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.class_view).setVisibility(View.VISIBLE);
        }

        // The row body listener is set on every bind, replacing the listener a reused view held
        // for its previous row.
        holder.getView(R.id.rl_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        return holder.getConvertView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    //设置回调监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    //设置回调监听
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Notified with the row position when the class row body is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //点击事件接口
    public interface OnClickListener {
        void onClick(View view, int position, int selectType);
    }
}
