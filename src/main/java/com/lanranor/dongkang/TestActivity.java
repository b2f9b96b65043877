package com.lanranor.dongkang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The big test page's "天气" (weather) entry: an empty test page with a title and a back button.
 */
public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("天气");
        findViewById(R.id.tv_submit).setVisibility(View.GONE);
        findViewById(R.id.rl_fanhui).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_fanhui) {
            finish();
        }
    }
}
