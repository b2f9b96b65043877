/*
 * Lets the user pick one of four strength levels, stored as the codes "1" to "4" in mStrength and
 * shown by swapping the four rows' backgrounds. The starting choice comes from the labourIntensity
 * extra. In chained mode (isLian), the next button requires a choice and forwards it to
 * InformationLabelCareActivity, together with the nickname, gender, birthday, height and weight
 * this screen received. Otherwise the right button sends the code to the server and returns it to
 * the caller on success. Registration on the default EventBus lets one EventInformationAlter close
 * this screen, as in the other steps.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class InformationStrengthActivity extends BaseActivity {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_right_ok;
    TextView tv_next;
    /**
     * Holds the selected code. initView replaces the empty start value with the extra, which may
     * be null, and after that only selectWhat writes it.
     */
    String mStrength = "";
    boolean isLian;
    LinearLayout ll_select_1;
    LinearLayout ll_select_2;
    LinearLayout ll_select_3;
    LinearLayout ll_select_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_strength);

        initView();

        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes on any EventInformationAlter, including the one this screen posts itself when
     * cancelling.
     */
    public void onEventMainThread(EventInformationAlter message) {
        finish();
    }

    private void initView() {
        mStrength = getIntent().getStringExtra("labourIntensity");
        isLian = getIntent().getBooleanExtra("isLian", false);
        LogUtil.e(TAG, "mStrength==" + mStrength);

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        TAG = "个人资料";
        tv_Overall_title = $(R.id.tv_Overall_title);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_right_ok = $(R.id.tv_right_ok);
        tv_next = $(R.id.tv_next);
        ll_select_1 = $(R.id.ll_select_1);
        ll_select_2 = $(R.id.ll_select_2);
        ll_select_3 = $(R.id.ll_select_3);
        ll_select_4 = $(R.id.ll_select_4);

        tv_Overall_title.setText(TAG);
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);

        if (isLian) {
            tv_right_ok.setText("取消");
            ViewUtils.showViews(View.VISIBLE, tv_next);
        } else {
            tv_right_ok.setText("确认");
            ViewUtils.showViews(View.GONE, tv_next);
        }

        // Applies the incoming code. For example, "3" highlights the third row, while null or any
        // other unknown value leaves all four rows plain. In that case the next and confirm
        // buttons refuse to proceed until a row is tapped.
        selectWhat(mStrength);
    }

    private void initListener() {

        // Each row hands its own code to selectWhat, so one tap updates both mStrength and the
        // highlight.
        ll_select_1.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View view) {
                selectWhat("1");
            }
        });
        ll_select_2.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View view) {
                selectWhat("2");
            }
        });
        ll_select_3.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View view) {
                selectWhat("3");
            }
        });
        ll_select_4.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View view) {
                selectWhat("4");
            }
        });

        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // TextUtils.isEmpty covers both null and "", so a screen opened without
                // labourIntensity needs a tapped row before moving on.
                if (TextUtils.isEmpty(mStrength)) {
                    ToastUtil.show(App.getContext(), "请选择一项");
                    return;
                }

                // Gender is read as a long, with 1 as the default when absent. The string values
                // are forwarded exactly as received, null included.
                long gender = getIntent().getLongExtra("gender", 1);
                String birthday = getIntent().getStringExtra("birthday");
                String height = getIntent().getStringExtra("mHeight");
                String weight = getIntent().getStringExtra("mWeight");
                String name = getIntent().getStringExtra("mNick");


                LogUtil.e("昵称", "" + name);
                LogUtil.e("性别", "" + gender);
                LogUtil.e("生日", "" + birthday);
                LogUtil.e("身高", "" + height);
                LogUtil.e("体重", "" + weight);
                LogUtil.e("体力", "" + mStrength);

                Intent intent = new Intent(InformationStrengthActivity.this, InformationLabelCareActivity.class);
                intent.putExtra("isLian", isLian);
                intent.putExtra("gender", gender);
                intent.putExtra("birthday", birthday);
                intent.putExtra("mHeight", height);
                intent.putExtra("mWeight", weight);
                intent.putExtra("mStrength", mStrength);
                intent.putExtra("mNick", name);
                startActivity(intent);
                // Finishing leaves only the next step open, so pressing back from there skips this
                // screen.
                finish();
            }
        });

        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (isLian) {
                    // Every registered step, this one included, finishes on this event.
                    EventBus.getDefault().post(new EventInformationAlter("close"));
                } else {
                    // Passes the current code. The empty check lives in updateInfo, so nothing is
                    // sent without a selection.
                    updateInfo(mStrength);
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

    // Highlights the chosen option and resets the others
    private void selectWhat(String type) {
        // The code is stored before any view changes, so mStrength always equals the last
        // argument, even one that matches no row.
        mStrength = type;
        // All four rows are reset first, so at most one row is highlighted after each call.
        ll_select_1.setBackgroundResource(R.drawable.info_image_unselected2x);
        ll_select_2.setBackgroundResource(R.drawable.info_image_unselected2x);
        ll_select_3.setBackgroundResource(R.drawable.info_image_unselected2x);
        ll_select_4.setBackgroundResource(R.drawable.info_image_unselected2x);
        if ("1".equals(type)) {
            ll_select_1.setBackgroundResource(R.drawable.info_image_selected2x);
        } else if ("2".equals(type)) {
            ll_select_2.setBackgroundResource(R.drawable.info_image_selected2x);
        } else if ("3".equals(type)) {
            ll_select_3.setBackgroundResource(R.drawable.info_image_selected2x);
        } else if ("4".equals(type)) {
            ll_select_4.setBackgroundResource(R.drawable.info_image_selected2x);
        }
    }

    private void updateInfo(final String value) {
        if (TextUtils.isEmpty(value)) {
            ToastUtil.show(App.getContext(), "请选择一项");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // Sends a fixed type code along with the inherited uid and the chosen code.
        map.put("type", "7");
        map.put("value", value);
        HttpUtil.post(this, "https://api.app.example/json/updateInfoV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改信息result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Only status "1" counts as success, and then the code is returned under value in
                // a new intent. Otherwise the server's msg is shown, or a generic failure text
                // when parsing failed.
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
