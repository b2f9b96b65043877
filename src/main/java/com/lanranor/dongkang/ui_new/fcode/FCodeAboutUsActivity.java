/*
 * Shows a contact screen whose title bar is white and titled with TAG, and whose phone field shows
 * the "phone" extra passed in the launching intent. onCreate sets the layout, then initView fills
 * the views and initListener makes the back area finish the activity.
 */
package com.lanranor.dongkang.ui_new.fcode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.OtherUtils;

/**
 * 联系我们页面
 */
public class FCodeAboutUsActivity extends BaseActivity {

    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_overall_right;
    View view_title;

    ImageView im_fafang;//我要发放

    TextView tv_f_num;//F码数量

    TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcode_aboutus);
        initView();
        initListener();
    }


    private void initView() {
        TAG = "联系我们";

        tv_phone  = $(R.id.tv_phone);

        // A missing "phone" extra yields null, which the TextView shows as empty text.
        String phone =  getIntent().getStringExtra("phone");
        tv_phone.setText(phone);

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);

        tv_overall_right = $(R.id.tv_overall_right);
        tv_f_num = $(R.id.tv_f_num);

        im_fafang = $(R.id.im_fafang);


        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        // TAG doubles as the visible heading, so changing it changes the on-screen title too.
        tv_Overall_title.setText(TAG);

        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Closing the activity is the only action this screen wires up.
                finish();
            }
        });
    }

}
