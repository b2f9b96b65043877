/*
 * Shows the usage help page: it sets the header text, configures the WebView and loads index.html
 * from the app's assets, and the back icon finishes the activity.
 */
package com.lanranor.dongkang.ui.pyp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.view.ListViewForScrollView;

public class PaiyipaiHelpActivity extends BaseActivity implements View.OnClickListener{


    private ImageView fanhui;// 返回
    private TextView title;// 标题
    private WebView webview;
    private ListViewForScrollView lv_right;
    private ListViewForScrollView lv_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // initView must run first, since initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        fanhui.setOnClickListener(this);
    }

    private void initData() {
        title.setText("使用帮助");
        WebSettings webSettings = webview.getSettings();
        //页面按宽度缩放以适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // A wide viewport makes the WebView use the page's own viewport width, and overview mode
        // then zooms out until that width fits the screen.
        webSettings.setUseWideViewPort(true);
        webview.loadUrl("file:///android_asset/index.html");
    }


    private void initView() {
        fanhui = (ImageView) findViewById(R.id.im_fanhui);
        title = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.webview);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
        }
    }
}
