/*
 * Binds one group row, showing the member count, the name and a circular avatar, and hides the
 * join label for groups the user already belongs to. It also holds an invite-code join flow:
 * showDialog asks for a code, httpYqm posts it with the stored uid and the group's sid, and on
 * status "1" it marks the bean as a member and posts an EventInXiaoZu. goXZ opens the group's
 * detail screen with its id in the "sid" extra. The loading dialog comes from the Activity passed
 * to the constructor.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInXiaoZu;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuInfo;
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 小组列表
 */
public class XiaoZuListHolder extends BaseViewHolder<XiaoZuInfo.BodyBean> {
    private TextView tv_num = $(R.id.tv_num);
    private TextView tv_name = $(R.id.tv_name);
    private ImageView im_avatar = $(R.id.im_avatar);
    private TextView tv_in = $(R.id.tv_in);

    private LoadingDialog loadingDialog;

    /**
     * The Activity is used only to get the loading dialog; navigation and requests use
     * getContext().
     */
    public XiaoZuListHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.holder_list_xiaozu);
        loadingDialog = LoadingDialog.getLoading(activity);
    }

    @Override
    public void setData(XiaoZuInfo.BodyBean data) {
        super.setData(data);
        if (data != null) {
            tv_num.setText(data.userNum + " 成员");
            tv_name.setText(data.name);
            ImageUtil.showMyCircle(im_avatar, data.images);

            // isMember 1 hides tv_in; any other value shows it, whatever isInvitation holds.
            if (data.isMember == 1) {
                tv_in.setVisibility(View.GONE);
            } else {

                if (data.isInvitation == 1) {
                    tv_in.setVisibility(View.VISIBLE);
                } else {
                    tv_in.setVisibility(View.VISIBLE);

                }
            }

        }

    }

    private void goXZ(long id) {
        Intent intent = new Intent(getContext(), CircleDetailsActivity.class);
        // The id is sent as a string under the key "sid".
        intent.putExtra("sid", id + "");
        getContext().startActivity(intent);
    }

    private void goYq(final XiaoZuInfo.BodyBean data) {
        showDialog(data);
    }

    private void showDialog(final XiaoZuInfo.BodyBean data) {
        new MyDialogEditText(getContext(),
                "邀请码").show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String valur) {
                LogUtil.e("valur", valur);
                // Null or empty input shows a toast and sends no request.
                if (TextUtils.isEmpty(valur)) {

                    ToastUtil.show(App.getContext(), "请输入邀请码");
                } else {
                    httpYqm(valur, data);
                }
            }
        });
    }

    private void httpYqm(String content, final XiaoZuInfo.BodyBean data) {
        // The uid comes from preferences and defaults to 0 when none is stored.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("sid", data.sid);
        map.put("invitation", content);
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/applySocialCircleV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("申请小组result", result);

                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                    // On status "1" the bean is changed in place, but the row is not rebound here,
                    // so tv_in updates only when this item is next bound; the event lets other
                    // screens react.
                    if (simpleInfo.status.equals("1")) {
                        data.isMember = 1;
                        EventBus.getDefault().post(new EventInXiaoZu("进入小组"));
                    }
                }
                // The dialog is dismissed after any parse outcome, and onError dismisses it as
                // well.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String error) {
                loadingDialog.dismiss();
            }
        });
    }
}
