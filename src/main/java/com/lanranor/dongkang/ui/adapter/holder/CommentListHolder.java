/*
 * Shows one comment in a list: the sender's avatar, name and label, the post time and the text.
 * The holder wraps an item view supplied by the caller and looks up its views there rather than
 * inflating a layout.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CommentInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class CommentListHolder extends BaseViewHolder<CommentInfo.ObjsBean> {
    private final TextView id_tv_comment_content;
    private final TextView id_tv_nutrition_name;
    private final TextView id_tv_time;
    private final TextView id_tv_label;
    private ImageView id_iv_comment_photo;
    private Context mContext;
    private int size;

    /**
     * Views are found once here, so itemView must contain all five ids.
     */
    public CommentListHolder(Context mContext, View itemView, int size) {
        super(itemView);
        this.mContext = mContext;
        id_iv_comment_photo = (ImageView) itemView.findViewById(R.id.id_iv_comment_photo);
        id_tv_nutrition_name = (TextView) itemView.findViewById(R.id.id_tv_nutrition_name);
        id_tv_time = (TextView) itemView.findViewById(R.id.id_tv_comment_time);
        id_tv_comment_content = (TextView) itemView.findViewById(R.id.id_tv_comment_content);
        id_tv_label = (TextView) itemView.findViewById(R.id.id_tv_label);
    }

    @Override
    public void setData(CommentInfo.ObjsBean bean) {
        // With no sender, the avatar, name and label are set to empty values rather than left
        // alone, so a recycled row never keeps the previous comment's sender.
        if (bean.sendUser != null) {
            ImageUtil.showCircle(id_iv_comment_photo, bean.sendUser.userImg);
            id_tv_nutrition_name.setText(bean.sendUser.trueName);
            id_tv_label.setText(bean.sendUser.label);
        } else {
            ImageUtil.showCircle(id_iv_comment_photo, "");
            id_tv_nutrition_name.setText("");
            id_tv_label.setText("");
        }
        // Time and text are set whether or not a sender is present.
        id_tv_time.setText(bean.addTime);
        id_tv_comment_content.setText(bean.context);
    }
}
