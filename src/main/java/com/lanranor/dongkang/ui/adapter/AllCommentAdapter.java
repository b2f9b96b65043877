/*
 * Binds a list of comment replies to rows of home2_listview_item, showing each sender's avatar and
 * name, the send time, the like count and icon, and the text, and lets a logged-in user like a
 * comment. getView reuses a MyViewHolder kept in the row's tag. It also puts the bound comment in
 * the like button's tag, so a like request that finishes after the row was recycled can check that
 * the row still shows that comment before changing it. A successful like updates the comment
 * object in the list, so later binds draw it as liked. A two-item popup built in the constructor
 * is shown through showPopupWindow.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.CommentReplyInfo;
import com.lanranor.dongkang.ui.artcle.MyMainPageActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.ActionItem;
import com.lanranor.dongkang.widget.TitlePopup;

import java.util.ArrayList;

public class AllCommentAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Held by reference as passed in; getCount and getView read this same list on each call.
     */
    private ArrayList<CommentReplyInfo.Objs> comments;
    private TitlePopup titlePopup;
    ArrayList<String> urls = new ArrayList<>();

    public AllCommentAdapter(Activity context, ArrayList<CommentReplyInfo.Objs> comments) {
        this.context = context;
        this.comments = comments;
        // The popup is 165dp wide and 40dp high, converted to pixels for the device density, and
        // holds the actions "赞" and "评论" in that order.
        titlePopup = new TitlePopup(context, DensityUtil.dp2px(context, 165), DensityUtil.dp2px(context, 40));
        titlePopup.addAction(new ActionItem(context, "赞"));
        titlePopup.addAction(new ActionItem(context, "评论"));
    }

    @Override
    public int getCount() {
        return comments.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentReplyInfo.Objs comment = comments.get(position);
        final MyViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home2_listview_item, null);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        final MyViewHolder clickHolder = viewHolder;
        // The tag records which comment the row shows right now. The request callbacks compare
        // against it by identity, because a recycled row gets a different comment here on its next
        // bind.
        viewHolder.mAgreeButton.setTag(comment);
        // With no sendUser, the avatar, name and avatar click are cleared, so a recycled row
        // does not keep what it showed before.
        if (comment.sendUser != null) {
            ImageUtil.showCircle(viewHolder.touxiang, comment.sendUser.userImg);
            viewHolder.touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MyMainPageActivity.class);
                    intent.putExtra("uid", comment.sendUser.uid + "");
                    context.startActivity(intent);
                }
            });
            viewHolder.mUserName.setText(comment.sendUser.userName);
        } else {
            viewHolder.touxiang.setImageDrawable(null);
            viewHolder.touxiang.setOnClickListener(null);
            viewHolder.mUserName.setText("");
        }
        viewHolder.mSendTime.setText(comment.time);
        // A count of 0 or less hides the number with INVISIBLE, which keeps its space in the
        // layout.
        if (comment != null && comment.zanNum > 0) {
            viewHolder.mAgreeNum.setVisibility(View.VISIBLE);
            viewHolder.mAgreeNum.setText(comment.zanNum + "");
        } else {
            viewHolder.mAgreeNum.setVisibility(View.INVISIBLE);
        }
        if (comment.zanStatus == 1) {
            viewHolder.mAgreeButton.setImageResource(R.drawable.agree);
        } else {
            viewHolder.mAgreeButton.setImageResource(R.drawable.disagree);
        }
        // Each bind sets a new listener, so its isAlreadyAgree flag starts false again whenever
        // the row is rebound.
        viewHolder.mAgreeButton.setOnClickListener(new View.OnClickListener() {
            // Blocks repeat taps while a like request is pending, since zanStatus only becomes 1
            // once the request succeeds.
            boolean isAlreadyAgree = false;
            @Override
            public void onClick(View v) {
                if (LoginBusiness.isLogin()) {
                    // Only unliked comments are sent; with zanStatus 1 a tap does nothing.
                    // Example: with zanNum 3 the row shows "4" and the liked icon at once, before
                    // the server answers. With zanNum 0 the "1" is written but stays INVISIBLE
                    // until onSuccess makes it visible.
                    if (comment.zanStatus == 0&&!isAlreadyAgree) {
                        isAlreadyAgree=true;
                        clickHolder.mAgreeNum.setText(comment.zanNum+1+"");
                        clickHolder.mAgreeButton.setImageResource(R.drawable.agree);
                        // The request sends the logged-in uid, type=2 and the comment's cid as
                        // query parameters.
                        String url = "https://api.healthapp.example/json/zanclick.htm?uid=" + LoginBusiness.getUid();
                        url += "&type=2";
                        url += "&id=" + comment.cid;
                        HttpUtil.post(context, url, new HttpUtil.OnResultListener() {
                            @Override
                            public void onSuccess(String response) {
                                // Skipped if the row has since been bound to another comment,
                                // which that bind has already drawn.
                                if (clickHolder.mAgreeButton.getTag() == comment) {
                                    clickHolder.mAgreeNum.setVisibility(View.VISIBLE);
                                }
                                ToastUtil.showToast(context, "点赞成功");
                                // The liked state is stored in the model so the next bind draws
                                // it. onError restores the row and allows another try.
                                comment.zanStatus = 1;
                                comment.zanNum = comment.zanNum + 1;
                            }

                            @Override
                            public void onError(Exception e, String errorMsg) {
                                isAlreadyAgree = false;
                                if (clickHolder.mAgreeButton.getTag() == comment) {
                                    // zanNum is not incremented on failure, so this restores the
                                    // count shown before the tap.
                                    clickHolder.mAgreeNum.setText(comment.zanNum + "");
                                    clickHolder.mAgreeButton.setImageResource(R.drawable.disagree);
                                }
                                ToastUtil.show(context, errorMsg);
                            }
                        });



                    }
                } else {

                    // Without a login, no request is sent; the string "AllCommentActivity" is
                    // passed to goToLogin.
                    LoginBusiness.goToLogin(context, "AllCommentActivity");

                }
            }
        });


        // TextUtils.isEmpty is true for null and for "", and either one removes the text view with
        // GONE.
        if (!TextUtils.isEmpty(comment.content)) {
            viewHolder.mCommentText.setVisibility(View.VISIBLE);
            viewHolder.mCommentText.setText(comment.content);
        } else {
            viewHolder.mCommentText.setVisibility(View.GONE);

        }

        return convertView;
    }

    /**
     * The animation style is applied before each show, and the popup is anchored at v; pos is
     * passed straight to TitlePopup.show.
     */
    public void showPopupWindow(View v, int pos) {
        titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
        titlePopup.show(v, pos);
    }

    /**
     * Looks up the row's views once when the row is inflated; getView then gets it back from the
     * view's tag.
     */
    public class MyViewHolder {

        public ImageView touxiang;
        public TextView mUserName;
        public TextView mSendTime;
        public TextView mAgreeNum;
        public ImageView mAgreeButton;
        public TextView mCommentText;
        public TextView zan_num;
        public MyViewHolder(View convertView) {
            this.touxiang = (ImageView) convertView.findViewById(R.id.home2_item_portrait);
            this.mUserName = (TextView) convertView.findViewById(R.id.home2_user_name);
            this.mSendTime = (TextView) convertView.findViewById(R.id.home2_send_time);
            this.mAgreeNum = (TextView) convertView.findViewById(R.id.home2_item_agree_num);
            this.mAgreeButton = (ImageView) convertView.findViewById(R.id.home2_item_agree);
            this.mCommentText = (TextView) convertView.findViewById(R.id.home2_item_comment_text);
        }
    }
}
