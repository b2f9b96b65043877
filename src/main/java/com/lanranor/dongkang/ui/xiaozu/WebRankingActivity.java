/*
 * Shows a ranking page in a WebView, with a back button that finishes the activity. onCreate
 * inflates the layout and initData reads the page address from the intent extra "qUrl" and
 * configures the WebView. The page loads in onResume, so it reloads each time the activity returns
 * to the foreground.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.LogUtil;

public class WebRankingActivity extends BaseActivity {


    WebView webView;
    ImageView im_fanhui;

    String qUrl;
    TextView tv_Overall_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_ranking);
        initData();
    }

    public void initData() {

        // The address comes only from the "qUrl" extra of the launching intent.
        qUrl = this.getIntent().getStringExtra("qUrl");
        LogUtil.e("传过来的Url", qUrl);
        webView = (WebView) $(R.id.webView);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);

        tv_Overall_title.setText("排行榜");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 允许JavaScript

        // DOM storage is enabled alongside JavaScript for pages that use web storage.
        settings.setDomStorageEnabled(true);
        // Clearing the cache, disk files included, makes each visit fetch fresh content.
        webView.clearCache(true);

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate reloads the page on every resume.
        webView.loadUrl(qUrl);
    }

}
