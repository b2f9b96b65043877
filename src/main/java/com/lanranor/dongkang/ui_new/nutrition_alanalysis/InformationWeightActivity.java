/*
 * Lets the user set a body weight in kilograms on a RulerView, echoing the value in tv_value and
 * keeping it as text in mWeight. The starting value comes from the Tizhong extra, or 53 when that
 * is empty. In chained mode (isLian), the next button forwards the weight to
 * InformationStrengthActivity together with the received nickname, gender, birthday and height.
 * Otherwise the right button returns the weight to the caller, either directly (noHttp) or after
 * the server accepts it. An EventInformationAlter on the default EventBus finishes the screen.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.RulerView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class InformationWeightActivity extends BaseActivity {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_right_ok;
    /**
     * Kept as text, set from the extra, the default or the ruler listener. It is not parsed again
     * after initView, so the string the ruler reports is what gets forwarded or sent.
     */
    String mWeight;
    boolean isLian, noHttp;
    RulerView ruler_height;
    TextView tv_value, tv_unit, tv_ttt;
    TextView tv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_height);

        initView();

        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventInformationAlter message) {
        finish();
    }

    private void initView() {
        isLian = getIntent().getBooleanExtra("isLian", false);
        noHttp = getIntent().getBooleanExtra("noHttp", false);
        mWeight = getIntent().getStringExtra("Tizhong");

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        TAG = "个人资料";
        tv_Overall_title = $(R.id.tv_Overall_title);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_right_ok = $(R.id.tv_right_ok);
        tv_next = $(R.id.tv_next);

        ruler_height = $(R.id.ruler_height);
        tv_value = $(R.id.tv_value);
        tv_unit = $(R.id.tv_unit);
        tv_ttt = $(R.id.tv_ttt);

        tv_Overall_title.setText(TAG);
        tv_ttt.setText("你的体重？");
        tv_unit.setText("kg");

        // 53 is the start value for the ruler, and as "53.0" for the label, when no weight was
        // passed in.
        float weight = 53f;
        if (TextUtils.isEmpty(mWeight)) {
            mWeight = String.valueOf(weight);
        } else {
            // A text that fails to parse is printed and leaves the ruler at 53, while tv_value
            // still shows the received text.
            try {
                weight = Float.parseFloat(mWeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        tv_value.setText(mWeight);
        ruler_height.setValue(weight, 0, 380, 0.1f);
        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(String text) {
                mWeight = text;
                tv_value.setText("" + text);
            }
        });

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
                // Gender defaults to 1 when absent. The strings are passed on as received, null
                // included.
                long gender = getIntent().getLongExtra("gender", 1);
                String birthday = getIntent().getStringExtra("birthday");
                String height = getIntent().getStringExtra("mHeight");
                String name = getIntent().getStringExtra("mNick");

                LogUtil.e("昵称", "" + name);
                LogUtil.e("性别", "" + gender);
                LogUtil.e("生日", "" + birthday);
                LogUtil.e("身高", "" + height);
                LogUtil.e("体重", "" + mWeight);

                Intent intent = new Intent(InformationWeightActivity.this, InformationStrengthActivity.class);
                intent.putExtra("isLian", isLian);
                intent.putExtra("gender", gender);
                intent.putExtra("birthday", birthday);
                intent.putExtra("mHeight", height);
                // Forwards the ruler's current text, or the initial value if the ruler never
                // moved.
                intent.putExtra("mWeight", mWeight);
                intent.putExtra("mNick", name);
                startActivity(intent);
                // Finishing leaves only the next step open in the chain.
                finish();
            }
        });
        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (isLian) {
                    // Closes every registered step, including this one.
                    EventBus.getDefault().post(new EventInformationAlter("close"));
                } else {
                    if (noHttp) {
                        // Neither path checks the value. Whatever text mWeight holds is returned
                        // or sent.
                        noHttpInfo(mWeight);
                    } else {
                        updateInfo(mWeight);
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
     * Returns the weight text under value with RESULT_OK and makes no network call.
     */
    private void noHttpInfo(String value) {
        Intent intent = new Intent();
        intent.putExtra("value", value);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateInfo(final String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // Sends a fixed type code with the inherited uid and the weight text.
        map.put("type", "5");
        map.put("value", value);
        HttpUtil.post(this, "https://api.app.example/json/updateInfoV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改信息result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Only status "1" counts as success, and then the weight is returned under value.
                // Otherwise the server's msg is shown, or a generic failure text when parsing
                // failed.
                if (simpleInfo != null && simpleInfo.status.equals("1")) {
                    ToastUtil.show(App.getContext(), "修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("value", value);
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
