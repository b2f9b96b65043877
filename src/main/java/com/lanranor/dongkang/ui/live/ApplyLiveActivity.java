/*
 * Collects a live-broadcast application form, validates it and posts it to the server with the
 * stored uid. A tap on submit clears the isSubmit guard, hides the keyboard and runs checkSumbit,
 * which snapshots the seven trimmed fields and checks them in a fixed order. applyLiveInfo then
 * either sends the user to login or posts the snapshot, and finishes the screen when the server
 * status is "1". Every exit path sets isSubmit back to true. Separately, text watchers keep the
 * character counters current, and a global layout listener infers the soft keyboard's state from
 * the height difference and scrolls the form toward the focused field.
 */
package com.lanranor.dongkang.ui.live;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ProvingUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请直播
 */
public class ApplyLiveActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private Context mContext;
    private ImageView im_fanhui;
    private TextView tv_title;
    private EditText id_et_live_title;
    private EditText id_et_live_content_desc;
    private EditText id_et_user_name;
    private EditText id_et_user_desc;
    private EditText id_et_phone;
    private EditText id_et_weixin;
    private EditText id_et_email;
    private TextView id_tv_live_title_num;
    private TextView id_tv_live_content_num;
    private TextView id_tv_seniori_desc_num;
    private Button id_btn_apply_live;
    private String liveTitle;
    private String liveDesc;
    private String userName;
    private String userInfo;
    private String phoneNum;
    private String wxNum;
    private String email;
    private LoadingDialog loadingDialog;
    private LinearLayout id_ll_root;
    /**
     * Written only by onGlobalLayout, and read by the back button to choose between hiding the
     * keyboard and finishing.
     */
    private boolean isOpenKB = false;
    private ScrollView id_sv_apply;
    /**
     * Guards against a second submit while one is in progress. It is reset on failed validation,
     * on the login redirect and in both network callbacks, and any new exit path must reset it too
     * or the button stays dead.
     */
    private boolean isSubmit = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_live);
        // Assigned before the listeners are registered because onGlobalLayout and the network
        // callbacks pass mContext to DensityUtil, HttpUtil and ToastUtil.
        mContext = this;
        initView();
        // Must run after initView, since it dereferences the views that initView assigns.
        initListener();
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(ApplyLiveActivity.this);
        im_fanhui = $(R.id.im_fanhui);
        tv_title = $(R.id.tv_title);
        id_et_live_title = $(R.id.id_et_live_title);
        id_et_live_content_desc = $(R.id.id_et_live_content_desc);
        id_et_user_name = $(R.id.id_et_user_name);
        id_et_user_desc = $(R.id.id_et_user_desc);
        id_et_phone = $(R.id.id_et_phone);
        id_et_weixin = $(R.id.id_et_weixin);
        id_et_email = $(R.id.id_et_email);
        id_tv_live_title_num = $(R.id.id_tv_live_title_num);
        id_tv_live_content_num = $(R.id.id_tv_live_content_num);
        id_tv_seniori_desc_num = $(R.id.id_tv_seniori_desc_num);
        id_btn_apply_live = $(R.id.id_btn_apply_live);
        id_ll_root = $(R.id.id_ll_root);
        id_sv_apply = $(R.id.id_sv_apply);
        tv_title.setText("申请直播");
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_btn_apply_live.setOnClickListener(this);
        // The tag string picks which counter the watcher updates. Any tag other than "liveTitle"
        // or "liveDesc", such as "senioriDesc", falls through to the qualification counter.
        id_et_live_title.addTextChangedListener(new MyTextWatcher("liveTitle"));
        id_et_live_content_desc.addTextChangedListener(new MyTextWatcher("liveDesc"));
        id_et_user_desc.addTextChangedListener(new MyTextWatcher("senioriDesc"));
        //监听布局变化，判断键盘状态
        id_ll_root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_apply_live:
                // The flag is cleared before validation starts, so a rapid second tap is only
                // logged and no second request is sent.
                if (isSubmit) {
                    isSubmit = false;
                    // The keyboard is hidden on every accepted tap, whether or not validation
                    // later passes.
                    OtherUtils.forbidKeyboard(this);
                    toApplyLive();
                } else {
                    LogUtil.e("onClick", "请不要重复提交");
                }
                break;
            case R.id.im_fanhui:
                // While the keyboard is open, the first back tap only hides it. A later tap
                // finishes the screen once onGlobalLayout has set isOpenKB to false.
                if (isOpenKB) {
                    OtherUtils.forbidKeyboard(this);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void toApplyLive() {
        if (checkSumbit()) {
            applyLiveInfo();
        } else {
            // Re-enables the button so the user can correct the field named in the toast and
            // submit again.
            isSubmit = true;
        }
    }

    //申请直播
    private void applyLiveInfo() {
        // 0 is the default when no uid is stored, and it is treated as not logged in.
        long uid = PrefUtil.getLong("uid", 0, ApplyLiveActivity.this);
        if (uid == 0) {
            // The form stays filled in, and the reset flag lets the user submit again after
            // returning from login.
            toActivity(LoginActivity.class, "from", "login");
            isSubmit = true;
            return;
        }
        loadingDialog.show();
        // The values are the fields checkSumbit just captured, so they match what passed
        // validation and not any text typed later.
        Map<String, Object> map = new HashMap<>();
        map.put("title", liveTitle);
        map.put("content", liveDesc);
        map.put("userName", userName);
        map.put("userInfo", userInfo);
        map.put("userPhone", phoneNum);
        map.put("userWeChat", wxNum);
        map.put("userEmail", email);
        map.put("uid", uid);
        LogUtil.e("直播申请url", "https://api.liveapp.example/json/saveLiveApply.htm");
        HttpUtil.post(mContext, "https://api.liveapp.example/json/saveLiveApply.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("直播申请result", result);
                try {
                    JSONObject jsObj = new JSONObject(result);
                    // getString throws if status is missing. Then neither the toast nor
                    // finish happens, but finally still resets the flag and dialog.
                    String status = jsObj.getString("status");
                    String msg = jsObj.optString("msg");
                    // Only status "1" closes the screen. Either way the server's msg is toasted;
                    // optString yields an empty string when msg is absent.
                    if ("1".equals(status)) {
                        finish();
                    }
                    ToastUtil.show(mContext, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    isSubmit = true;
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("直播申请error", e.getMessage());
                ToastUtil.show(mContext, errorMsg);
                loadingDialog.dismiss();
                isSubmit = true;
            }
        });
    }

    /**
     * Reads all seven fields first, trimming each so whitespace-only input counts as empty, then
     * stops at the first failing check with a single toast. For example, an empty title together
     * with a bad phone number shows only the title message.
     */
    private boolean checkSumbit() {
        liveTitle = id_et_live_title.getText().toString().trim();
        liveDesc = id_et_live_content_desc.getText().toString().trim();
        userName = id_et_user_name.getText().toString().trim();
        userInfo = id_et_user_desc.getText().toString().trim();
        phoneNum = id_et_phone.getText().toString().trim();
        wxNum = id_et_weixin.getText().toString().trim();
        email = id_et_email.getText().toString().trim();
        if (TextUtils.isEmpty(liveTitle)) {
            ToastUtil.show(ApplyLiveActivity.this, "直播主题不能为空");
            return false;
        }
        if (TextUtils.isEmpty(liveDesc)) {
            ToastUtil.show(ApplyLiveActivity.this, "内容简介不能为空");
            return false;
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(ApplyLiveActivity.this, "自荐人姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(userInfo)) {
            ToastUtil.show(ApplyLiveActivity.this, "资历简介不能为空");
            return false;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(ApplyLiveActivity.this, "联系电话不能为空");
            return false;
        }
        // The format rules live in ProvingUtil. Each format check runs only after its emptiness
        // check has passed.
        if (!ProvingUtil.checkPhone(phoneNum)) {
            ToastUtil.show(ApplyLiveActivity.this, "联系电话不合法");
            return false;
        }

        if (TextUtils.isEmpty(wxNum)) {
            ToastUtil.show(ApplyLiveActivity.this, "微信不能为空");
            return false;
        }
        if (!ProvingUtil.checkWeixin(wxNum)) {
            ToastUtil.show(ApplyLiveActivity.this, "微信不合法");
            return false;
        }

        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(ApplyLiveActivity.this, "邮箱不能为空");
            return false;
        }
        if (!ProvingUtil.checkEmail(email)) {
            ToastUtil.show(ApplyLiveActivity.this, "邮箱不合法");
            return false;
        }
        return true;
    }

    /**
     * One instance per counted field, holding the tag that selects its counter TextView.
     */
    private class MyTextWatcher implements TextWatcher {
        private String from;

        public MyTextWatcher(String from) {
            this.from = from;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if ("liveTitle".equals(from)) {
                // The count is the field's current length, including spaces: typing "abc" shows
                // "3/20". The watcher only displays the count and does not truncate input.
                id_tv_live_title_num.setText(charSequence.length() + "/20");
            } else if ("liveDesc".equals(from)) {
                id_tv_live_content_num.setText(charSequence.length() + "/50");
            } else {
                id_tv_seniori_desc_num.setText(charSequence.length() + "/50");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    //监听键盘
    @Override
    public void onGlobalLayout() {
        // When the soft keyboard shrinks the layout, the root view keeps its height and the
        // difference grows. For example, a 1920px root and a 1100px layout give 820px, which
        // exceeds 200dp at density 3 (600px), so the keyboard is counted as open.
        int heightDiff = id_ll_root.getRootView().getHeight() - id_ll_root.getHeight();
        LogUtil.e("initListener", "" + heightDiff);
        View currentFocus = getCurrentFocus();
        LogUtil.e("onGlobalLayout=",  "" + currentFocus);
        // With no focused view, isOpenKB keeps its previous value.
        if (currentFocus == null)
            return;
        // The 200dp threshold is converted to pixels so the decision is the same on every screen
        // density.
        if (heightDiff > DensityUtil.dp2px(mContext, 200.0f)) { // 说明键盘是弹出状态
            isOpenKB = true;
            LogUtil.e("initListener", "键盘打开了");
            // Lower fields get larger scroll targets. The title field at the top gets no scroll.
            switch (currentFocus.getId()) {//获取焦点的edittext控件
                case R.id.id_et_live_title:
                    break;
                case R.id.id_et_live_content_desc:
                    id_sv_apply.smoothScrollTo(0, DensityUtil.dp2px(mContext, 0));
                    break;
                case R.id.id_et_user_name:
                case R.id.id_et_user_desc: //简介
                    id_sv_apply.smoothScrollTo(0, DensityUtil.dp2px(mContext, 213));
                    break;
                case R.id.id_et_phone:
                case R.id.id_et_weixin:
                case R.id.id_et_email:
                    // ScrollView clamps smoothScrollTo to its scroll range, so a target as large
                    // as the screen height scrolls as far down as the content allows.
                    id_sv_apply.smoothScrollTo(0, OtherUtils.getScreenHeight(mContext));
                    break;
                default:
                    break;
            }
        } else {
            // A small or zero difference is treated as the keyboard being closed.
            isOpenKB = false;
            LogUtil.e("initListener", "键盘关闭了");
        }
    }
}
