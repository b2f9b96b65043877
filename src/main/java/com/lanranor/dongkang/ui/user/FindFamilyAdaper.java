/*
 * Binds found users into list rows, each with a name, a round avatar and an "添加" button. Pressing
 * the button calls requestFamily with the signed-in uid from preferences and that row's uid.
 * requestFamily refuses the user's own row; otherwise it posts a type "1" request, using the
 * loading dialog and activity passed to the constructor.
 */
package com.lanranor.dongkang.ui.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FindFriendInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查找家人的结果：每行的“添加”向对方发出添加家人的申请（type 1，家人）。
 */
public class FindFamilyAdaper extends BaseAdapter {
    /**
     * Held as passed, not copied; a null list gives zero rows from getCount.
     */
    ArrayList<FindFriendInfo.BodyBean> mList;
    /**
     * Belongs to the caller's screen; it is shown before each request and dismissed in both
     * callbacks.
     */
    LoadingDialog loadingDialog;
    Activity mActivity;

    public FindFamilyAdaper(Activity activity, ArrayList<FindFriendInfo.BodyBean> list, LoadingDialog loadingDialog) {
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        FindFriendInfo.BodyBean bean = mList.get(position);
        // A recycled row keeps its views. Name, avatar and listener are set again on every bind,
        // so a reused row never shows the previous user.
        if (view == null) {
            view = View.inflate(App.getContext(), R.layout.em_find_friend_item, null);
        }
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ImageView im_avatar = (ImageView) view.findViewById(R.id.im_avatar);
        Button btn_state = (Button) view.findViewById(R.id.btn_state);
        tv_name.setText(bean.name);
        btn_state.setText("添加");
        // The listener is replaced on each bind and reads the list when clicked, using the
        // position of this bind.
        btn_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored uid defaults to 0 when none has been saved.
                requestFamily(PrefUtil.getLong("uid", 0, App.getContext()), mList.get(position).uid);
            }
        });
        ImageUtil.showCircle(im_avatar, bean.images);
        return view;
    }

    private void requestFamily(long userId, String keeperId) {
        // The stored uid is a long and the row's uid a string, so the long is turned to text for
        // the comparison. uid 42 against "42" stops here with a toast; against "43" it goes on to
        // the request.
        if (String.valueOf(userId).equals(keeperId)) {
            ToastUtil.show(App.getContext(), "你不能添加自己");
            return;
        }
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("sendId", userId);
        params.put("type", "1");
        params.put("keeperId", keeperId);
        params.put("msg", "请求添加家人");
        HttpUtil.post(mActivity, "https://api.healthapp.example/json/applyBeFriendV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    // Status "1" shows a fixed confirmation and any other status shows the
                    // server's message; an unparsable reply shows nothing.
                    ToastUtil.show(App.getContext(), "1".equals(info.status) ? "已发送请求" : info.msg);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                // A network error only dismisses the dialog.
                loadingDialog.dismiss();
            }
        });
    }
}
