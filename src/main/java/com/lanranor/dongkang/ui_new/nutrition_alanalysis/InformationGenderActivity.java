/*
 * Lets the user choose one of two gender values, 1 or 2, and draws that choice. It then does one
 * of three things with it, depending on the "isLian" and "noHttp" intent extras: forward it to the
 * birthday screen, hand it straight back to the caller, or save it on the server first. The screen
 * registers with EventBus in initView and unregisters in onDestroy. While registered, any posted
 * EventInformationAlter closes it, and that includes the one its own right button posts in
 * "isLian" mode.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class InformationGenderActivity extends BaseActivity {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    ImageView im_man;
    TextView tv_man;
    ImageView im_woman;
    TextView tv_woman;
    TextView tv_right_ok;
    TextView tv_next;
    LinearLayout ll_man;
    LinearLayout ll_woman;

    /**
     * Selected gender: 1 draws the man row and any other value draws the woman row. It starts from
     * the "sex" extra (default 1) and each row click overwrites it.
     */
    long gender = 1;
    /**
     * Chained-setup flag from the intent. It decides the right button's text, whether tv_next is
     * shown, and what the right button does.
     */
    boolean isLian;
    /**
     * When true and "isLian" is false, the right button returns the choice without a network call.
     */
    boolean noHttp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_gender);
        initView();
        initListener();
        initgender();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every EventInformationAlter. In "isLian" mode the
     * right button posts one, so this screen closes itself along with any other subscriber.
     */
    public void onEventMainThread(EventInformationAlter msg) {
        finish();
    }

    private void initView() {
        EventBus.getDefault().register(this);
        // The incoming value uses the key "sex", but tv_next forwards it under "gender".
        gender = getIntent().getLongExtra("sex", 1);
        isLian = getIntent().getBooleanExtra("isLian", false);
        noHttp = getIntent().getBooleanExtra("noHttp",false);
        TAG = "个人资料";
        tv_Overall_title = $(R.id.tv_Overall_title);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_right_ok = $(R.id.tv_right_ok);
        im_man = $(R.id.im_man);
        tv_man = $(R.id.tv_man);
        im_woman = $(R.id.im_woman);
        tv_woman = $(R.id.tv_woman);
        tv_next = $(R.id.tv_next);
        ll_man = $(R.id.ll_man);
        ll_woman = $(R.id.ll_woman);
        tv_Overall_title.setText(TAG);

        // In "isLian" mode the right button reads "取消" and tv_next is visible. Otherwise it reads
        // "确认" and tv_next is hidden, so there is no forward step.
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
        // Each row only stores its value (1 for man, 2 for woman) and redraws. Nothing is saved
        // until the right button or tv_next is pressed.
        ll_man.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                gender = 1;
                initgender();
            }
        });
        ll_woman.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                gender = 2;
                initgender();
            }
        });
        tv_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("选择了", gender + "");
                // mNick is not used here. It is passed through from the incoming intent so the
                // later steps receive it together with isLian and gender.
                String mNick = getIntent().getStringExtra("mNick");
                Intent intent = new Intent(InformationGenderActivity.this, InformationBirthdayActivity2.class);
                intent.putExtra("isLian", isLian);
                intent.putExtra("gender", gender);
                intent.putExtra("mNick", mNick);
                startActivity(intent);
                // Finishing means this step is not left on the back stack once the birthday screen
                // opens.
                finish();
            }
        });
        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The checks run in order: "isLian" wins over "noHttp", and only when both are
                // false is the value sent to the server.
                if (isLian) {
                    //连续设置资料
                    EventBus.getDefault().post(new EventInformationAlter("close"));
                }else if(noHttp){
                    noHttpInfo(gender);
                } else {
                    //单独修改
                    updateInfo(gender);
                }
            }
        });
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    /**
     * The else branch covers every value except 1. For example, a "sex" extra of 0 draws woman as
     * selected, while gender itself stays 0 until a row is clicked.
     */
    private void initgender() {
        if (gender == 1) {
            im_man.setImageResource(R.drawable.image_man_selected2x);
            im_woman.setImageResource(R.drawable.image_woman_unselected2x);
            tv_man.setBackgroundResource(R.drawable.information_btn_icon_selectedx);
            tv_woman.setBackgroundResource(R.drawable.shape_btn_f5_5dp);
            tv_man.setTextColor(OtherUtils.getColor(R.color.white));
            tv_woman.setTextColor(OtherUtils.getColor(R.color.char_color16));
        } else {
            im_man.setImageResource(R.drawable.image_man_unselected2x);
            im_woman.setImageResource(R.drawable.image_woman_selected2x);
            tv_woman.setBackgroundResource(R.drawable.information_btn_icon_selectedx);
            tv_man.setBackgroundResource(R.drawable.shape_btn_f5_5dp);
            tv_man.setTextColor(OtherUtils.getColor(R.color.char_color16));
            tv_woman.setTextColor(OtherUtils.getColor(R.color.white));
        }
    }

    /**
     * 修改信息
     *
     * @param gend 性别
     */
    private void updateInfo(final long gend) {
        // Sends uid (from BaseActivity), the field selector type "3" and the long gender as
        // "value". The height screen uses the same endpoint with type "6".
        Map<String, Object> params = new HashMap();
        params.put("uid", uid);
        params.put("type", "3");
        params.put("value", gend);
        HttpUtil.post(this, "https://api.example/json/updateInfoV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改信息result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Only a parsed response whose status equals "1" counts as success. The caller
                // then gets RESULT_OK with the gender under "sex", which is a different key from
                // the "value" that noHttpInfo uses.
                if (info != null && info.status.equals("1")) {
                    ToastUtil.show(App.getContext(), "修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("sex", gend);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Shows the server's msg when the response parsed, and "修改失败" when parsing
                    // returned null. The screen stays open in both cases so the user can retry.
                    ToastUtil.show(App.getContext(), info != null ? info.msg : "修改失败");
                }
            }

            @Override
            public void onError(Exception ex, String error) {

            }
        });
    }

    /**
     * 非网络修改
     * @param msg 性别
     */
    private void noHttpInfo(long msg){
        // Returns the choice under "value" with RESULT_OK and closes, without contacting the
        // server.
        Intent intent = new Intent();
        intent.putExtra("value", msg);
        setResult(RESULT_OK, intent);
        finish();
    };
}
