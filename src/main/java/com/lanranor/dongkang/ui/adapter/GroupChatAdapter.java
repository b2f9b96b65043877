/*
 * Fills group-chat member rows from AllMemberInfo.BodyBean entries with a circular avatar, the
 * member's name and an optional honor label.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.AllMemberInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

//群聊天
public class GroupChatAdapter extends CommonAdapter<AllMemberInfo.BodyBean> {


    public GroupChatAdapter(Activity context, List<AllMemberInfo.BodyBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_group_chat_item1, position);//获得ViewHodler
        AllMemberInfo.BodyBean chatInfo = mDatas.get(position);

        ImageUtil.showCircle((ImageView) viewHolder.getView( R.id.id_iv_user_photo), chatInfo.images);

        viewHolder.setText(R.id.id_tv_chat_name, chatInfo.name);

        // The honor label needs both branches because recycled rows keep the visibility left by
        // their previous item. A null or empty honor is hidden with GONE, so it takes no space.
        // Any other value makes the label visible again and sets its text.
        final TextView honorText = (TextView) viewHolder.getView(R.id.id_tv_honor);
        if (!TextUtils.isEmpty(chatInfo.honor)) {
            honorText.setVisibility(View.VISIBLE);
            honorText.setText(chatInfo.honor);
        } else {
            honorText.setVisibility(View.GONE);
        }
        return viewHolder.getConvertView();
    }
}
