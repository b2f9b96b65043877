/*
 * Shows one of two web tests, chosen by the "BMI_TEST" extra ("TEST1" or "TEST2"), in a WebView
 * built in code and added to rl_test, and lets the user share that test's page. initView sets up
 * ShareBusiness and the views. initData reads the extra and calls getInfo, which builds the
 * WebView only when the network is up. initWebView then loads the page and keeps the loading
 * dialog open until it finishes. The back arrow and the back key step back through web history
 * before closing the screen. onDestroy tears down the WebView and the share listener.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * 类简述：BMI测试webView
 */
public class BMITestActivity extends BaseActivity {

    private ImageView im_fanhui;
    private RelativeLayout rl_test;
    /**
     * Value of the "BMI_TEST" extra; "TEST1" selects test_url1, "TEST2" selects test_url2, and it
     * also picks the share text.
     */
    private String test;
    private String test_url1 = "https://api.app-service.example/d_/WX_share/BMR_test.html";
    private String test_url2 = "https://api.app-service.example/d_/WX_share/BMI_test.html";
    private TextView tv_title;
    private WebView webView;
    private Object info;
    private ShareBusiness mShareBusiness;
    private ImageView im_fenxiang;
    private RelativeLayout rl_bmi;
    /**
     * The four share fields are filled by setShareInfo just before shareTo reads them.
     */
    private String shareTitle;
    private String shareZy;
    private String shareUrl;
    private String shareImageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webView stays null when the screen opened offline, so the arrow then just
                // finishes.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        im_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other test value shares nothing.
                if ("TEST1".equals(test)) {
                    setShareInfo("BMR指数测试", "一天像葛大爷一样瘫着不动，你的身体会消耗多少能量？你三餐又应该吃多少？赶紧来测测", test_url1, "https://api.app-service.example/d_/WX_share/img/BMR_shareICON.jpg");
                    shareTo();
                } else if ("TEST2".equals(test)) {
                    setShareInfo("BMI指数测试", "你的身材够健美么？来看看你有哪位明星的风采~", test_url2, "https://api.app-service.example/d_/WX_share/img/BMI_shareICON.jpg");
                    shareTo();
                }
            }
        });
    }

    private void setShareInfo(String title, String zy, String url, String imageUrl) {
        shareTitle = title;
        shareZy = zy;
        shareUrl = url;
        shareImageUrl = imageUrl;
    }


    private void shareTo() {

        // Does nothing without ShareBusiness or a connection. The content is set on each call, so
        // the latest setShareInfo values are used.
        if (mShareBusiness == null) {
            return;
        }
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.e("回调", "分享成功的回调");
            }
        });
        // An empty image URL falls back to the bundled logo; both callers here pass a URL.
        if (TextUtils.isEmpty(shareImageUrl)) {
            mShareBusiness.setContent("" + shareTitle, shareZy, shareUrl, R.drawable.logo);
        } else {
            mShareBusiness.setContent("" + shareTitle, shareZy, shareUrl, shareImageUrl);
        }

        mShareBusiness.openSharePanel();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            test = intent.getStringExtra("BMI_TEST");
        }
        getInfo();

    }

    private void getInfo() {
        // Offline, this returns before the WebView exists, so the title is not set and webView
        // stays null for the back and destroy paths.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }
        // Built with the application context and sized to fill rl_test, which it joins in
        // initWebView.
        webView = new WebView(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        // If test matches neither value, the WebView is created but never loaded or added to the
        // layout.
        if (!TextUtils.isEmpty(test) && "TEST1".equals(test)) {
            initWebView(test_url1);
        } else if ("TEST2".equals(test)) {
            initWebView(test_url2);
        }

    }

    private void initView() {
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        rl_test = (RelativeLayout) findViewById(R.id.rl_test);
        im_fenxiang = (ImageView) findViewById(R.id.im_fenxiang);
        im_fenxiang.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);

    }

    private void initWebView(String url1) {

        // The dialog shown here is dismissed only in onPageFinished.
        loadingDialog.show();
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are enabled for the test pages.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(url1);
        final WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        };
        webView.setWebChromeClient(webChromeClient); // 设置WebChromeClient类
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }

            /**
             * 监听网页 加载完毕
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Adds nothing to the base behaviour; the dialog still depends on onPageFinished.
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        };
        webView.setWebViewClient(webViewClient);


        rl_test.addView(webView);
    }


    @Override
    protected void onDestroy() {
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
        }
        // The WebView is emptied and destroyed before super.onDestroy. Nulling the field makes
        // later back checks see no WebView.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed while web history exists; otherwise the default handling
            // closes the screen.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Forwards the result to the Umeng share SDK so it can finish a share;
            // super.onActivityResult is not called.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

}
