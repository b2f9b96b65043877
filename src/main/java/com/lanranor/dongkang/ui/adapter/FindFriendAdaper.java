/*
 * Lists found users, each with a name, round avatar and an add button. Tapping the button reads
 * the signed-in user's uid and the row's uid, then requestFriend posts a friend application to the
 * server. When the server does not answer status "0", addHX sends a contact request through the
 * EMClient chat SDK on a background thread and reports the result with a toast on the UI thread.
 * The loading dialog is owned by the caller and shown or dismissed around the server call.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FindFriendInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindFriendAdaper extends BaseAdapter {
    /**
     * Replaced by the constructor's list, which may be null; getCount treats null as empty.
     */
    ArrayList<FindFriendInfo.BodyBean> mList = new ArrayList<>();
    LoadingDialog loadingDialog;
    Activity mActivity;

    public FindFriendAdaper(Activity activity, ArrayList<FindFriendInfo.BodyBean> list, LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public FindFriendInfo.BodyBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FindFriendInfo.BodyBean bean = mList.get(position);
        if (view == null) {
            // Inflates without a parent and reuses the recycled view when one is given; holders
            // are cached on the view's tag.
            view = View.inflate(App.getContext(), R.layout.em_find_friend_item, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(view);
        holder.tv_name.setText(bean.name);
        holder.btn_state.setText("添加");
        holder.btn_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids are read at tap time, so the latest stored uid is used; 0 when none is
                // stored.
                long userId = PrefUtil.getLong("uid", 0, App.getContext());
                String trueName = PrefUtil.getString("trueName", "", App.getContext());
                String uid = mList.get(position).uid;
                requestFriend(userId, uid);
            }
        });

        ImageUtil.showCircle(holder.im_avatar, bean.images);

        return view;
    }

    /**
     * 请求添加好友。
     */
    private void requestFriend(long userId, final String keeperId) {
        // Compares as strings: userId 123 and keeperId "123" match, so adding oneself is refused
        // before any dialog or request.
        if (String.valueOf(userId).equals(keeperId)) {
            ToastUtil.show(App.getContext(), "你不能添加自己");
            return;
        }
        // Shown here and dismissed in both callbacks below.
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("sendId", userId); //  发送消息人 我自己
        params.put("type", "0");
        params.put("keeperId", keeperId);// 接收人
        params.put("msg", "请求加好友");

        String url = "https://api.healthapp.example/json/applyBeFriendV2.htm";
        HttpUtil.post(mActivity, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String object) {
                LogUtil.e("申请好友result", object);
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(object, SimpleInfo.class);
                // The dialog is already dismissed, so an unparseable reply just ends silently.
                if (info == null) {
                    return;
                }
                // Any status other than "0" is taken as success and goes on to the chat-SDK
                // request, using the same "请求加好友" text as the server message.
                if (info.status.equals("0")) {    //0：失败
                    ToastUtil.show(App.getContext(), info.msg);
                } else {
                    addHX(keeperId, "请求加好友");
                }
            }
            @Override
            public void onError(Exception e, String msg) {
                // Failures only close the dialog; no message is shown.
                loadingDialog.dismiss();
            }

        });

    }

    static class ViewHolder {
        TextView tv_name;
        ImageView im_avatar;
        Button btn_state;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            im_avatar = (ImageView) view.findViewById(R.id.im_avatar);
            btn_state = (Button) view.findViewById(R.id.btn_state);
        }

        /**
         * Reuses the holder stored on the view's tag so findViewById runs once per inflated view.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * addContact runs off the main thread; each toast is posted back with runOnUiThread, and any
     * exception from the call shows the failure toast.
     */
    private void addHX( final String toAddUsername, final String reason) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().contactManager().addContact(toAddUsername, reason);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(App.getContext(), "已发送请求");
                        }
                    });
                } catch (final Exception e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(App.getContext(), "添加好友失败");
                        }
                    });
                }
            }
        }).start();
    }

}
