/*
 * Binds a team member's circular avatar, a "name | honor" line and a description into nav_two_item
 * rows. For example, a name of A with honor B shows as "A | B".
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SignNutritionistInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class TeamMemberAdapter extends CommonAdapter<SignNutritionistInfo.MemberBean> {

    public TeamMemberAdapter(Activity context, List<SignNutritionistInfo.MemberBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder supplies a recycled or newly inflated row for this position.
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.nav_two_item, position);
        SignNutritionistInfo.MemberBean memberBean = mDatas.get(position);
        if (memberBean == null) {
            return null;
        }
        holder.showCircle(R.id.im_avatar, memberBean.images);
        holder.setText(R.id.tv_boss_name, (memberBean.name + " | " + memberBean.honor));
        holder.setText(R.id.tv_boss_signature, memberBean.describeMessage);
        return holder.getConvertView();

    }
}
