/*
 * Menu screen for the user's questions and answers: each row opens another screen. The ROLE extra
 * from the starting Intent decides whether the answers row and its pending-count badge appear.
 * onResume repeats the role check on every return, so for the "mavin" role the count is fetched
 * again each time and initData redraws the badge.
 */
package com.lanranor.dongkang.ui.fenda;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.AnswerNumInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

/**
 * 我的问答
 */
public class MyWenDaActivity extends BaseActivity implements View.OnClickListener {
    ImageView im_fanhui;
    TextView tv_Overall_title;
    RelativeLayout rl_hd, rl_tg, rl_sy, rl_wg, rl_yhk;
    /**
     * Read once from the ROLE extra in initView. It is null when the extra is missing, and then
     * the answers row is hidden.
     */
    String ROLE;
    TextView tv_wd_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wen_da);
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("是不是专家", ROLE + "");
        // Because this runs on every resume, the pending count is fetched again after returning
        // from MyAnswerActivity.
        if ("mavin".equals(ROLE)) {
            rl_hd.setVisibility(View.VISIBLE);
            initHttp();
        } else {
            rl_hd.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        rl_hd.setOnClickListener(this);
        rl_tg.setOnClickListener(this);
        rl_wg.setOnClickListener(this);
        rl_sy.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
    }

    private void initView() {
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_wd_num = (TextView) $(R.id.tv_wd_num);
        rl_hd = (RelativeLayout) $(R.id.rl_hd);
        rl_tg = (RelativeLayout) $(R.id.rl_tg);
        rl_wg = (RelativeLayout) $(R.id.rl_wg);
        rl_sy = (RelativeLayout) $(R.id.rl_sy);
        rl_yhk = (RelativeLayout) $(R.id.rl_yhk);
        tv_Overall_title.setText("我的问答");
        ROLE = getIntent().getStringExtra("ROLE");
        ViewUtils.showViews(View.GONE, rl_sy);
    }


    /**
     * 待回答的条数
     */
    private void initHttp() {
        // A uid of 0 means no stored login, so only a toast is shown and nothing is fetched.
        long uid = PrefUtil.getLong("uid", 0, MyWenDaActivity.this.getApplicationContext());
        if (uid == 0) {
            ToastUtil.show(MyWenDaActivity.this.getApplicationContext(), "未登录");
        } else {
            String new_url = "https://api.health-app.example/json/needAnswerNum.htm?uid=" + uid;
            LogUtil.e("待回答的url", new_url);
            HttpUtil.post(this, new_url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("待回答的result", result);
                    AnswerNumInfo info = JsonUtil.parseJsonToBean(result, AnswerNumInfo.class);
                    if (info != null) {
                        // The first body entry is taken as the pending count, as a string.
                        initData(info.body.get(0));
                    } else {
                        LogUtil.e("Json解析失败", "待回答");
                    }
                }

                @Override
                public void onError(Exception ex, String error) {
                    // Failures are only logged, so the badge keeps whatever it showed before.
                    LogUtil.e("待回答的error", "" + ex);
                }
            });
        }
    }


    /**
     * Example: null, empty or "0" hides the badge; "7" or "45" is shown as is; any string of three
     * or more characters, such as "100", shows as 99+.
     */
    private void initData(String num) {
        if (TextUtils.isEmpty(num) || num.equals("0")) {
            tv_wd_num.setVisibility(View.GONE);
        } else {
            tv_wd_num.setVisibility(View.VISIBLE);
            if (num.length() >= 3) {
                tv_wd_num.setText("99+");
            } else {
                tv_wd_num.setText(num);
            }
        }

    }


    @Override
    public void onClick(View view) {
        // Each registered row starts its own screen without extras. MyHeardActivity and
        // MyAskedActivity read the uid from preferences themselves.
        switch (view.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.rl_hd:
                startActivity(new Intent(MyWenDaActivity.this, MyAnswerActivity.class));
                break;
            case R.id.rl_tg:
                startActivity(new Intent(MyWenDaActivity.this, MyHeardActivity.class));
                break;
            case R.id.rl_wg:
                startActivity(new Intent(MyWenDaActivity.this, MyAskedActivity.class));
                break;
            case R.id.rl_sy:
                toActivity(WendaDetailActivity.class);
                break;
        }
    }


}
