/*
 * Lets the user type one value for a body-data item and saves it to the server. initView reads the
 * title, unit and item key from the launching Intent. An optional "buNum" BaseDataEntryInfo can
 * replace the key and the unit and prefill the field. The save button reads the text field and
 * passes it to goHttp with the stored uid. Only a response with status "1" posts an AddDataEvent,
 * returns the value as the activity result and closes the screen.
 */
package com.lanranor.dongkang.ui.datahealth.input_data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.info_new.data.entry.BaseDataEntryInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单位录入模版
 */
public class UtilInputSelectActivity extends BaseActivity {
    private ImageView im_fanhui;
    private TextView tv_Overall_title;
    private TextView tv_overall_right;
    private TextView tv_msg;
    private EditText et_num;
    LoadingDialog loadingDialog;

    int digits;

    String title = "";
    String unit;
    float max;
    float min;
    float default_num;
    //选择的数值
    String mValue = "";
    /**
     * Sent as the "data" parameter; stays null if neither the "enName" extra nor buNum supplies
     * it.
     */
    String enName = "";

    /**
     * When present, its enName replaces the Intent's "enName" as the key sent to the server, its
     * unit replaces the unit label (falling back to "步" when empty), and its def can prefill the
     * field.
     */
    private BaseDataEntryInfo mBuNumInfo;
    List<String> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_util_input_select);
        initView();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_overall_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is submitted exactly as typed, empty string included; it is also kept
                // in mValue so the success callback returns the same text.
                mValue = et_num.getText().toString();
                // Falls back to 0 when no uid is stored in preferences.
                long uid = PrefUtil.getLong("uid", 0, App.getContext());
                goHttp(uid, enName, mValue);

            }
        });

    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_overall_right = (TextView) $(R.id.tv_overall_right);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_msg = (TextView) $(R.id.tv_msg);
        et_num = (EditText) $(R.id.et_num);
        TextView tv_unit = (TextView) $(R.id.tv_unit);

        // title feeds both the header and the prompt in tv_msg, so it must be set before those
        // texts are built below.
        title = getIntent().getStringExtra("title");
        digits = getIntent().getIntExtra("digits", 0);
        unit = getIntent().getStringExtra("unit");
        max = getIntent().getFloatExtra("max", 0);
        min = getIntent().getFloatExtra("min", 0);
        default_num = getIntent().getFloatExtra("default_num", 0);
        enName = getIntent().getStringExtra("enName");
        mBuNumInfo = getIntent().getParcelableExtra("buNum");
        LogUtil.e(TAG + " 步数info", mBuNumInfo + "");

        tv_unit.setText(unit);
        tv_msg.setText("请录入" + title + "数据，录入的数据将显示在圈内");
        if (mBuNumInfo != null) {
            enName = mBuNumInfo.enName;
            String unit = (TextUtils.isEmpty(mBuNumInfo.unit)) ? "步" : mBuNumInfo.unit;
            tv_unit.setText(unit);
            // A default of "0" leaves the field empty instead of prefilling it.
            if (!mBuNumInfo.def.equals("0")) {
                et_num.setText(mBuNumInfo.def);
            }
        }
        tv_Overall_title.setText(title);
        tv_overall_right.setText("保存");
        tv_overall_right.setVisibility(View.VISIBLE);
        items.clear();
    }


    /**
     * 提交数据
     */
    private void goHttp(long uid, String data, String mData) {

        // The dialog is shown before the request; both callbacks dismiss it, so it never stays up
        // after a reply.
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("data", data);
        params.put("value", mData);
        LogUtil.e("选择的值是：", data);
        LogUtil.e("选择的值是mData：", mData);
        HttpUtil.post(this, "https://api.healthapp.example/json/saveOneBodyMeta.htm", params,
                new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String str) {
                        loadingDialog.dismiss();
                        LogUtil.e("提交数据", str);
                        SimpleInfo info = JsonUtil.parseJsonToBean(str, SimpleInfo.class);
                        // The toast with info.msg appears for every parsed reply, but only status
                        // "1" counts as saved; any other status keeps the screen open for another
                        // try.
                        if (info != null) {
                            ToastUtil.show(UtilInputSelectActivity.this, info.msg);
                            if ("1".equals(info.status)) {
                                // Subscribers get an event labelled "步数" with the value, and the
                                // caller receives the same text under "value" with RESULT_OK.
                                EventBus.getDefault().post(new AddDataEvent("步数", mValue));

                                Intent intent = new Intent();
                                intent.putExtra("value", mValue);
                                UtilInputSelectActivity.this.setResult(Activity.RESULT_OK, intent);
                                finish();


                            }
                        } else {
                            // An unparseable body is only logged: no toast appears and the screen
                            // stays open.
                            LogUtil.e("提交数据", "JSON解析失败");
                        }
                    }

                    @Override
                    public void onError(Exception e, String msg) {
                        // Errors only close the dialog; no message is shown and the user can tap
                        // save again.
                        loadingDialog.dismiss();
                    }
                });
    }
}
