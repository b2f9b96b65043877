/*
 * Renders course comment rows showing avatar, name, time, like count, like icon and text, and
 * handles like taps. A tap by a logged-in user posts uid, comment id and a type code to the like
 * endpoint. A reply that carries counts writes the new count and status into the comment object,
 * then notifyDataSetChanged redraws the rows from the model. A user who is not logged in is sent
 * to login instead. A TitlePopup with two actions is built once in the constructor and shown
 * through showPopupWindow.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.CourseCommentInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.ActionItem;
import com.lanranor.dongkang.widget.TitlePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCommentAdapter extends BaseAdapter{
    private Activity context;
    private TitlePopup titlePopup;
    /**
     * type is read when the like button is tapped, so setType takes effect for later taps: 12
     * sends "12" and any other value, including the default 0, sends "2".
     */
    int type;

    public void setType(int type) {
        this.type = type;
    }

    ArrayList<String> urls = new ArrayList<>();
    List<CourseCommentInfo.BodyBean.ObjsBean> comments;

    public CourseCommentAdapter(Activity context, List<CourseCommentInfo.BodyBean.ObjsBean> comments) {
        this.context=context;
        this.comments=comments;
        // The popup measures 165dp by 40dp, converted to pixels.
        titlePopup = new TitlePopup(context, DensityUtil.dp2px(context,165), DensityUtil.dp2px(context,40));
        titlePopup.addAction(new ActionItem(context, "赞"));
        titlePopup.addAction(new ActionItem(context, "评论"));
    }
    @Override
    public int getCount() {
        // comments must be non-null, since its size is read directly.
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
        final CourseCommentInfo.BodyBean.ObjsBean comment=comments.get(position);
        final MyViewHolder holder;
        // A new view gets a fresh holder stored in its tag, and a recycled view reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home2_listview_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // A missing sender clears the avatar and name, so a recycled row does not keep the
        // previous comment's user.
        if (comment.getSendUser()!=null) {
            ImageUtil.showCircle(holder.touxiang, comment.getSendUser().getUserImg());
            holder.touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            holder.mUserName.setText(comment.getSendUser().getUserName());
        } else {
            holder.touxiang.setImageDrawable(null);
            holder.mUserName.setText("");
        }
        holder.mSendTime.setText(comment.getTime());
        // A count of zero or less hides the number with INVISIBLE, which keeps its space in the
        // layout.
        if (comment!=null && comment.getZanNum()>0) {
            holder.mAgreeNum.setVisibility(View.VISIBLE);
            holder.mAgreeNum.setText(comment.getZanNum()+"");
        }else{
            holder.mAgreeNum.setVisibility(View.INVISIBLE);
        }
        // zanStatus 1 shows the filled like icon, and any other value shows the outline icon.
        if (comment.getZanStatus()==1){
            holder.mAgreeButton.setImageResource(R.drawable.xiaozu_zan2_2x);
        }else{
            holder.mAgreeButton.setImageResource(R.drawable.xiaozu_zan2x);
        }

        // A new listener is set on every bind, replacing the recycled view's old one, so the tap
        // acts on this row's comment and holder.
        holder.mAgreeButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.e("msg","点赞了");
                if (LoginBusiness.isLogin()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", LoginBusiness.getUid());
                    params.put("id", comment.getCid());
                    // The type code sent with the request comes from the type field as it stands
                    // at tap time.
                    if (type==12){
                        params.put("type", "12");
                    }else {
                        params.put("type", "2");
                    }
                    String url = "https://api.app.example/json/zanclick.htm";
                    LogUtil.e("点赞url", url);
                    HttpUtil.post(context, url, params, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e("点赞result", result);
                            // The count view is made visible once the reply carries the counts.
                            DianZanInfo info = JsonUtil.parseJsonToBean(result, DianZanInfo.class);
                            if (info != null && info.body != null && info.body.size() != 0) {
                                holder.mAgreeNum.setVisibility(View.VISIBLE);
                                // The server's count and status overwrite the local model, and
                                // notifyDataSetChanged redraws from it.
                                comment.setZanNum(info.body.get(0).zanNowCount);
                                // Any status other than 1 is stored as 0.
                                if (info.body.get(0).zanNowStatus == 1) {
                                    comment.setZanStatus(1);
                                }else{
                                    comment.setZanStatus(0);
                                }
                                notifyDataSetChanged();
                            } else {
                                // A reply without the counts is tried as SimpleInfo. Status
                                // "0" shows its msg as a toast.
                                SimpleInfo info1=JsonUtil.parseJsonToBean(result,SimpleInfo.class);
                                if (info1!=null&&info1.status.equals("0")){
                                    ToastUtil.show(App.getContext(),info1.msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e, String result) {

                        }
                    });

                }else{
                    // Not logged in: the login screen is opened with the label
                    // "AllCommentActivity", and no request is sent.
                    LoginBusiness.goToLogin(context,"AllCommentActivity");
                }
            }
        });
        // Null or empty content collapses the text view with GONE.
        if (!TextUtils.isEmpty(comment.getContent())) {
            holder.mCommentText.setVisibility(View.VISIBLE);
            holder.mCommentText.setText(comment.getContent());
        } else {
            holder.mCommentText.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * The animation style is set before each show, and view and i are passed on to
     * TitlePopup.show.
     */
    public void showPopupWindow(View view , int i){
        titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
        titlePopup.show(view, i);
    }
    public  class MyViewHolder {
        public ImageView touxiang;
        public TextView mUserName,zan_num;
        public TextView mSendTime;
        public TextView mAgreeNum;
        public TextView mCommentText;
        public ImageView mAgreeButton;

        public MyViewHolder(View view) {
            touxiang=(ImageView)view.findViewById(R.id.home2_item_portrait);
            mUserName = (TextView) view.findViewById(R.id.home2_user_name);
            mSendTime = (TextView) view.findViewById(R.id.home2_send_time);
            mAgreeNum = (TextView) view.findViewById(R.id.home2_item_agree_num);
            mAgreeButton = (ImageView) view.findViewById(R.id.home2_item_agree);
            mCommentText=(TextView)view.findViewById(R.id.home2_item_comment_text);
        }
    }
}
