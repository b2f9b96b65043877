/*
 * Binds one class post into a list row: the author's avatar and name, the post text, and up to
 * three thumbnails from the post's img list. Tapping a thumbnail opens a full-screen preview
 * through PhotoPreview over the post's imgDetail list, starting at that thumbnail's index. Because
 * rows are recycled, setData hides every thumbnail view before showing the ones the current post
 * needs.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.NotesInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class NotesListHolder extends BaseViewHolder<NotesInfo.ClassPostListBean> {
    LinearLayout ll_Img;
    private ImageView im_avatar;
    private TextView tv_name;
    private TextView tv_huodong;//活动
    ImageView im_im1;
    ImageView im_im2;
    ImageView im_im3;


    public NotesListHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_notes_list);
        ll_Img = $(R.id.ll_Img);

        im_avatar = $(R.id.im_avatar);
        tv_name = $(R.id.tv_name);
        tv_huodong = $(R.id.tv_huodong);
        im_im1 = $(R.id.im_im1);
        im_im2 = $(R.id.im_im2);
        im_im3 = $(R.id.im_im3);

    }

    @Override
    public void setData(final NotesInfo.ClassPostListBean data) {
        super.setData(data);
        if (data != null) {
            ImageUtil.showCircle(im_avatar, data.user.img);
            tv_name.setText(data.user.trueName);
            tv_huodong.setText(data.context);
            // A null or empty img list hides the whole image strip.
            if (data.img != null && data.img.size() != 0) {
                LogUtil.e("msg", "有图");
                ll_Img.setVisibility(View.VISIBLE);
                // All three are hidden first so that a row reused from a post with more images
                // does not keep extra thumbnails. For a post with two images, im_im1 and im_im2
                // end up visible and im_im3 stays gone.
                im_im1.setVisibility(View.GONE);
                im_im2.setVisibility(View.GONE);
                im_im3.setVisibility(View.GONE);

                // Entries after index 2 are visited by the loop but never displayed.
                for (int i = 0; i < data.img.size(); i++) {
                    if (i == 0) {
                        im_im1.setVisibility(View.VISIBLE);
                        ImageUtil.showSquare(im_im1, data.img.get(i));
                    } else if (i == 1) {
                        im_im2.setVisibility(View.VISIBLE);
                        ImageUtil.showSquare(im_im2, data.img.get(i));
                    } else if (i == 2) {
                        im_im3.setVisibility(View.VISIBLE);
                        ImageUtil.showSquare(im_im3, data.img.get(i));
                    }
                }
            } else {
                ll_Img.setVisibility(View.GONE);

                LogUtil.e("msg", "没图");
            }

            // Listeners are set whether or not the thumbnail is visible. They open the imgDetail
            // list rather than img, using the tapped slot's index as the first page.
            im_im1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(0, data.imgDetail);
                }
            });
            im_im2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(1, data.imgDetail);
                }
            });
            im_im3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(2, data.imgDetail);
                }
            });


        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise the holder's context must be an Activity,
     * since it is cast to one to start the preview with the delete button hidden.
     */
    protected void imageBrower(int position, ArrayList<String > list) {
        if (list != null && list.size() > 0) {
            PhotoPreview.builder()
                    .setPhotos(list)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start((Activity) getContext());
        }
    }

}
