/*
 * Shows a web page in an in-app WebView under a title bar. The title and URL come from the "title"
 * and "loadUrl" extras; an empty title shows "服务协议" and an empty URL loads a bundled asset page.
 * The WebViewClient keeps link navigation inside the WebView. Both the back arrow and the system
 * back key close the screen with AnimUtil's back transition.
 */
package com.lanranor.dongkang.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.AnimUtil;

@Deprecated
public class ProtocolActivity extends BaseActivity  {

    private ImageView iv_rback;
    private WebView webview;
    TextView tv_Overall_title;
    String title;
    String loadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initView();
        variousClick();
    }

    private void initView() {
        loadUrl=getIntent().getStringExtra("loadUrl");
        title = getIntent().getStringExtra("title");
        iv_rback =  findViewById(R.id.im_fanhui);
        tv_Overall_title= findViewById(R.id.tv_Overall_title);
        // Empty covers both a missing extra and an empty string.
        if (TextUtils.isEmpty(title)){
            tv_Overall_title.setText("服务协议");
        }else {
            tv_Overall_title.setText(title);
        }
        // JavaScript and DOM storage are both turned on below, so pages that use localStorage can
        // work.
        webview =  findViewById(R.id.webview);
          /*
         * 设置浏览器的属性
         */
        WebSettings settings = webview.getSettings();


        //在js里开启javaScript脚本支持
        settings.setJavaScriptEnabled(true);
        // 使用localStorage则必须打开(js),localStorage支持
        settings.setDomStorageEnabled(true);

        // 设置不用系统浏览器打开,直接显示在当前Webview
        webview.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Loading the link in the same view and returning true
                                         // keeps every followed link inside this WebView rather
                                         // than handing it to another app.
                                         view.loadUrl(url);
                                         return true;
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         super.onPageFinished(view, url);
                                     }

                                     // 访问网络时出错时回调
                                     @Override
                                     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                         super.onReceivedError(view, errorCode, description, failingUrl);
                                     }
                                 }
        );
        if (!TextUtils.isEmpty(loadUrl)){
            webview.loadUrl(loadUrl);
        }else {
            webview.loadUrl("file:///android_asset/UserAgreeent.html");
        }

    }

    private void variousClick() {
        iv_rback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes before AnimUtil.back so the exit transition applies to this closing
                // screen.
                finish();
                AnimUtil.back(ProtocolActivity.this);
            }
        });
    }


    /**
     * The system back key gets the same exit transition as the back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AnimUtil.back(ProtocolActivity.this);
    }



}
