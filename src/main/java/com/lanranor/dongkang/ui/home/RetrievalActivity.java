/*
 * Opens a fixed data-retrieval web page inside a WebView that is created in code and added to the
 * rl_test container. The page is loaded only when the network check passes; otherwise a toast is
 * shown and webView stays null. The loading dialog follows page loads: it is shown when a page
 * starts and hidden when the page finishes or fails. Both the back icon and the system back key
 * step back through the WebView history first, and close the activity only when there is nothing
 * left to go back to.
 */
package com.lanranor.dongkang.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

public class RetrievalActivity extends BaseActivity {

    private WebView webView;
    private RelativeLayout rl_test;
    private LoadingDialog loadingDialog;
    private ImageView im_fanhui;
    private String retrieval_url = "https://api.health-app.example/DemoLiveRadio/NativeApp_liveradio_index_dataRetrieval.html";
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieval);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webView is null when the device was offline at start, so this goes straight to
                // finish().
                if(webView!=null&&webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        getInfo();
    }

    private void getInfo() {
        if (!NetworkStateUtil.instance().isNetworkConnected(RetrievalActivity.this)) {
            ToastUtil.show(RetrievalActivity.this, "网络不给力");
            return;
        }
        // Built with the application context rather than the activity, and attached to rl_test at
        // the end of initWebView.
        webView = new WebView(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        initWebView(retrieval_url);
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        rl_test = (RelativeLayout) findViewById(R.id.rl_test);
        tv_title = (TextView) findViewById(R.id.tv_fanhui_title);
        tv_title.setText("资料助手");
    }

    private void initWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingDialog.dismiss();
            }
        });
        rl_test.addView(webView);
    }
    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView destroyed before super.onDestroy. The field is
        // then nulled so no later call touches the destroyed instance.
        if(webView!=null){
            webView.removeAllViews();
            webView.destroy();
            webView=null;
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        if(webView!=null&&webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }
}
