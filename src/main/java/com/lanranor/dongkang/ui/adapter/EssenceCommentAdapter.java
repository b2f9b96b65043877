/*
 * Shows a list of featured comments, one row each, with the sender's avatar and name, the time, a
 * like count, a type icon, the text and up to three images. getView reuses each row's MyViewHolder
 * through the view tag, so every branch sets or clears the views it touches, because a recycled
 * row still holds the previous comment's state. Tapping an avatar opens MyMainPageActivity for
 * that sender. Tapping an image rebuilds the shared urls list from the comment's pictures and
 * opens PhotoPreview at that slot. A two-action TitlePopup is built once in the constructor and
 * shown only through showPopupWindow.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CommentInfo2;
import com.lanranor.dongkang.ui.artcle.MyMainPageActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.widget.ActionItem;
import com.lanranor.dongkang.widget.TitlePopup;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

/**
 * 精华评论
 */
public class EssenceCommentAdapter extends BaseAdapter {
    private Activity context;
    /**
     * The caller's list is stored without copying, so getCount and getView always read its current
     * contents, and changes made outside show on the next refresh.
     */
    private ArrayList<CommentInfo2.NiceComment> niceComment;
    private TitlePopup titlePopup;


    public EssenceCommentAdapter(Activity context, ArrayList<CommentInfo2.NiceComment> niceComment) {
        this.context = context;
        this.niceComment = niceComment;

        // The popup is 165 by 40 dp, converted to pixels. Its two actions are added in a fixed
        // order, so the first is the like action and the second is the comment action.
        titlePopup = new TitlePopup(context, DensityUtil
                .dp2px(context, 165), DensityUtil.dp2px(context, 40));
        // 给标题栏弹窗添加子类
        titlePopup.addAction(new ActionItem(context, "赞"));
        titlePopup.addAction(new ActionItem(context, "评论"));


    }

    @Override
    public int getCount() {
        return niceComment.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        MyViewHolder holder = null;
        // The comment is read before the row view is resolved, so the click listeners below can
        // capture it as a final reference.
        final CommentInfo2.NiceComment comment = niceComment.get(position);
        // A new row is inflated and its holder stored as the tag only when the list gives no view
        // to reuse; otherwise the holder from the earlier inflation is read back.
        if (view == null) {
            view = View.inflate(context, R.layout.home2_listview_item, null);
            holder = new MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }

        // A missing sender clears the avatar, its click listener and the name, so a recycled row
        // cannot show or open the previous sender's page.
        if (comment.sendUser != null) {
            ImageUtil.showCircle(holder.touxiang, comment.sendUser.userImg);
            if (!TextUtils.isEmpty(comment.sendUser.userImg)) {
                Log.e("热门头像地址", comment.sendUser.userImg);
            } else {
                Log.e("热门头像地址", "null");
            }
            holder.touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MyMainPageActivity.class);
                    // The uid is sent to MyMainPageActivity as a string extra by appending an
                    // empty string.
                    intent.putExtra("uid", comment.sendUser.uid + "");
                    context.startActivity(intent);
                }
            });
            holder.mUserName.setText(comment.sendUser.userName);
        } else {
            holder.touxiang.setImageDrawable(null);
            holder.touxiang.setOnClickListener(null);
            holder.mUserName.setText("");
        }
        holder.mSendTime.setText(comment.time);
        // A zero like count hides the number entirely instead of showing "0"; any other value
        // makes it visible again, which recycled rows need.
        if (comment.zanNum == 0) {
            holder.zan_num.setVisibility(View.GONE);
        } else {
            holder.zan_num.setVisibility(View.VISIBLE);
            holder.zan_num.setText(comment.zanNum + "");
        }

        // Type 1 and type 2 each choose their own icon; no other type value changes the icon.
        if (comment.type == 1) {
            holder.im_viewpoint.setImageResource(R.drawable.xiangqing_woyaofanbo_3x);
        } else if (comment.type == 2) {
            holder.im_viewpoint.setImageResource(R.drawable.xiangqing_buchongliangdian_3x);

        }

        //判断是否为最后一个分割线是否显示
        if (niceComment.size() - 1 == position) {
            // Only the final row hides its divider. For example, with 5 comments the row at
            // position 4 hides it and positions 0 to 3 show it.
            holder.hot_reply_dividerl.setVisibility(View.GONE);
        } else {
            holder.hot_reply_dividerl.setVisibility(View.VISIBLE);
        }


        /**
         * 图片显示
         */

        if (niceComment.get(position).picDesc == null
                || niceComment.get(position).picDesc.size() == 0) {
            // A null or empty picture list hides the whole image container, so none of the three
            // slots or their listeners are touched for that row.
            holder.mImageContianer.setVisibility(View.GONE);
        } else {
            holder.mImageContianer.setVisibility(View.VISIBLE);

            int imgCount = comment.picDesc.size();
            // The count chooses how many slots are filled. Slot 1 is always visible, and unused
            // slots are set to INVISIBLE, not GONE, so they keep their space in the row.
            switch (imgCount) {
                case 1:
                    ImageUtil.show(holder.image1,
                            comment.picDesc.get(0).accessory);
                    holder.image2.setVisibility(View.INVISIBLE);
                    holder.image3.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    ImageUtil.show(holder.image1,
                            comment.picDesc.get(0).accessory);
                    ImageUtil.show(holder.image2,
                            comment.picDesc.get(1).accessory);
                    holder.image2.setVisibility(View.VISIBLE);
                    holder.image3.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    ImageUtil.show(holder.image1,
                            comment.picDesc.get(0).accessory);
                    ImageUtil.show(holder.image2,
                            comment.picDesc.get(1).accessory);
                    ImageUtil.show(holder.image3,
                            comment.picDesc.get(2).accessory);

                    holder.image2.setVisibility(View.VISIBLE);
                    holder.image3.setVisibility(View.VISIBLE);
                    break;
            }

            // Each image listener rebuilds urls from the comment captured for this row and skips
            // empty picture addresses. It then opens the preview at that slot's index: 0, 1 or 2.
            holder.image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // urls is one list shared by every row and slot, so it is cleared before each
                    // fill to drop the pictures of the last comment opened.
                    urls.clear();
                    for (int i = 0; i < comment.picDesc.size(); i++) {
                        if (!TextUtils.isEmpty(comment.picDesc.get(i).accessory)) {
                            urls.add(comment.picDesc.get(i).accessory);
                        }
                    }
                    imageBrower(0, urls);
                }
            });
            holder.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    urls.clear();
                    for (int i = 0; i < comment.picDesc.size(); i++) {
                        if (!TextUtils.isEmpty(comment.picDesc.get(i).accessory)) {
                            urls.add(comment.picDesc.get(i).accessory);
                        }
                    }
                    imageBrower(1, urls);
                }
            });
            holder.image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    urls.clear();
                    for (int i = 0; i < comment.picDesc.size(); i++) {
                        if (!TextUtils.isEmpty(comment.picDesc.get(i).accessory)) {
                            urls.add(comment.picDesc.get(i).accessory);
                        }
                    }
                    imageBrower(2, urls);
                }
            });
        }
        holder.mCommentText.setText(comment.content);
        return view;
    }


    /**
     * Shows the popup built in the constructor at the given view with the bottom animation style.
     * The position argument is passed straight to TitlePopup.show.
     */
    public void showPopupWindow(View view, final int position) {

        titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
        titlePopup.show(view, position);
    }

    /**
     * This list is reused by every image click and handed directly to PhotoPreview.
     */
    ArrayList<String> urls = new ArrayList<>();

    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Opens the PhotoPreview viewer at the given index with the delete button turned off,
        // started from the adapter's Activity.
        PhotoPreview.builder().setPhotos(urls2).setCurrentItem(position)
                .setShowDeleteButton(false).start(context);
    }

    /**
     * Looks up each child view once, when a row is inflated, so later getView calls for the same
     * row skip the findViewById calls.
     */
    public class MyViewHolder {
        public TextView mUserName, mSendTime, mCommentText, zan_num;
        public ImageView touxiang, image1, image2, image3, im_viewpoint;
        public LinearLayout mImageContianer;
        private LinearLayout comment_item;
        private View hot_reply_dividerl;

        public MyViewHolder(View view) {

            touxiang = (ImageView) view.findViewById(R.id.home2_item_portrait);
            mUserName = (TextView) view.findViewById(R.id.home2_user_name);
            mSendTime = (TextView) view.findViewById(R.id.home2_send_time);
            mCommentText = (TextView) view.findViewById(R.id.home2_item_comment_text);
            mImageContianer = (LinearLayout) view
                    .findViewById(R.id.image_container);
            image1 = (ImageView) view.findViewById(R.id.comment_item_image1);
            image2 = (ImageView) view.findViewById(R.id.comment_item_image2);
            image3 = (ImageView) view.findViewById(R.id.comment_item_image3);
            im_viewpoint = (ImageView) view.findViewById(R.id.im_viewpoint);

            zan_num = (TextView) view.findViewById(R.id.zan_num);
            comment_item = (LinearLayout) view.findViewById(R.id.comment_item);
            // The row background is set to white once, at creation, because this holder lives as
            // long as the row view.
            comment_item.setBackgroundColor(Color.WHITE);
            hot_reply_dividerl = view.findViewById(R.id.hot_reply_divider);

        }

    }
}
