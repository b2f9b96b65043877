/*
 * Collects a topic proposal (a name, a description and an optional recommended expert), validates
 * it and posts it to the server together with the stored user id. A submit tap clears isSubmit so
 * further taps are ignored. Every path that ends the attempt restores it: failed validation, the
 * login redirect, and both HTTP callbacks. The radio group keeps isRecommend in step with whether
 * the expert rows are shown. A global layout listener infers keyboard visibility from view heights
 * and records it in isOpenKB, which the back icon consults. Three text watchers keep the character
 * counters current.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des：选题征集界面
 */

public class TopicCollectActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    private Context mContext;
    private ImageView im_fanhui;
    private EditText id_et_xt_name;
    private EditText id_et_xt_desc;
    private TextView id_tv_desc_num;
    private RadioGroup id_rg_mavin;
    private RadioButton id_rb_yes;
    private RadioButton id_rb_no;
    private EditText id_et_expert_name;
    private EditText id_et_expert_desc;
    private Button id_btn_submit;
    private LoadingDialog loadingDialog;
    private String topicName;
    private String topicDesc;
    private String expertName;
    private String expertDesc;
    /**
     * Starts at 1, so the expert fields are validated and sent unless the "no" button is chosen;
     * onCheckedChanged is the only place that changes it.
     */
    private int isRecommend = 1;//是否推荐，0不推荐，1推荐
    private LinearLayout id_ll_expert_name;
    private LinearLayout id_ll_expert_desc;
    /**
     * Written by onGlobalLayout; while true, the back icon only hides the keyboard instead of
     * finishing the activity.
     */
    private boolean isOpenKB = false;
    private LinearLayout id_ll_root;
    private ScrollView id_sv_topic;
    /**
     * Double-submit guard: false from the submit tap until the attempt ends, so a second tap in
     * between is only logged.
     */
    private boolean isSubmit = true;
    private TextView id_tv_expert_desc_num;
    private TextView id_tv_xt_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_collect);
        initView();
        initListener();
    }

    private void initView() {

        mContext = this;
        loadingDialog = LoadingDialog.getLoading(this);

        im_fanhui = (ImageView) $(R.id.im_fanhui);
        TextView title = (TextView) $(R.id.tv_Overall_title);

        id_et_xt_name = (EditText) $(R.id.id_et_xt_name);
        id_et_xt_desc = (EditText) $(R.id.id_et_xt_desc);
        id_tv_xt_num = (TextView) $(R.id.id_tv_xt_num);
        id_tv_desc_num = (TextView) $(R.id.id_tv_desc_num);
        id_tv_expert_desc_num = (TextView) $(R.id.id_tv_expert_desc_num);
        id_rg_mavin = (RadioGroup) $(R.id.id_rg_mavin);
        id_rb_yes = (RadioButton) $(R.id.id_rb_yes);
        id_rb_no = (RadioButton) $(R.id.id_rb_no);
        id_et_expert_name = (EditText) $(R.id.id_et_expert_name);
        id_et_expert_desc = (EditText) $(R.id.id_et_expert_desc);
        id_btn_submit = (Button) $(R.id.id_btn_submit);
        id_ll_expert_name = (LinearLayout) $(R.id.id_ll_expert_name);
        id_ll_expert_desc = (LinearLayout) $(R.id.id_ll_expert_desc);
        id_ll_root = (LinearLayout) $(R.id.id_ll_root);
        id_sv_topic = (ScrollView) $(R.id.id_sv_topic);

        title.setText("选题征集");
    }

    private void initListener() {

        im_fanhui.setOnClickListener(this);
        id_btn_submit.setOnClickListener(this);
        id_rg_mavin.setOnCheckedChangeListener(this);
        id_et_expert_desc.addTextChangedListener(new MyTextWatcher("expertDesc"));
        id_et_xt_name.addTextChangedListener(new MyTextWatcher("topicName"));
        id_et_xt_desc.addTextChangedListener(new MyTextWatcher("topicDesc"));

        // Registering on the root's tree observer makes onGlobalLayout run after every layout
        // pass, including those caused by the soft keyboard resizing the window.
        id_ll_root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_btn_submit:
                // The flag is cleared before the keyboard is hidden and validation runs; toSumbit,
                // sumbitTopicInfo or its callbacks must set it back.
                if (isSubmit) {
                    isSubmit = false;
                    OtherUtils.forbidKeyboard(this);
                    toSumbit();
                } else {
                    LogUtil.e("onClick", "请不要重复提交");
                }
                break;
            case R.id.im_fanhui:
                if (isOpenKB) {
                    OtherUtils.forbidKeyboard(this);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Validation also copies the trimmed field values into the fields sumbitTopicInfo sends, so it
     * has to run first; on failure the flag is restored so the user can correct and retry.
     */
    private void toSumbit() {

        boolean b = checkSumbit();
        if (b) {
            sumbitTopicInfo();
        } else {
            isSubmit = true;
        }
    }

    private void sumbitTopicInfo() {

        // A uid of 0 means no stored login: the user is sent to the login screen and submit is
        // re-enabled without any request.
        long uid = PrefUtil.getLong("uid", 0, mContext);
        if (uid == 0) {
            toActivity(LoginActivity.class, "from", "login");
            isSubmit = true;
            return;
        }
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("title", topicName);
        params.put("intro", topicDesc);
        params.put("isRecommend", isRecommend);
        params.put("uid", uid);

        // The expert fields are only sent when recommending, matching checkSumbit, which only
        // requires them when the yes button is checked.
        if(isRecommend == 1){
            params.put("recommendName", expertName);
            params.put("recommendIntro", expertDesc);
        }

        LogUtil.e("选题征集url", "https://api.healthapp.example/json/saveCollectTopic.htm");

        HttpUtil.post(mContext, "https://api.healthapp.example/json/saveCollectTopic.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("选题征集result", result);
                try {
                    // The status is read with getString, so a reply without it throws and skips
                    // the toast. The msg is read with optString and may be empty. Only status "1"
                    // clears the form, but the message is shown either way.
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.optString("msg");

                    if ("1".equals(status)) {
                        clearData();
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
            public void onError(Exception e, String errStr) {

                LogUtil.e("选题征集error", e.getMessage());
                ToastUtil.show(mContext, errStr);
                loadingDialog.dismiss();
                isSubmit = true;
            }
        });
    }

    /**
     * 清除数据
     */
    private void clearData() {

        id_et_xt_name.setText("");
        id_et_xt_desc.setText("");
        id_et_expert_name.setText("");
        id_et_expert_desc.setText("");
    }


    /**
     * Checks run in order and stop at the first empty value, showing its toast. For example, a
     * topic name of "   " trims to "" and reports the name error even if everything else is blank.
     * The expert checks run only when the yes button is checked.
     */
    private boolean checkSumbit() {

        topicName = id_et_xt_name.getText().toString().trim();//选题名称
        topicDesc = id_et_xt_desc.getText().toString().trim();//选题描述
        expertName = id_et_expert_name.getText().toString().trim();//专家名称
        expertDesc = id_et_expert_desc.getText().toString().trim();//专家简介

        if (TextUtils.isEmpty(topicName)) {
            ToastUtil.show(this, "选题名称不能为空");
            return false;
        }

        if (TextUtils.isEmpty(topicDesc)) {
            ToastUtil.show(this, "选题描述不能为空");
            return false;
        }

        if (id_rb_yes.isChecked()) {
            if (TextUtils.isEmpty(expertName)) {
                ToastUtil.show(this, "推荐专家姓名不能为空");
                return false;
            }

            if (TextUtils.isEmpty(expertDesc)) {
                ToastUtil.show(this, "专家简介不能为空");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.id_rb_yes:
                ViewUtils.showViews(View.VISIBLE, id_ll_expert_name, id_ll_expert_desc);
                id_rb_yes.setChecked(true);
                isRecommend = 1;
                break;

            case R.id.id_rb_no:
                ViewUtils.showViews(View.GONE, id_ll_expert_name, id_ll_expert_desc);
                id_rb_no.setChecked(true);
                isRecommend = 0;
                break;
        }
    }

    @Override
    public void onGlobalLayout() {

        // The keyboard is inferred from how much shorter the layout is than the window root. For
        // example, a root of 1920 px and a layout of 1100 px give 820, which exceeds 200 dp (600
        // px at density 3), so the keyboard counts as open.
        int recLen = id_ll_root.getRootView().getHeight() - id_ll_root.getHeight();
        LogUtil.e("initListener", recLen + "");

        View currentFocus = getCurrentFocus();
        LogUtil.e("onGlobalLayout=", currentFocus + "");
        // With no focused view the method returns before updating isOpenKB, so the flag keeps its
        // previous value.
        if (null == currentFocus) {
            return;
        }

        isOpenKB = recLen > DensityUtil.dp2px(mContext, 200);

        if (recLen > DensityUtil.dp2px(mContext, 200)) {

            LogUtil.e("initListener", "键盘打开了");
            switch (currentFocus.getId()) {
                case R.id.id_et_expert_name:
                case R.id.id_et_expert_desc:

                    // Scrolling to the screen height asks for a position past the bottom.
                    // ScrollView limits the target to its maximum scroll, so the expert fields
                    // lying at the end of the form move above the keyboard.
                    int screenHeight = OtherUtils.getScreenHeight(mContext);
                    id_sv_topic.smoothScrollTo(0, screenHeight);
                    break;
            }
        } else {
            LogUtil.e("initListener", "键盘关闭了");
        }
    }


    /**
     * One watcher class serves three fields and picks its counter by the from tag. The tag must
     * exactly match a string passed in initListener; any other value updates nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        public MyTextWatcher(String from) {
            this.from = from;
        }

        private String from;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if ("topicName".equals(from)) {
                // The counter shows the current length over a fixed cap; for example, 7 characters
                // display as "7/20". The cap is only displayed here and is not enforced by this
                // code.
                id_tv_xt_num.setText(s.length() + "/20");
            } else if ("expertDesc".equals(from)) {
                id_tv_expert_desc_num.setText(s.length() + "/50");
            } else if ("topicDesc".equals(from)) {
                id_tv_desc_num.setText(s.length() + "/50");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
