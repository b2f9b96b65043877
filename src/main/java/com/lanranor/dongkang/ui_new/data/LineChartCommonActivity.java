/*
 * Shows a chart page in a WebView, using the "title" and "lineChartUrl" intent extras. onCreate
 * runs initView, initData and initListener in that order. initData shows the inherited loading
 * dialog, loads the URL through WebViewUtil and dismisses the dialog when the page finishes
 * loading. Tapping the back image closes the screen.
 */
package com.lanranor.dongkang.ui_new.data;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.WebViewUtil;

/**
 * 线状图 公共 webview
 */
public class LineChartCommonActivity extends BaseActivity {

    private WebView mChartWebview;
    private ImageView mImFanhui;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        mChartWebview = (WebView) findView(R.id.chart_webview);

        mImFanhui = (ImageView) findView(R.id.im_fanhui);
        mTvTitle = (TextView) findView(R.id.tv_title);

        String title = getIntent().getStringExtra("title");
        mTvTitle.setText(title);
    }

    private void initData() {
        // The dialog stays up until onPageFinished below dismisses it, so it covers the whole page
        // load.
        loadingDialog.show();

        String lineChartUrl = getIntent().getStringExtra("lineChartUrl");
        WebViewUtil.loadHtmlByUrl(mChartWebview, lineChartUrl);
        mChartWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {
        // The activity is its own click listener, and onClick passes each click to the base class
        // before handling it.
        mImFanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
        }

    }
}
