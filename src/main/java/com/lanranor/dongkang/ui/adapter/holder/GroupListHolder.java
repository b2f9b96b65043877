/*
 * Binds one group post row: title, author name and avatar, body text, time, like, comment and read
 * counts, and up to three thumbnails from the post's image list. All views are set on each setData
 * call. The image slots are reset before use, so recycled rows carry nothing over.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GroupListInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class GroupListHolder extends BaseViewHolder<GroupListInfo.ClassPostListBean> {
    private TextView tv_title;
    private TextView tv_name;
    private ImageView im_avatar;
    private TextView tv_huodong;
    private LinearLayout ll_Img;
    private ImageView im_im1;
    private ImageView im_im2;
    private ImageView im_im3;
    private TextView tv_time;
    private TextView tv_zan;
    private TextView tv_pinglun;
    private TextView tv_yanjing;

    public GroupListHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_group_list);
        tv_title = $(R.id.tv_title);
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
        tv_yanjing = $(R.id.tv_yanjing);

    }

    @Override
    public void setData(GroupListInfo.ClassPostListBean data) {
        super.setData(data);
        if (data != null) {
            tv_title.setText(data.title);
            // Author name and avatar come from the nested user object.
            tv_name.setText(data.user.trueName);
            ImageUtil.showCircle(im_avatar, data.user.img);
            tv_huodong.setText(data.context);
            tv_time.setText(data.addTime);
            // Each of the three counters shows a single space when it is exactly 0 and the number
            // otherwise, e.g. readnum 0 gives " " and 12 gives "12".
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
            if (data.readnum == 0) {
                tv_yanjing.setText(" ");
            } else {
                tv_yanjing.setText("" + data.readnum);
            }

            // A null or empty image list hides the image row entirely.
            if (data.img != null && data.img.size() != 0) {
                ll_Img.setVisibility(View.VISIBLE);
                // Slots are reset to GONE before filling; otherwise a row that earlier showed
                // three images would keep showing stale ones.
                im_im1.setVisibility(View.GONE);
                im_im2.setVisibility(View.GONE);
                im_im3.setVisibility(View.GONE);
                // Only the first three URLs are shown, one per slot in order, so a list of one
                // shows im_im1 alone.
                for (int j = 0; j < data.img.size(); j++) {
                    if (j == 0) {
                        im_im1.setVisibility(View.VISIBLE);
                        ImageUtil.showSquare(im_im1, data.img.get(j));
                    } else if (j == 1) {
                        im_im2.setVisibility(View.VISIBLE);
                        ImageUtil.showSquare(im_im2, data.img.get(j));
                    } else if (j == 2) {
                        im_im3.setVisibility(View.VISIBLE);
                        ImageUtil.showSquare(im_im3, data.img.get(j));
                    }
                }
            } else {
                ll_Img.setVisibility(View.GONE);
            }
        }
    }
}
