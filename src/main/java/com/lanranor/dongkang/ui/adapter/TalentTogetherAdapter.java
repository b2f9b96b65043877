/*
 * Binds a list of comments, each with an avatar, name, time, text and a like button, to rows built
 * from item_talent. Tapping a row's like area goes to httpZan, which posts the comment id with
 * type 2 and the stored uid, and shows one shared loading dialog while the request runs. On a
 * reply with status "1" the comment bean is marked liked and its count raised, and the list is
 * redrawn. Any other reply shows the server message. An error shows the error text.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.TalentTogetherInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalentTogetherAdapter extends BaseAdapter {
    /**
     * Read on every getCount and getView call, so changes to this list show up after
     * notifyDataSetChanged.
     */
    public List<TalentTogetherInfo.CommentsBean> comments;

    private Activity mActivity;
    /**
     * A single dialog taken from the activity and shared by every like request; it is shown before
     * each post and dismissed in both the success and the error callback.
     */
    LoadingDialog loadingDialog;

    public TalentTogetherAdapter(Activity mActivity, List<TalentTogetherInfo.CommentsBean> comments) {
        this.comments = comments;
        this.mActivity = mActivity;
        loadingDialog = LoadingDialog.getLoading(mActivity);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TalentTogetherInfo.CommentsBean bean = comments.get(position);
        // A recycled row is reused; a new view is inflated only when the list has none to give.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.item_talent, null);
        }
        // The holder is cached in the view's tag, so the findViewById lookups run once per
        // inflated row.
        final ViewHolder holder = ViewHolder.getViewHolder(convertView);
        ImageUtil.showCircle(holder.im_avatar,bean.img);
        // A zanStatus of 0 shows the plain icon; any other value shows the liked icon.
        if (bean.zanStatus == 0) {
            holder.im_zan.setImageResource(R.drawable.talent_pinglun_zan);
        } else {
            holder.im_zan.setImageResource(R.drawable.talent_pinglun_zan_ok);
        }
        // The count is shown only when it is positive, e.g. 3 shows "3", while 0 leaves the label
        // blank.
        if (bean.zanNum > 0) {
            holder.tv_zan_num.setText(bean.zanNum + "");
        } else {
            holder.tv_zan_num.setText("");
        }
        holder.tv_boss_name.setText(bean.trueName);
        holder.tv_boss_time.setText(bean.time_diff);
        holder.tv_boss_con.setText(bean.content);
        // The listener is set again on every bind so the tap acts on this position's bean and not
        // on a bean from an earlier use of a recycled row.
        holder.ll_zan.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg","点赞");
                httpZan(bean, holder.im_zan, holder.tv_zan_num);
            }
        });
        // Only the last row hides its divider; the other branch must set VISIBLE again because a
        // recycled row may still carry INVISIBLE.
        if (position == comments.size() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Builds the like request for one comment and updates both the bean and the passed views when
     * the server accepts it.
     */
    private void httpZan(final TalentTogetherInfo.CommentsBean bean, final ImageView im_zan, final TextView tv_zan_num) {
        // The uid falls back to 0 when no value is stored.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("uid", uid);
        params.put("id", bean.cid);
        // Shown before the post, so each path through the callbacks has to dismiss it.
        loadingDialog.show();
        HttpUtil.post(mActivity, "https://api.appmaker.example/json/zanclick.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(final String data) {
                LogUtil.e("点赞", data);
                SimpleInfo info = JsonUtil.parseJsonToBean(data, SimpleInfo.class);
                // If the reply cannot be parsed into a SimpleInfo, nothing changes except that the
                // dialog is closed.
                if (info != null) {
                    if (info.status.equals("1")) {
                        // Status "1" stores the like in the bean, e.g. zanNum 4 becomes 5, and redraws
                        // the rows from the beans, as the passed views may show another comment by now.
                        im_zan.setImageResource(R.drawable.talent_pinglun_zan_ok);
                        // The text is built from the count before the increment below, so the
                        // label and the bean end up with the same new value.
                        tv_zan_num.setText((bean.zanNum + 1) + "");
                        bean.zanStatus = 1;
                        bean.zanNum = bean.zanNum + 1;
                        notifyDataSetChanged();
                    } else {
                        // Any status other than "1" leaves the bean unchanged and shows the
                        // server's message.
                        ToastUtil.show(App.getContext(), info.msg);
                    }

                }
                // Runs after both status branches and also when the parse gave null.
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                // On a failed request the dialog is closed too, and the bean is left as it was.
                loadingDialog.dismiss();
            }
        });


    }


    /**
     * Holds the row's child views, found once when the holder is created.
     */
    public static class ViewHolder {
        ImageView im_avatar;
        TextView tv_zan_num;
        TextView tv_boss_time;
        ImageView im_zan;
        TextView tv_boss_name;
        TextView tv_boss_con;
        LinearLayout ll_zan;
        View line;

        private ViewHolder(View convertView) {
            im_avatar = (ImageView) convertView.findViewById(R.id.im_avatar);
            tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
            tv_boss_time = (TextView) convertView.findViewById(R.id.tv_boss_time);
            im_zan = (ImageView) convertView.findViewById(R.id.im_zan);
            tv_boss_name = (TextView) convertView.findViewById(R.id.tv_boss_name);
            tv_boss_con = (TextView) convertView.findViewById(R.id.tv_boss_con);
            ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            line = convertView.findViewById(R.id.line);
        }

        /**
         * Returns the holder stored in the view's tag, or creates one and stores it on the first
         * call for that view.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
