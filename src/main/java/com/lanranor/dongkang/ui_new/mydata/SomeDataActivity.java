/*
 * Shows one category of health data as a web page inside an X5 WebView, with a native button bar
 * for binding a device and uploading data. The intent supplies the page URL, a dataType code and a
 * title; dataType picks the first button's icon, label and target, and for codes "1" and "2" it
 * starts a server lookup whose first device id the button later opens. The button bar stays hidden
 * until the page has loaded, either 3000 ms after onPageFinished or when page script calls
 * onLoadFinish through the "SomeData" bridge. An AddDataEvent from EventBus reconfigures and
 * reloads the page, and the top-right icon opens a separate data view in WebViewX5Activity.
 */
package com.lanranor.dongkang.ui_new.mydata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.info_new.CheckDeviceInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.bledata.ui.ExerciseActivity;
import com.lanranor.dongkang.ui.rq_code.DeviceDetailActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;
import com.lanranor.dongkang.widget.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SomeDataActivity extends BaseActivity {

    X5WebView mWebView;

    LinearLayout ll_sd_1;
    ImageView im_sd_1;
    TextView tv_sd_1;

    LinearLayout ll_sd_2;
    ImageView im_sd_2;
    TextView tv_sd_2;
    View sd_line;
    /**
     * Page URL read from the "path" intent extra and loaded by initWebview on the first load and
     * on every reload.
     */
    String mHomeUrl;
    TextView tv_Overall_title;
    ImageView im_overall_right1;
    RelativeLayout rl_fanhui;
    String title;
    String dataType;// 0表示运动数据，1，表示血压数据，2表示血糖数据，3表示饮食数据
    /**
     * Device id from the first entry of the device-status reply; it stays empty until initHttp
     * succeeds, and while it is empty the first button does nothing for data types "1" and "2".
     */
    String mdId;
    /**
     * Bottom button bar; hidden in initView and made visible only by the page-loaded callbacks.
     */
    View ll_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_some_data);
        initView();
        initListener();
    }

    private void initView() {
        // The dialog is dismissed in onPageFinished, and also in either HTTP callback when
        // initHttp runs.
        loadingDialog.show();
        // Registration happens before the page loads so AddDataEvent reloads are received from the
        // start; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mHomeUrl = getIntent().getStringExtra("path");
        dataType = getIntent().getStringExtra("dataType");
        title = getIntent().getStringExtra("title");

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_overall_right1 = $(R.id.im_overall_right1);


        mWebView = $(R.id.sd_webview);

        ll_sd_1 = $(R.id.ll_sd_1);
        ll_sd_2 = $(R.id.ll_sd_2);
        im_sd_1 = $(R.id.im_sd_1);
        tv_sd_1 = $(R.id.tv_sd_1);
        im_sd_2 = $(R.id.im_sd_2);
        tv_sd_2 = $(R.id.tv_sd_2);
        sd_line = $(R.id.sd_line);

        ll_btn = $(R.id.ll_btn);


        tv_Overall_title.setText(title);
        im_overall_right1.setImageResource(R.drawable.some_data_bg);
        ViewUtils.showViews(View.VISIBLE,im_overall_right1);
        ViewUtils.showViews(View.GONE,ll_btn);

        // Runs after all views are bound, because the page callbacks touch ll_btn and the loading
        // dialog.
        initWebview();

        initData();
    }

    private void initData() {

        // Both views are shown by default; only code "3" hides them again below.
        ViewUtils.showViews(View.VISIBLE, ll_sd_1, sd_line);

        if ("0".equals(dataType)) {
            im_sd_1.setImageResource(R.drawable.some_data_sh);
            tv_sd_1.setText("绑定手环");
        } else if ("1".equals(dataType)) {
            im_sd_1.setImageResource(R.drawable.some_data_xy);
            tv_sd_1.setText("绑定血压计");
            // The lookup codes are not the dataType values: "1" sends type 1 here and "2" sends
            // type 0.
            initHttp(1);
        } else if ("2".equals(dataType)) {
            im_sd_1.setImageResource(R.drawable.some_data_xt);
            tv_sd_1.setText("绑定血糖仪");
            initHttp(0);
        } else if ("3".equals(dataType)) {
            // With this entry and its divider hidden, the "3" branch of the ll_sd_1 click handler
            // cannot be reached by a tap.
            ViewUtils.showViews(View.GONE, ll_sd_1, sd_line);

        }
    }

    private void initListener() {

        ll_sd_2.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                startUploadData();
            }
        });
        // Code "0" opens ExerciseActivity directly; "1" and "2" both open DeviceDetailActivity
        // with mdId as "dId", and return silently if the lookup has not filled mdId yet.
        ll_sd_1.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                if ("0".equals(dataType)) {
                    startActivity(ExerciseActivity.class);
                } else if ("1".equals(dataType)) {
                    if (TextUtils.isEmpty(mdId)) {
                        return;
                    }
                    toActivity(DeviceDetailActivity.class, "dId", mdId);
                } else if ("2".equals(dataType)) {
                    if (TextUtils.isEmpty(mdId)) {
                        return;
                    }
                    toActivity(DeviceDetailActivity.class, "dId", mdId);
                } else if ("3".equals(dataType)) {

                }
            }
        });

        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        im_overall_right1.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {

                goMyDataActivity();
            }
        });


    }


    /**
     * Also called again for each AddDataEvent, so every setting, the bridge object and both
     * clients are applied again before that reload.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebview() {

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);//设置放大
        webSetting.setBuiltInZoomControls(false);//放大按钮
        webSetting.setUseWideViewPort(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Exposes the @JavascriptInterface methods below, so page script can call
        // SomeData.onLoadFinish() or SomeData.onLoadFinish(n).
        mWebView.addJavascriptInterface(this, "SomeData");
        // Passing true also clears disk files, so each load, including reloads after AddDataEvent,
        // fetches the page again.
        mWebView.clearCache(true);
        mWebView.loadUrl(mHomeUrl);

        // webView与Js交互
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            // Fullscreen state: the view the page supplied, the layout it replaced, and the
            // callback that tells the page when fullscreen ends.
            View myVideoView, myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            /**
             * 全屏播放配置
             */
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // The webView1 container is removed from its parent and the fullscreen view takes
                // its place; onHideCustomView reverses the swap using the saved references.
                FrameLayout normalView = findViewById(R.id.webView1);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;

            }

            @Override
            public void onHideCustomView() {
                // The callback is cleared after firing so a repeated hide notifies the page only
                // once.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                // The null check makes a hide without a matching show, or a second hide, do
                // nothing.
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                    myVideoView = null;
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link is loaded in this same WebView; returning true stops the default
                // handling of the navigation.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The dialog closes on each finished page, and the bar is shown 3000 ms later
                // whether or not the page script has called onLoadFinish.
                loadingDialog.dismiss();
                ll_btn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showViews(View.VISIBLE,ll_btn);
                    }
                }, 3000);
            }


        });
    }


    /**
     * The onEventMainThread name makes EventBus deliver the event on the main thread; the event's
     * contents are not read, it only triggers a full reconfigure and reload.
     */
    public void onEventMainThread(final AddDataEvent event) {
        initWebview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void startUploadData() {

        // UploadDataActivity receives the same dataType code, plus "dononotmap" set to "1".
        startActivity(UploadDataActivity.class, "dataType", dataType, "dononotmap", "1");
    }


    /**
     * Posts the user id and a device type; on success mdId takes the did of the first body entry,
     * while a failed parse, a null body or an empty list leaves mdId as it was. An error only
     * closes the dialog.
     */
    private void initHttp(int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("type", type);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthapp.example/json/checkDeviceStatus.htm", param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {

                loadingDialog.dismiss();

                CheckDeviceInfo checkDeviceInfo = JsonUtil.parseJsonToBean(data, CheckDeviceInfo.class);
                if (checkDeviceInfo != null && checkDeviceInfo.body != null && checkDeviceInfo.body.size() != 0) {
                    mdId = checkDeviceInfo.body.get(0).did;
                }
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();

            }
        });
    }

    private void goMyDataActivity() {
        // Maps dataType to the page's type: "0"→0, "1"→2, "2"→1, "3"→4, and any other value keeps
        // 0. For example, dataType "1" produces type=2 in the URL.
        int type = 0;
        if ("0".equals(dataType)) {
            type = 0;
        } else if ("1".equals(dataType)) {
            type = 2;
        } else if ("2".equals(dataType)) {
            type = 1;
        } else if ("3".equals(dataType)) {
            type = 4;
        }
        Intent intent = new Intent(this, WebViewX5Activity.class);
        // The idCode comes from stored preferences and is empty if none is saved; the same URL
        // goes out as both "path" and "loadUrl", together with the unchanged dataType and title.
        String path = "https://m.healthapp.example/dk_native/mini_program/data_show.html" + "?idCode="
                + PrefUtil.getString("idCode", "", App.getContext()) + "&uid=" + uid + "&type="
                + type + "&istable=1";
        intent.putExtra("path", path);
        intent.putExtra("loadUrl", path);
        intent.putExtra("dataType", dataType);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    //H5交互
    @JavascriptInterface
    public void onLoadFinish() {
        LogUtil.e(TAG, "页面数据处理好了");

        // Bridge calls do not arrive on the main thread, so the visibility change is posted to
        // ll_btn instead of being applied directly.
        ll_btn.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showViews(View.VISIBLE,ll_btn);
            }
        }, 10);
    }

    //H5交互
    @JavascriptInterface
    public void onLoadFinish(final int isVISIBLE) {
        LogUtil.e(TAG, "页面数据处理好了");


        ll_btn.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A value of 1 shows the bar and any other value hides it; the 3000 ms show from
                // onPageFinished may run after this, and whichever posted change runs last
                // decides.
                if (isVISIBLE == 1) {
                    ViewUtils.showViews(View.VISIBLE,ll_btn);
                } else {
                    ViewUtils.showViews(View.GONE,ll_btn);
                }

            }
        }, 10);
    }

    private void dojs() {
        // Calls the page's global setData() function through a javascript: URL.
        mWebView.loadUrl("javascript:setData()");
    }


}
