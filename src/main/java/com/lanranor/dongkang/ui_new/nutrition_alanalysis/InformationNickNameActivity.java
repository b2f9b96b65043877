/*
 * Lets the user enter or edit a name that must be non-empty and at least two characters long. The
 * launch intent picks the mode. With isLian set, this is one step of a chained form, and the next
 * button forwards the name as mNick to the gender screen. Otherwise the right button confirms: it
 * returns the name to the caller directly when noHttp is set, or first posts it to the server and
 * returns it on success. While alive, each instance is registered on the default EventBus, so any
 * posted EventInformationAlter closes it.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInformationAlter;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class InformationNickNameActivity extends BaseActivity {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_right_ok;
    EditText et_name;
    TextView tv_next;
    /**
     * Read from the launch intent. When true, the right button cancels the whole chain and tv_next
     * is shown.
     */
    boolean isLian;
    String mNick;
    /**
     * Only read when isLian is false. When true, confirming returns the name without any server
     * call.
     */
    boolean noHttp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_nickname);

        initView();

        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes on any EventInformationAlter whatever its content, so one cancel closes every
     * registered step at once.
     */
    public void onEventMainThread(EventInformationAlter message) {
        finish();
    }

    private void initView() {
        isLian = getIntent().getBooleanExtra("isLian", false);
        noHttp = getIntent().getBooleanExtra("noHttp", false);
        mNick = getIntent().getStringExtra("name");

        // Must stay paired with the unregister in onDestroy so the bus drops this activity once it
        // is destroyed.
        EventBus.getDefault().register(this);

        TAG = "个人资料";
        tv_Overall_title = $(R.id.tv_Overall_title);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_right_ok = $(R.id.tv_right_ok);
        et_name = $(R.id.et_name);
        tv_next = $(R.id.tv_next);

        // A preset name is shown with the cursor after its last character. With no name the field
        // stays empty.
        if (!TextUtils.isEmpty(mNick)) {
            et_name.setText(mNick);
            int len = mNick.length();
            if (len > 0) {
                et_name.setSelection(mNick.length());
            }
        }

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e(TAG, "" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        OtherUtils.setEditTextInhibitInputSpaChat(et_name, false);

        OtherUtils.showKeyboard(et_name);

        tv_Overall_title.setText(TAG);
        // Chained mode shows tv_next and turns the right button into a cancel. Edit mode hides
        // tv_next and makes the right button confirm.
        if (isLian) {
            tv_right_ok.setText("取消");
            ViewUtils.showViews(View.VISIBLE, tv_next);
        } else {
            tv_right_ok.setText("确认");
            ViewUtils.showViews(View.GONE, tv_next);
        }
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);
    }

    private void initListener() {

        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                String name = et_name.getText().toString();

                // The empty check trims the text first, so a name of only spaces is rejected here.
                // The length check counts the untrimmed text: "A" is rejected and "Al" passes.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtil.showToast(InformationNickNameActivity.this, "请输入姓名");
                    return;
                }
                if (name.length() < 2) {
                    ToastUtil.showToast(InformationNickNameActivity.this, "姓名不够长");
                    return;
                }
                Intent intent = new Intent(InformationNickNameActivity.this, InformationGenderActivity.class);
                intent.putExtra("isLian", isLian);
                intent.putExtra("mNick", name);
                startActivity(intent);
                // Finishing after the start keeps only the current step in the stack, so pressing
                // back on the gender screen does not come back here.
                finish();
            }
        });

        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (isLian) {
                    // This activity also receives the event through onEventMainThread, so it
                    // finishes together with the other registered steps.
                    EventBus.getDefault().post(new EventInformationAlter("close"));
                } else {
                    if (noHttp) {
                        noHttpInfo();
                    } else {
                        updateInfo();
                    }
                }
            }
        });

        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns the name to the caller with RESULT_OK and makes no server call.
     */
    private void noHttpInfo() {

        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入姓名");
            return;
        }
        if (name.length() < 2) {
            ToastUtil.showToast(this, "姓名不够长");
            return;
        }
        Intent intent = new Intent();
        // The direct path returns the name under the key value, while updateInfo returns it under
        // name.
        intent.putExtra("value", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateInfo() {
        final String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入姓名");
            return;
        }
        if (name.length() < 2) {
            ToastUtil.showToast(this, "姓名不够长");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Sends the inherited uid, a fixed type code and the new name.
        map.put("uid", uid);
        map.put("type", "2");
        map.put("value", name);
        HttpUtil.post(this, "https://api.app.example/json/updateInfoV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改信息result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Only status "1" counts as success. On success the launch intent itself, with
                // name added, becomes the result. Otherwise the server's msg is shown, or a
                // generic failure text when the reply could not be parsed.
                if (simpleInfo != null && simpleInfo.status.equals("1")) {
                    ToastUtil.show(App.getContext(), "修改成功");
                    Intent intent = getIntent();
                    intent.putExtra("name", name);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.show(App.getContext(), simpleInfo != null ? simpleInfo.msg : "修改失败");
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {

            }
        });
    }

}
