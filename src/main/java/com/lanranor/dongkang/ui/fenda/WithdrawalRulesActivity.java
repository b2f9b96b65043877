/*
 * Shows the withdrawal rules in a WebView, loading the loadUrl intent extra when one is given and
 * the bundled tixianguize.html asset otherwise. Both the back icon and the back key close the
 * screen and then call AnimUtil.back.
 */
package com.lanranor.dongkang.ui.fenda;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.AnimUtil;

/**
 * 提取规则页面，可由调用方传入url，否则加载本地规则页
 */

public class WithdrawalRulesActivity extends BaseActivity{

    private ImageView iv_rback;
    private WebView webview;
    String loadUrl;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initView();
        variousClick();
    }


    private void initView(){
        // A missing or empty loadUrl extra falls back to the asset page below.
        loadUrl = getIntent().getStringExtra("loadUrl");
        iv_rback = (ImageView) findViewById(R.id.im_fanhui);
        webview = (WebView) findViewById(R.id.webview);
        title = (TextView)findViewById(R.id.title);
        // The title stays the same whichever page is loaded.
        title.setText("提取规则");
        if (!TextUtils.isEmpty(loadUrl)){
            webview.loadUrl(loadUrl);
        }else {
            webview.loadUrl("file:///android_asset/tixianguize.html");
        }

    }

    private void variousClick(){
        iv_rback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs after finish, the same order used in onBackPressed.
                AnimUtil.back(WithdrawalRulesActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AnimUtil.back(this);
    }
}
