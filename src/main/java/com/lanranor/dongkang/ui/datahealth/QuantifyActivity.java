/*
 * Shows a menu screen with two entries that both open BMITestActivity, passing the "BMI_TEST"
 * extra as "TEST1" or "TEST2"; the back image just finishes. onCreate calls initView before
 * initListener because the listeners attach to the views that initView looks up.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;

public class QuantifyActivity extends BaseActivity {

    private LinearLayout health_test1;
    private LinearLayout health_test2;
    private ImageView im_fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantity);
        initView();
        initListener();
    }
    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        health_test1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without requesting a result, so nothing comes back to this screen.
                Intent intent = new Intent(QuantifyActivity.this, BMITestActivity.class);
                intent.putExtra("BMI_TEST", "TEST1");
                startActivity(intent);
            }
        });
        health_test2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuantifyActivity.this, BMITestActivity.class);
                intent.putExtra("BMI_TEST", "TEST2");
                startActivity(intent);
            }
        });
    }

    private void initView() {
        health_test1 = (LinearLayout) findViewById(R.id.health_test1);
        health_test2 = (LinearLayout) findViewById(R.id.health_test2);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        ((TextView) findViewById(R.id.tv_title)).setText("量化身体");
    }
}
