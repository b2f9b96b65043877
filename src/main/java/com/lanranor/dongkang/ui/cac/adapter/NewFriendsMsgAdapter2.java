/*
 * Feeds a list of friend-request log entries and lets the current user answer requests they
 * received. For each row, getView picks a status label or accept/decline buttons from the entry's
 * identity, status and isAgree fields. A button tap calls disposeFriendMyHttp, which posts the
 * decision to the server. On success it accepts or declines the invitation through the EMClient
 * contact manager, asks the hosting NewFriendsMsgActivity2 to refresh, and posts an EventNewMsg.
 * One shared loading dialog is shown before each request and dismissed in both callbacks. The host
 * activity must be a NewFriendsMsgActivity2, because the success callback casts the context to it.
 */
package com.lanranor.dongkang.ui.cac.adapter;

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
import com.lanranor.dongkang.info.EventNewMsg;
import com.lanranor.dongkang.info.FindAllRelationLogInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.cac.NewFriendsMsgActivity2;
import com.lanranor.dongkang.ui.im.db.InviteMessgeDao;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：新朋友消息适配器
 */
public class NewFriendsMsgAdapter2 extends BaseAdapter {

    private Activity context;
    private List<FindAllRelationLogInfo.ListBean> list;
    InviteMessgeDao messgeDao;
    LoadingDialog loadingDialog;

    public NewFriendsMsgAdapter2(Activity context, List<FindAllRelationLogInfo.ListBean> list) {
        this.list = list;
        this.context = context;
        messgeDao = new InviteMessgeDao(context);
        // One dialog serves every row, so it covers only one pending request at a time.
        loadingDialog = LoadingDialog.getLoading(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never calls getView.
        return list == null ? 0 : list.size();
    }

    @Override
    public FindAllRelationLogInfo.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FindAllRelationLogInfo.ListBean info = list.get(position);

        if (convertView == null) {
            // Recycled rows reach this point with a non-null convertView, so a row is inflated
            // only when the list has none to reuse.
            convertView = View.inflate(App.getContext(), R.layout.item_new_friends_msg, null);
        }

        // The holder is cached in the view's tag, so findViewById runs once for each inflated row.
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // The sender never gets buttons; only the label is shown, reading "等待验证" until the other
        // side has processed the request.
        if ("sender".equals(info.identity)) {// 申请方
            if (info.status == 1) {// 已处理
                // 被申请方已处理过了，该状态值为1(已处理)
                viewHolder.tv_state.setVisibility(View.VISIBLE);
                // Every branch sets all three visibilities, because a recycled row still carries
                // the state of the entry it showed before.
                viewHolder.user_state.setVisibility(View.INVISIBLE);
                viewHolder.agree.setVisibility(View.INVISIBLE);
                if (info.isAgree == 1) {
                    // 被申请方是否同意 1 -同意 0 拒绝
                    viewHolder.tv_state.setText("已同意");
                } else {
                    viewHolder.tv_state.setText("已拒绝");
                }
            } else {// 待处理
                viewHolder.tv_state.setVisibility(View.VISIBLE);
                viewHolder.user_state.setVisibility(View.INVISIBLE);
                viewHolder.agree.setVisibility(View.INVISIBLE);
                viewHolder.tv_state.setText("等待验证");
            }

        } else {// 被申请方
            if (info.status == 1) {// 已处理

                // 被申请方已处理过了，该状态值为1(已处理)
                viewHolder.tv_state.setVisibility(View.VISIBLE);
                viewHolder.user_state.setVisibility(View.INVISIBLE);
                viewHolder.agree.setVisibility(View.INVISIBLE);
                if (info.isAgree == 1) {
                    // 被申请方是否同意 1 -同意 0 拒绝
                    viewHolder.tv_state.setText("已同意");
                } else {
                    viewHolder.tv_state.setText("已拒绝");
                }
            } else {
                // Only a received request that is still pending shows the decline (user_state) and
                // accept (agree) buttons.
                viewHolder.user_state.setVisibility(View.VISIBLE);
                viewHolder.agree.setVisibility(View.VISIBLE);
                viewHolder.tv_state.setVisibility(View.INVISIBLE);
            }
        }
        ImageUtil.showCircle(viewHolder.avatar, info.images);
        viewHolder.message.setText(info.msg);
        viewHolder.name.setText(info.name);

        // Listeners are replaced on every bind, so a recycled row acts on its current entry rather
        // than on an earlier one.
        viewHolder.user_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status of 2 means decline and 1 means accept. onSuccess accepts only for 1 and
                // declines for any other value.
                disposeFriendMyHttp(2,info.uid,info.msg,info.type);
            }
        });
        viewHolder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disposeFriendMyHttp(1,info.uid,info.msg,info.type);
            }
        });

        return convertView;
    }

    /**
     * The type argument becomes the string "1" only when it equals 1; any other value, for example
     * 2 or 0, is sent as "0".
     */
    private void disposeFriendMyHttp(final int status, final String sendId, String msg,int type) {
        loadingDialog.show();
        // The stored uid defaults to 0 when no user id has been saved.
        long uid=PrefUtil.getLong("uid",0, App.getContext());
        Map<String,Object> map=new HashMap<String, Object>();
        if (type==1){
            map.put("type","1");
        }else {
            map.put("type","0");
        }
        map.put("sendId",sendId);
        // keeperId is the logged-in user answering the request, and sendId is the requester.
        map.put("keeperId",uid);
        map.put("status",status);

        String urlStr= "https://api.health-app.example/json/disposeFriendApplyV2.htm";
        HttpUtil.post(context, urlStr, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // The chat call runs first. If it throws, the user is told; finally closes the
                // dialog, and the list is refreshed and the event posted either way.
                try {

                    // 同意之后两个人就是好友了
                    if (status == 1)
                        EMClient.getInstance().contactManager().acceptInvitation(sendId);
                    else
                        EMClient.getInstance().contactManager().declineInvitation(sendId);
                }catch (Exception e){
                    LogUtil.e("处理请求result","处理出错了");
                    ToastUtil.show(context, "处理出错了");
                } finally {
                    loadingDialog.dismiss();
                }
                LogUtil.e("处理请求result",result);

                SimpleInfo simpleInfo=JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                ((NewFriendsMsgActivity2)context).refresh();
                EventBus.getDefault().post(new EventNewMsg(""));
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                // A failed request only closes the dialog; the list is not refreshed and no event
                // is posted.
                loadingDialog.dismiss();
            }
        });
    }

    static class ViewHolder {
        TextView tv_state;
        TextView name;
        TextView message;
        ImageView avatar;
        Button agree;
        Button user_state;

        public ViewHolder(View v) {
            tv_state = (TextView) v.findViewById(R.id.tv_state);
            name = (TextView) v.findViewById(R.id.name);
            agree = (Button) v.findViewById(R.id.agree);
            user_state = (Button) v.findViewById(R.id.user_state);
            avatar = (ImageView) v.findViewById(R.id.avatar);
            message = (TextView) v.findViewById(R.id.message);
        }

        /**
         * The first call on a view builds a holder and stores it in the tag; later calls on the
         * same view return that holder.
         */
        public static ViewHolder getViewHolder(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder == null) {
                holder = new ViewHolder(v);
                v.setTag(holder);
            }
            return holder;
        }
    }
}
