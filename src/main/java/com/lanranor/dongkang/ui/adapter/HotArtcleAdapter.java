/*
 * Binds comment entries to list_artcle_item rows showing a circular avatar, the content, the
 * author name and a like label, with CommonViewHolder handling view reuse.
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

public class HotArtcleAdapter extends CommonAdapter<ClassCourseInfo.BodyBean.CommentBean> {
    public HotArtcleAdapter(Activity mContext, List<ClassCourseInfo.BodyBean.CommentBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_artcle_item,position);
        ClassCourseInfo.BodyBean.CommentBean nutritionCommonBean = mDatas.get(position);
        ImageView image = (ImageView) holder.getView(R.id.iv_nutrition_photo);

        // Appending "" turns a null userImg into the text "null" rather than passing null on; the
        // same holds for the text fields below.
        ImageUtil.showCircle(image,nutritionCommonBean.userImg+"");

        holder.setText(R.id.id_tv_nutrition_name,nutritionCommonBean.content+"");
        holder.setText(R.id.id_tv_note_author,nutritionCommonBean.trueName+"");
        // A count of 0 shows a fixed label; otherwise the count is followed by a suffix, so 3
        // likes show "3" plus the suffix.
        if(nutritionCommonBean.zanNum == 0){
            holder.setText(R.id.id_tv_zannum,"点赞");
        }else{
            holder.setText(R.id.id_tv_zannum,nutritionCommonBean.zanNum+"" + "人点赞");
        }

        // The divider artcle_view is hidden only on the last row and shown elsewhere, which a
        // recycled row needs both ways.
        if(position == mDatas.size()-1){
            holder.getView(R.id.artcle_view).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.artcle_view).setVisibility(View.VISIBLE);
        }
        return holder.getConvertView();
    }

}
