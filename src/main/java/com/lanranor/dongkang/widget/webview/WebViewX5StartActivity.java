/*
 * Shows an introduction page in an X5WebView, with a title bar and a start button whose image,
 * click target and extra loading depend on the "start_type" extra. initView reads the extras,
 * hides the web container and start button, and calls initWebView, which loads the "path" URL;
 * onPageFinished reveals the container, and also the start button when the type is 1, 2 or 3. For
 * types 2 and 3, initHttp posts uid and tid, and initData swaps in the title and HTML of the first
 * returned item, which triggers another onPageFinished. Type 3 also restyles the title bar as the
 * page scrolls. Sharing goes through a storage permission request and then shareTo, and
 * onActivityResult forwards results to UMShareAPI and settles any pending file-chooser callback.
 */
package com.lanranor.dongkang.widget.webview;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info_new.MicroServiceTwoInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.enterprise.EnterpriseEditActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动样式介绍
 */
public class WebViewX5StartActivity extends BaseActivity {

    private static final String TAG = "WebView";
    private X5WebView mWebView;

    /**
     * Converts 100dp to pixels once, when the class loads, so App.getContext() must already be
     * available by then.
     */
    final static int heightTile = DensityUtil.dp2px(App.getContext(), 100);
    boolean isShare = false;
    boolean ishareware;

    private String share_icon;
    private String share_title;
    private String share_zy;
    private String share_url;
    ImageView im_overall_right1;
    /**
     * The title bar background switches between null_color and white, depending on scroll position
     * for type 3.
     */
    View rl_fanhui, id_rl_title;
    TextView tv_Overall_title;
    private ViewGroup webView1;

    private ShareBusiness mShareBusiness;

    /**
     * From the "start_type" extra, 0 when absent; only 1, 2 and 3 set an image, a click action and
     * a visible start button, and only 2 and 3 fetch details.
     */
    int startType;
    /**
     * Sent to the server as "pid" in initHttp.
     */
    String tid;
    ImageView im_start, im_fanhui;
    View title_view_line;

    private String mHomeUrl = "";
    String Fcode_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK string is parsed; if parsing throws, the exception is swallowed and the window
        // keeps its default acceleration.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception localException) {
        }
        setContentView(R.layout.activity_web_view_x5_start_activity);
        initView();
        // Must follow initView, because the listeners attach to views that initView looks up.
        initListener();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        im_overall_right1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // shareTo runs only after both storage permissions are granted; a denial only
                // logs.
                Acp.getInstance(WebViewX5StartActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                shareTo();
                            }
                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg", "设备权限没拿到");
                            }
                        });
            }
        });

        im_start.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Type 1 opens EnterpriseEditActivity, while types 2 and 3 both open the "health"
                // chat type; any other value ignores the tap.
                if (startType == 1) {
                    startActivity(EnterpriseEditActivity.class);
                } else if (startType == 2) {
                    ViewUtils.toChatType(WebViewX5StartActivity.this, "health");
                } else if (startType == 3) {
                    ViewUtils.toChatType(WebViewX5StartActivity.this, "health");
                }
            }
        });
    }

    private void initView() {
        // Dismissed by onPageFinished, or by initHttp's onError.
        loadingDialog.show();
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);

        mHomeUrl = getIntent().getStringExtra("path");
        String title = getIntent().getStringExtra("title");
        isShare = getIntent().getBooleanExtra("isShare", false);
        LogUtil.e("传过来的mHomeUrl==", mHomeUrl);
        LogUtil.e("传过来的title==", title+"0");
        share_url = getIntent().getStringExtra("share_url");
        share_title = getIntent().getStringExtra("share_title");
        share_zy = getIntent().getStringExtra("share_zy");
        share_icon = getIntent().getStringExtra("share_icon");
        // Defaults to 0, so a launch without this extra gets no start button action.
        startType = getIntent().getIntExtra("start_type", 0);
        tid = getIntent().getStringExtra("tid");

        im_start = $(R.id.im_start);
        webView1 = (ViewGroup) $(R.id.webView1);
        rl_fanhui = $(R.id.rl_fanhui);
        im_fanhui = $(R.id.im_fanhui);
        // The light back icon matches the initial white title text; the type-3 scroll listener
        // swaps it for the dark icon on a white bar.
        im_fanhui.setImageResource(R.drawable.ex_fanhui);
        title_view_line = $(R.id.title_view_line);
        id_rl_title = $(R.id.id_rl_title);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_overall_right1 = $(R.id.im_overall_right1);

        // The initial style is a null_color bar with white text and no divider, the same state the
        // type-3 listener restores at or below 200.
        id_rl_title.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
        if (isShare) {
            ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        } else {
            ViewUtils.showViews(View.INVISIBLE, im_overall_right1);
        }

        ViewUtils.showViews(View.GONE, title_view_line);
        ViewUtils.showViews(View.VISIBLE, tv_Overall_title);
        tv_Overall_title.setText(title);
        tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.white));

        // Both stay invisible until onPageFinished.
        ViewUtils.showViews(View.INVISIBLE, webView1, im_start);
        // Must run before the type branch: type 3 attaches its listener to mWebView, and the
        // initHttp result loads into it.
        initWebView();
        if (startType == 1) {
            im_start.setImageResource(R.drawable.start_btn_qy);
        } else if (startType == 2) {
            im_start.setImageResource(R.drawable.start_btn_jtqy);
            // Types 2 and 3 then replace the "path" page with the fetched detail HTML.
            initHttp();
        } else if (startType == 3) {
            mWebView.setListener(new X5WebView.OnScrollListener() {
                @Override
                public void onScrollUp() {
                }

                @Override
                public void onScrollDown() {

                }

                @Override
                public void scrollHeight(int y) {
                    LogUtil.e(TAG, "滑动距离=" + y);
                    // Each callback sets all three styles from the current offset alone, so
                    // scrolling back restores the look. For example, y = 201 gives a white bar
                    // with char_color13 text and the dark back icon, while y = 200 keeps the
                    // initial style.
                    if (y > 200) {
                        tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.char_color13));
                        im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
                        id_rl_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
                    } else {
                        tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.white));
                        im_fanhui.setImageResource(R.drawable.ex_fanhui);
                        id_rl_title.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
                    }
                }
            });
            im_start.setImageResource(R.drawable.start_btn_dzfw);
            initHttp();
        }
    }

    private void initWebView() {
        mWebView = new X5WebView(this, null);
        // The scrollbar calls are made only when getX5WebViewExtension returns non-null; otherwise
        // the view keeps its default scrollbars.
        if (mWebView.getX5WebViewExtension() != null) {
            mWebView.getX5WebViewExtension().setHorizontalScrollBarEnabled(false);//水平不显示小方块
            mWebView.getX5WebViewExtension().setVerticalScrollBarEnabled(false); //垂直不显示小方块
        }
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);//隐藏缩放控件
        mWebView.getSettings().setDisplayZoomControls(false);//隐藏缩放控件
        // With a wide viewport and overview mode, the page is laid out at its own viewport width
        // and then zoomed out to fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        webView1.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.e(TAG, "加载完成");
                loadingDialog.dismiss();
                ViewUtils.showViews(View.VISIBLE, webView1);
                // The start button is shown only for the three known types; any other value leaves
                // it invisible.
                if (startType == 1 || startType == 2 || startType == 3) {
                    ViewUtils.showViews(View.VISIBLE, im_start);
                }
            }
        });
        // loadUrl returns before the page has loaded, so the logged cost covers only starting the
        // load.
        long currentTime =  System.currentTimeMillis();
        // Unlike the share activity, this loads "path" without a null check.
        mWebView.loadUrl(mHomeUrl);

        LogUtil.e("time-cost", "cost time: " + (System.currentTimeMillis() - currentTime));
        // createInstance has to come before getInstance; sync then pushes cookies to storage.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only defers to the default, so back closes the activity without walking the web history.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Here the new Intent's own data URI is loaded, replacing the current page.
        if (intent != null && mWebView != null && intent.getData() != null) {
            mWebView.loadUrl(intent.getData().toString());
        }
    }

    @Override
    protected void onDestroy() {
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Bails out without a ShareBusiness or when offline, then fills defaults: an empty url gets
     * the default address, and an empty title or summary becomes ".".
     */
    private void shareTo() {
        if (mShareBusiness == null) {
            return;
        }
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        if (TextUtils.isEmpty(share_url)) {
            share_url = "http://share-home.example/";
        }
        if (TextUtils.isEmpty(share_zy)) {
            share_zy = ".";
        }
        if (TextUtils.isEmpty(share_title)) {
            share_title = ".";
        }
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.e("回调", "分享成功的回调");
            }
        });
        // An empty icon string falls back to the bundled logo resource.
        if (TextUtils.isEmpty(share_icon)) {
            mShareBusiness.setContent(""+share_title, share_zy, share_url, R.drawable.logo);
        } else {
            mShareBusiness.setContent(""+share_title, share_zy, share_url, share_icon);
        }
        mShareBusiness.openSharePanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to UMShareAPI only once the share helper exists, so it can complete its share
        // flows.
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        }
        TbsLog.d(TAG, "onActivityResult, requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (resultCode == RESULT_OK) {
            // For request code 0, the picked URI, or null without an Intent, goes to the pending
            // callback, which is then cleared so it fires once.
            if ((requestCode == 0) && (null != uploadFile)) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling still answers the callback with null so the page does not wait forever.
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
        }
    }

    /**
     * Pending file-chooser callback; null when nothing is waiting.
     */
    private ValueCallback<Uri> uploadFile;


    /**
     * Shows a one-button message dialog: the cancel button is hidden after show, and OK only
     * dismisses it.
     */
    private void showDialog(String msg) {
        final MyDialog dialog = new MyDialog(this, msg);
        dialog.show();
        dialog.btnCancel.setVisibility(View.GONE);
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the inherited uid and the tid extra as "pid". Only the first body element is used, so
     * an empty or unparsable reply leaves the "path" page as it is, and an error only dismisses
     * the loading dialog.
     */
    private void initHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("pid", tid);
        HttpUtil.post(this, "https://api.health-service.example/json/physicalDetail.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                MicroServiceTwoInfo info = JsonUtil.parseJsonToBean(result, MicroServiceTwoInfo.class);
                // Guards against a failed parse, a missing body and an empty list before taking
                // element 0.
                if (info != null && info.body != null && info.body.size() > 0) {
                    initData(info.body.get(0));
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * An empty name clears the title rather than keeping the title extra. The detail HTML then
     * replaces the page with a null base URL, and its onPageFinished shows the container and start
     * button again.
     */
    private void initData(MicroServiceTwoInfo.BodyBean dataDetailBean) {
        if (TextUtils.isEmpty(dataDetailBean.name)) {
            tv_Overall_title.setText("");
        } else {
            tv_Overall_title.setText(dataDetailBean.name);
        }
        LogUtil.e(TAG, "加载Web");
        mWebView.loadDataWithBaseURL(null, dataDetailBean.infoDetail, "text/html", "UTF-8", null);
    }
}
