/*
 * Collects a name, phone number and sex for signing up to the activity whose id arrives as the
 * "pid" intent extra, and posts them to the activityApply endpoint. onCreate binds the views first
 * and only then wires the click listeners. The radio group callback keeps the sex field in step
 * with the checked button, and the save text validates both inputs before toHttp sends the
 * request. A response whose status is "1" returns RESULT_OK with an "isOK" extra to the caller and
 * closes the screen.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 小组活动添加报名
 */

public class XiaoZuAddSignupActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    ImageView im_fanhui, im_share;
    TextView tv_Overall_title, tv_overall_right;
    RadioButton mRadioButton1, mRadioButton2;
    RadioGroup radio_group;
    /**
     * 1 stands for the first radio button and 0 for the second; it starts at 1 to match rb1 being
     * checked in initView.
     */
    int sex = 1;
    EditText et_name, et_phone;
    /**
     * Read once from the launching intent and sent unchanged; it is null if the caller put no
     * "pid" extra.
     */
    String pid;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_add_signup);
        initView();
        initListener();
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        pid = getIntent().getStringExtra("pid");

        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("添加报名");
        mRadioButton1 = $(R.id.rb1);
        mRadioButton2 = $(R.id.rb2);
        // rb1 is checked before the listener is registered, so onCheckedChanged does not run for
        // this initial state and sex keeps its default of 1.
        mRadioButton1.setChecked(true);
        radio_group = $(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(this);
        tv_overall_right = $(R.id.tv_overall_right);
        tv_overall_right.setText("保存");

        et_name = $(R.id.et_name);
        et_phone = $(R.id.et_phone);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id matching neither rb1 nor rb2 leaves sex unchanged.
        switch (checkedId) {
            case R.id.rb1:
                LogUtil.e("tag", "你当前是一个男孩");
                sex = 1;
                break;
            case R.id.rb2:
                LogUtil.e("tag", "你当前是一个女孩");
                sex = 0;
                break;
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_overall_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("msg", "保存");
                // Falls back to 0 when no uid is stored, and that 0 is sent as is.
                long uid= PrefUtil.getLong("uid",0, App.getContext());
                String name=et_name.getText().toString();
                // Only an empty field is rejected; a name of spaces passes this check.
                if (TextUtils.isEmpty(name)){
                    ToastUtil.show(App.getContext(),"请填写姓名");
                    return;
                }
                String phone=et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.show(App.getContext(),"请填写电话号码");
                    return;
                }
                // sex is read from the field at click time, so it reflects the last radio change.
                toHttp(uid,pid,name,sex,phone);
            }
        });

    }

    /**
     * The dialog is shown before the post and dismissed in both callbacks, so it closes on any
     * outcome.
     */
    private void toHttp(long uid, String pid, final String userName, int sex, String phone) {
        Map<String,Object> map=new HashMap<>();
        map.put("uid",uid);
        map.put("pid",pid);
        map.put("userName",userName);
        map.put("sex",sex);
        map.put("phone",phone);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.example/json/activityApply.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("result==",result);

                SimpleInfo simpleInfo= JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Only a parsed body with status "1" finishes the screen; any other status or an
                // unparseable body leaves it open once the dialog is gone.
                if (simpleInfo != null && "1".equals(simpleInfo.status)){
                    Intent intent=new Intent();
                    intent.putExtra("isOK",true);
                    setResult(RESULT_OK,intent);
                    finish();
                }

            }

            @Override
            public void onError(Exception e, String errorMsg) {
                // A failed request only closes the dialog; the entered values stay in place.
                loadingDialog.dismiss();
            }
        });

    }
}
