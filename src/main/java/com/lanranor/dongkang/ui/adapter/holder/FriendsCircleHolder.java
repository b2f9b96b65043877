/*
 * Binds one friends-circle post: sender, text, time, like and comment counts, a like-state icon
 * beside the count, and up to three square thumbnails. setData is the only entry point. It redraws
 * every view on each call, so a recycled row keeps nothing from its previous post.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FamilyInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class FriendsCircleHolder extends BaseViewHolder<FamilyInfo.BodyBean.ObjsBean> {
    private ImageView im_avatar;
    private TextView tv_name;
    private TextView tv_huodong;
    private LinearLayout ll_Img;
    private ImageView im_im1;
    private ImageView im_im2;
    private ImageView im_im3;
    private TextView tv_time;
    private TextView tv_zan;
    private TextView tv_pinglun;

    public FriendsCircleHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_friends_circ_list);
        tv_name = $(R.id.tv_name);
        im_avatar = $(R.id.im_avatar);
        tv_huodong = $(R.id.tv_huodong);
        ll_Img = $(R.id.ll_Img);
        im_im1 = $(R.id.im_im1);
        im_im2 = $(R.id.im_im2);
        im_im3 = $(R.id.im_im3);
        tv_time = $(R.id.tv_time);
        tv_zan = $(R.id.tv_zan);
        tv_pinglun = $(R.id.tv_pinglun);
    }

    @Override
    public void setData(FamilyInfo.BodyBean.ObjsBean data) {
        super.setData(data);
        if (data != null) {
            tv_name.setText(data.sendUser.trueName);
            ImageUtil.showCircle(im_avatar, data.sendUser.userImg);
            tv_huodong.setText(data.context);
            tv_time.setText(data.addTime);
            // A count of exactly 0 shows a single space, and the comment count is handled the same
            // way.
            if (data.zanNum == 0) {
                tv_zan.setText(" ");
            } else {
                tv_zan.setText("" + data.zanNum);
            }
            if (data.commentNum == 0) {
                tv_pinglun.setText(" ");
            } else {
                tv_pinglun.setText("" + data.commentNum);
            }
            // Only status 1 draws the selected icon; every other value draws the plain one.
            if (data.zanStatus == 1) {
                //点赞了
                Drawable topDrawable = getContext().getResources().getDrawable(R.drawable.item_group_dianzan1_select);
                // setCompoundDrawables uses the bounds already on the drawable, so they are first
                // set to its minimum size; otherwise it would draw with whatever bounds it
                // carries.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                // The drawable goes in the left slot, and the top, right and bottom slots are
                // cleared.
                tv_zan.setCompoundDrawables(topDrawable, null, null, null);
            } else {
                //没有点赞
                Drawable topDrawable = getContext().getResources().getDrawable(R.drawable.item_group_dianzan1);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                tv_zan.setCompoundDrawables(topDrawable, null, null, null);

            }

            // A null or empty attachment list hides the whole image row.
            if (data.accessorys != null && data.accessorys.size() != 0) {
                ll_Img.setVisibility(View.VISIBLE);
                // All three slots are hidden first because a recycled holder keeps the visibility
                // from its last post.
                im_im1.setVisibility(View.GONE);
                im_im2.setVisibility(View.GONE);
                im_im3.setVisibility(View.GONE);
                // Indexes 0 to 2 map to the three slots and later entries are skipped. For
                // example, two images show im_im1 and im_im2 while im_im3 stays GONE, and five
                // images show only the first three.
                for (int j = 0; j < data.accessorys.size(); j++) {
                    if (j == 0) {
                        im_im1.setVisibility(View.VISIBLE);
                        ImageUtil.showSquare(im_im1, data.accessorys.get(j));
                    } else if (j == 1) {
                        im_im2.setVisibility(View.VISIBLE);
                        ImageUtil.showSquare(im_im2, data.accessorys.get(j));
                    } else if (j == 2) {
                        im_im3.setVisibility(View.VISIBLE);
                        ImageUtil.showSquare(im_im3, data.accessorys.get(j));
                    }
                }
            } else {
                ll_Img.setVisibility(View.GONE);
            }
        }
    }
}
