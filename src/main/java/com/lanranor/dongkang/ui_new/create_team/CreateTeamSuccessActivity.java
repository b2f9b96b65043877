/*
 * Shows a result screen in the team-creation flow, with the title taken from the "title" extra
 * (defaulting to the TAG text) and the message from the "msg" extra. Both the back control and the
 * action button simply finish the screen without setting a result.
 */
package com.lanranor.dongkang.ui_new.create_team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;

/**
 *
 * 小组创建流程
 */
public class CreateTeamSuccessActivity extends BaseActivity {



    RelativeLayout rl_fanhui;//返回按钮
    TextView tv_Overall_title;//标题
    ImageView im_img;//图片
    TextView tv_msg;//图片下面的字
    TextView tv_ok;//开始组建(继续创建)


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_success);
        initView();
        initListener();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateTeamSuccessActivity.this.finish();
            }
        });
        // The action button behaves exactly like back: it only finishes.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateTeamSuccessActivity.this.finish();
            }
        });
    }

    private void initView() {
        TAG = "小组创建流程";

        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        // The TAG text is the default title and is replaced below only when a non-empty "title"
        // extra arrives.
        tv_Overall_title.setText(TAG);

        im_img = (ImageView) $(R.id.im_img);
        tv_msg = (TextView) $(R.id.tv_msg);
        tv_ok = (TextView) $(R.id.tv_ok);

        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        String title = intent.getStringExtra("title");
        // A missing or empty message is normalized to an empty string before it is shown.
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        if (!TextUtils.isEmpty(title)) {
            tv_Overall_title.setText(title);
        }
        tv_msg.setText(msg);
    }
}
