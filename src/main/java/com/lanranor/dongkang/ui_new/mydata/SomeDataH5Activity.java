/*
 * Shows a web page for one kind of health data, named by the "path", "dataType" and "title" intent
 * extras, with a bottom button bar for binding a device and for uploading data by hand. dataType
 * "0" to "3" picks the bind button's icon and label, and for "1" and "2" a server query fills
 * mdId, which the bind button needs later. The page can show or hide the button bar through the
 * JavaScript bridge named "SomeData", and the page-finished callback also reveals the bar when
 * editing is allowed. An AddDataEvent posted on EventBus reloads the page; the activity registers
 * in initView and unregisters in onDestroy. The title bar's right icon opens a chart page for the
 * same data kind.
 */
package com.lanranor.dongkang.ui_new.mydata;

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
import com.lanranor.dongkang.kotlin.other.BraceletBindingActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.bledata.ui.ExerciseActivity;
import com.lanranor.dongkang.ui.rq_code.DeviceDetailActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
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

/**
 * 某项数据的详情
 */

public class SomeDataH5Activity extends BaseActivity {

    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    ImageView im_overall_right1;
    X5WebView mWebView;
    LinearLayout ll_sd_1, ll_sd_2;

    View ll_btn;

    ImageView im_sd_1, im_sd_2;
    TextView tv_sd_1, tv_sd_2;
    View sd_line;

    /**
     * Read from the "canEdit" extra and true by default; when false, neither onPageFinished nor
     * onShowBtn shows the button bar.
     */
    boolean canEdit = true;
    /**
     * When true, startUploadData shows a toast and stops instead of opening the upload screen.
     */
    boolean isTripartite = false;
    String mHomeUrl;//html文件路径
    String dataType, title;
    /**
     * Stays null until initHttp gets a non-empty device list, so until then the bind click for
     * types "1" and "2" only logs and returns.
     */
    String mdId;//血糖和血压跳转请求数据需要的设备id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_some_data_h5);
        initView();
        initListener();
    }

    private void initView() {
        // Dismissed in onPageFinished once the page has loaded, with or without the button bar.
        loadingDialog.show();
        // Needed for onEventMainThread to receive AddDataEvent; the matching unregister in
        // onDestroy stops EventBus from holding the finished activity.
        EventBus.getDefault().register(this);
        canEdit = getIntent().getBooleanExtra("canEdit", true);
        mHomeUrl = getIntent().getStringExtra("path");
        dataType = getIntent().getStringExtra("dataType");
        title = getIntent().getStringExtra("title");
        isTripartite = getIntent().getBooleanExtra("isTripartite", false);
        LogUtil.e("mHomeUrl=", mHomeUrl);
        LogUtil.e("dataType=", dataType);
        LogUtil.e("title=", title);

        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_overall_right1 = (ImageView) $(R.id.im_overall_right1);
        mWebView = (X5WebView) $(R.id.sd_webview);
        ll_sd_1 = (LinearLayout) $(R.id.ll_sd_1);
        ll_sd_2 = (LinearLayout) $(R.id.ll_sd_2);
        im_sd_1 = (ImageView) $(R.id.im_sd_1);
        tv_sd_1 = (TextView) $(R.id.tv_sd_1);
        im_sd_2 = (ImageView) $(R.id.im_sd_2);
        tv_sd_2 = (TextView) $(R.id.tv_sd_2);
        sd_line = $(R.id.sd_line);
        ll_btn = $(R.id.ll_btn);


        tv_Overall_title.setText(title);
        im_overall_right1.setImageResource(R.drawable.r_data_list);
        ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        // The bar starts hidden and appears only after a page load or a call from the page script.
        ViewUtils.showViews(View.GONE, ll_btn);
        // initWebview uses mHomeUrl and canEdit, so it must run after the intent extras are read.
        initWebview();
        initData();
    }

    private void initData() {
        ViewUtils.showViews(View.VISIBLE, ll_sd_1, sd_line);
        // "0" is the bracelet with no request; "1" is blood pressure, queried with type 1; "2" is
        // blood glucose, queried with type 0; "3" hides the bind button and its divider. Any other
        // value keeps the bind button visible with its layout defaults.
        if ("0".equals(dataType)) {
            im_sd_1.setImageResource(R.drawable.some_data_sh_h5);
            tv_sd_1.setText("绑定手环");
        } else if ("1".equals(dataType)) {
            im_sd_1.setImageResource(R.drawable.some_data_xy_h5);
            tv_sd_1.setText("绑定血压计");
            initHttp(1);
        } else if ("2".equals(dataType)) {
            im_sd_1.setImageResource(R.drawable.some_data_xt_h5);
            tv_sd_1.setText("绑定血糖仪");
            initHttp(0);
        } else if ("3".equals(dataType)) {
            ViewUtils.showViews(View.GONE, ll_sd_1, sd_line);
        }
    }


    private void initListener() {
        ll_sd_2.setOnClickListener(new NoDoubleClickListener(1000) {//手动上传数据
            @Override
            public void onNoDoubleClick(View view) {
                startUploadData();
            }
        });
        ll_sd_1.setOnClickListener(new NoDoubleClickListener(100) {//绑定设备
            @Override
            public void onNoDoubleClick(View view) {
                if ("0".equals(dataType)) {
                    //手环
                    boolean bluetoothSupport = OtherUtils.isBluetoothSupport();
                    if (!bluetoothSupport) {
                        ToastUtil.show(App.getContext(), "手机不支持蓝牙4.0!");
                        return;
                    }
                    //手环绑定记录
                    String bondCode = PrefUtil.getString("deviceAddress", "", App.getContext());
                    if (!TextUtils.isEmpty(bondCode)) {
                        startActivity(ExerciseActivity.class);
                    } else {
                        startActivity(BraceletBindingActivity.class);
                    }
                } else if ("1".equals(dataType) || "2".equals(dataType)) {
                    //跳转到设备界面
                    if (TextUtils.isEmpty(mdId)) {
                        LogUtil.e("TAG", "mdId== 空");
                        return;
                    }
                    // Opens the device screen for the first device id returned by initHttp.
                    toActivity(DeviceDetailActivity.class, "dId", mdId);
                } else if ("3".equals(dataType)) {
                    //体征暂不处理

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

    private void initWebview() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed for the "SomeData" bridge calls below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  // 不一定
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);//调整到适合webview大小，不一定有效果
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置Js接口
        mWebView.addJavascriptInterface(SomeDataH5Activity.this, "SomeData");
        // Clearing the cache on each call makes both the first load and each event-driven reload
        // fetch the page fresh.
        mWebView.clearCache(true);
        mWebView.loadUrl(mHomeUrl);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }


            //以下为视频显示配置
            private View myNormalView;
            private View myVideoView;
            private IX5WebChromeClient.CustomViewCallback callback;


            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {//显示视频播放View

                // Swaps the layout's webView1 frame for the full-screen video view in the same
                // parent, and keeps both views and the callback so onHideCustomView can undo the
                // swap.
                FrameLayout normalView = (FrameLayout) findViewById(R.id.webView1);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);

                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {

                // Notifies the player first, then puts the saved normal view back where the video
                // view was; resetting both fields to null makes a second hide call do nothing.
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

        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Each link is loaded in this same web view instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);


                if (!canEdit) {
                    loadingDialog.dismiss();
                    return;
                }

                // After a one-second delay, dismisses the loading dialog and shows the bar
                // together.
                ll_btn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ViewUtils.showViews(View.VISIBLE, ll_btn);
                    }
                }, 1000);
            }

        });

    }

    /**
     * EventBus calls this on the main thread for each posted AddDataEvent; re-running initWebview
     * clears the cache and reloads mHomeUrl so that newly added data appears.
     */
    public void onEventMainThread(AddDataEvent event) {
        initWebview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //跳到手动上传数据界面
    private void startUploadData() {
        if (isTripartite) {
            ToastUtil.show(App.getContext(), "不能帮家人上传数据");
            return;
        }
        // Passes the current dataType so the upload screen works on the same kind of data.
        startActivity(UploadDataActivity.class, "dataType", dataType, "dononotmap", "1");
    }

    // 跳到我的数据界面
    private void goMyDataActivity() {
        // dataType maps to listType as "0"→0, "1"→2, "2"→1 and "3"→4, and any other value keeps 0;
        // for example, blood pressure "1" requests listType=2.
        int listType = 0;
        if ("0".equals(dataType)) {
            listType = 0;
        } else if ("1".equals(dataType)) {
            listType = 2;
        } else if ("2".equals(dataType)) {
            listType = 1;
        } else if ("3".equals(dataType)) {
            listType = 4;
        }
        Intent goMyDataActivity = new Intent(SomeDataH5Activity.this, WebViewX5Activity.class);

        // The query carries the stored idCode, the uid and the listType; with dataType "2" the URL
        // ends in "&listType=1".
        final String path = "https://m.health.example/dk_native/data_charts/data_charts.html?idCode="
                + PrefUtil.getString("idCode", "", App.getContext()) +
                "&uid=" + uid +
                "&listType=" + listType;

        goMyDataActivity.putExtra("path", path);
        // The same URL is passed under both the "path" key and the "loadUrl" key.
        goMyDataActivity.putExtra("loadUrl", path);
        goMyDataActivity.putExtra("dataType", dataType);
        goMyDataActivity.putExtra("title", title);
        startActivity(goMyDataActivity);
    }


    private void initHttp(int type) {
        // 1血压，0血糖
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("type", type);

        String url = "https://api.health.example/json/checkDeviceStatus.htm";
        HttpUtil.post(this, url, param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {

                CheckDeviceInfo jBean = JsonUtil.parseJsonToBean(response, CheckDeviceInfo.class);
                // Only the first device's did is kept; a null or empty body leaves mdId unchanged,
                // and onError leaves it unchanged as well.
                if (jBean != null && jBean.body != null && jBean.body.size() != 0) {
                    mdId = jBean.body.get(0).did;
                }
            }

            @Override
            public void onError(Exception e, String msg) {

            }
        });
    }

    //网页通知显示或隐藏按钮
    @JavascriptInterface
    public void onShowBtn(int data) {
        // Bridge calls arrive on a thread other than the main one, so each view change below is
        // posted to ll_btn instead of being made directly.
        LogUtil.e(TAG, "页面数据处理好了");
        if (!canEdit) {
            return;
        }
        // 1 shows the bar and any other value hides it.
        if (data == 1) {
            ll_btn.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ViewUtils.showViews(View.VISIBLE, ll_btn);
                }
            }, 10);

        } else {
            ll_btn.postDelayed(new Runnable() {
                @Override
                public void run() {

                    ViewUtils.showViews(View.GONE, ll_btn);
                }
            }, 10);
        }

    }

    //网页加载完成后显示或隐藏按钮
    @JavascriptInterface
    public void onLoadFinish(final int visible) {
        LogUtil.e(TAG, "页面数据处理好了");
        // This method applies its value whatever canEdit is: 1 shows the bar and any other value
        // hides it.
        ll_btn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visible == 1) {
                    ViewUtils.showViews(View.VISIBLE, ll_btn);
                } else {
                    ViewUtils.showViews(View.GONE, ll_btn);
                }
            }
        }, 10);


    }

    private void dojs() {
        // Runs the page's global setData() function in the loaded document.
        mWebView.loadUrl("javascript:setData()");
    }
}
