/*
 * Shows one health-library entry in an X5 web view built in code and added to the webView1 frame,
 * loading the path extra or a wiki page built from nameId. Alongside the page load, initHttp posts
 * nameId to fetch articleId, which the add button needs to open SupplementActivity. That button
 * stays hidden until one second after a page finishes loading. For fullscreen video the chrome
 * client swaps the frame for the video view and puts it back on exit, and onDestroy detaches and
 * destroys the web view.
 */
package com.lanranor.dongkang.ui_new.health_library;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HeaalthLibraDetailsBean;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 健康百科详情
 */
public class HealthLibrayDetailsActivity extends BaseActivity {
    TextView tv_Overall_title;
    FrameLayout webView1;
    /**
     * Created in initView rather than inflated, so it exists only after setContentView and
     * initView have run.
     */
    X5WebView mWebView;

    String title;
    String nameId;
    String mHomeUrl;
    View rl_fanhui;

    View view_title;
    RelativeLayout rl_add;
    /**
     * May come from the articleId extra, then is overwritten by the first body element of the
     * lookup reply when one arrives.
     */
    String articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_libray_details);
        // initView starts the page load and initHttp the article lookup; the two run
        // independently, so the page can finish before articleId is known.
        initView();
        initHttp();
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is removed from its parent before destroy so the frame no longer holds a
            // destroyed view.
            webView1.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }


    private void initView() {
        title = getIntent().getStringExtra("title");
        nameId = getIntent().getStringExtra("nameId");
        mHomeUrl = getIntent().getStringExtra("path");
        articleId = getIntent().getStringExtra("articleId");

        // Without a path extra the page address ends in id= followed by nameId, e.g. nameId "42"
        // gives a query of id=42.
        if (TextUtils.isEmpty(mHomeUrl)) {
            mHomeUrl = "https://m.healthapp.example/native/health_wiki/health_wiki.html?id=" + nameId;
        }
        LogUtil.e("mHomeUrl==", mHomeUrl);
        TAG = title;
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);

        view_title = $(R.id.view_title);
        webView1 = findViewById(R.id.webView1);
        rl_add = $(R.id.rl_add);
        // Kept GONE until onPageFinished shows it, so it cannot be tapped while the page is still
        // loading.
        ViewUtils.showViews(View.GONE, rl_add);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
        mWebView = new X5WebView(HealthLibrayDetailsActivity.this, null);
        // Filled to the frame's width; the height wraps the page content.
        webView1.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        initWebView();
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every link followed in the page loads in this same view; returning true stops
                // the default handling.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                loadingDialog.dismiss();

                // Runs after each finished page, including links loaded through
                // shouldOverrideUrlLoading, and shows rl_add one second later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showViews(View.VISIBLE, rl_add);
                    }
                }, 1000);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // State shared between onShowCustomView and onHideCustomView: the video view, the
            // frame it replaced and the callback to notify on exit.
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            // 播放网络视频时全屏会被调用的方法
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                FrameLayout normalView = findViewById(R.id.webView1);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();

                // The frame is taken out of its parent and the video view added to that same
                // parent, so the video takes the page's place.
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            //视频播放退出全屏会被调用的
            public void onHideCustomView() {

                // The callback is told once and cleared; the frame returns only if a video view is
                // in place, so a hide without a preceding show changes no views.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                    myVideoView = null;
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });


        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSetting.setSupportZoom(false);

        webSetting.setBuiltInZoomControls(false);

        webSetting.setUseWideViewPort(false);
        webSetting.setSupportMultipleWindows(false);

        // App cache, DOM storage and geolocation use the per-app directories set just below.
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);

        webSetting.setGeolocationEnabled(true);

        // getDir with MODE_PRIVATE creates the directory if it is missing.
        String appCachePath = this.getDir("appcache", MODE_PRIVATE).getPath();
        webSetting.setAppCachePath(appCachePath);

        webSetting.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());

        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());

        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Cached resources, disk files included, are cleared before the first load.
        mWebView.clearCache(true);

        // Stays up until onPageFinished, or until the article lookup fails.
        loadingDialog.show();
        mWebView.loadUrl(mHomeUrl);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        rl_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Without an articleId, from the extra or the lookup reply, the tap only logs.
                if (TextUtils.isEmpty(articleId)) {
                    LogUtil.e(TAG,"没有articleId");
                    return;
                } else {
                    startActivity(SupplementActivity.class, "title", title, "articleId", articleId);
                }
            }
        });
    }

    private void initHttp() {
        loadingDialog.show();

        Map<String, Object> params = new HashMap<>();
        params.put("id", nameId);
        HttpUtil.post(this, "https://api.healthapp.example/json/keyWordArticle.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String t) {
                LogUtil.e(TAG, t);
                HeaalthLibraDetailsBean mInfo = JsonUtil.parseJsonToBean(t, HeaalthLibraDetailsBean.class);
                // Only the first body element is read; an empty or unparsable reply leaves
                // articleId as it was, e.g. the extra's value.
                if (mInfo != null && mInfo.body != null && !mInfo.body.isEmpty()) {
                    articleId = mInfo.body.get(0).articleId;
                }

            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });

    }
}
