/*
 * Shows either a web page or an HTML string from the launching Intent inside an X5WebView, under a
 * title bar whose right button can open a share panel. onCreate sets the layout and calls
 * initView, which reads the extras, hides the web container behind the loading dialog and calls
 * initWebView to build the view and start loading. The client's onPageFinished then dismisses the
 * dialog and reveals the container. The share button first requests storage permissions, and only
 * a grant reaches shareTo, which fills in defaults for empty share fields before passing them to
 * ShareBusiness.
 */
package com.lanranor.dongkang.widget.webview;

import android.Manifest;
import android.content.Intent;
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
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class WebViewX5ShareActivity extends BaseActivity {

    private static final String TAG = "WebView";
    /**
     * Created in initWebView and null before that, which is why onKeyDown, onNewIntent and
     * onDestroy check it.
     */
    private X5WebView mWebView;

    /**
     * Holds the web view and stays invisible until the first page finishes loading.
     */
    private ViewGroup webView1;
    /**
     * Set from the "path" extra, so it becomes null when that extra is missing; the load calls
     * check for null before using it.
     */
    private String mHomeUrl = "";


    //分享
    boolean isShare;
    boolean ishareware;
    /**
     * The four share fields come straight from extras and may be null; shareTo replaces an empty
     * url, summary or title with a default, and an empty icon with the app logo.
     */
    private String share_icon;
    private String share_title;
    private String share_zy;
    private String share_url;
    ImageView im_overall_right1;
    View rl_fanhui;
    TextView tv_Overall_title;
    /**
     * Created and configured in initView; onDestroy detaches this activity from it again.
     */
    private ShareBusiness mShareBusiness;

    /**
     * Raw HTML from the "mData" extra, loaded with loadDataWithBaseURL; null when the extra is
     * absent.
     */
    private String mData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Build.VERSION.SDK is a string, so it is parsed here; if parsing throws, the exception is
        // swallowed and the window keeps its default acceleration.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow()
                        .setFlags(
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        // The layout must be set before initView, because initView looks up its views by id.
        setContentView(R.layout.activity_web_view_x5_share_activity);
        initView();
        // Runs after initView because the listeners attach to views that initView looks up.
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
                // shareTo runs only from onGranted; a denial only logs, so the tap does nothing
                // visible.
                Acp.getInstance(WebViewX5ShareActivity.this).request(new AcpOptions.Builder()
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
    }

    private void initView() {
        // Dismissed in onPageFinished, or never if no load finishes.
        loadingDialog.show();
        mShareBusiness = new ShareBusiness();
        // Paired with removeListener in onDestroy.
        mShareBusiness.initShareConfig(this);

        mHomeUrl = getIntent().getStringExtra("path");
        mData = getIntent().getStringExtra("mData");

        String title = getIntent().getStringExtra("title");
        isShare = getIntent().getBooleanExtra("isShare", false);
        LogUtil.e("传过来的mHomeUrl==", mHomeUrl);
        LogUtil.e("传过来的mData==", mData);
        // Appending "1" keeps the logged value non-null even when the title extra is missing.
        LogUtil.e("传过来的title==", title+"1");
        share_url = getIntent().getStringExtra("share_url");
        share_title = getIntent().getStringExtra("share_title");
        share_zy = getIntent().getStringExtra("share_zy");
        share_icon = getIntent().getStringExtra("share_icon");

        webView1 = (ViewGroup) $(R.id.webView1);

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        im_overall_right1 = $(R.id.im_overall_right1);

        // INVISIBLE, unlike GONE, keeps the button's space, so the title bar layout is the same
        // with or without sharing.
        if (isShare) {
            ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        } else {
            ViewUtils.showViews(View.INVISIBLE, im_overall_right1);
        }

        ViewUtils.showViews(View.VISIBLE, tv_Overall_title);
        tv_Overall_title.setText(title);
        // Revealed again by onPageFinished once content has loaded.
        ViewUtils.showViews(View.INVISIBLE, webView1);

        initWebView();
    }

    private void initWebView() {
        mWebView = new X5WebView(this, null);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);

        // Width fills the container; height wraps the page content.
        webView1.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same view, and returning true stops the default
                // handling from taking the navigation elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.e(TAG, "加载完成");
                loadingDialog.dismiss();
                ViewUtils.showViews(View.VISIBLE, webView1);
            }
        });
        // When both extras are present, both loads are issued; the later loadDataWithBaseURL
        // replaces the URL load, so the HTML string is what ends up shown.
        if (mHomeUrl != null) {
            mWebView.loadUrl(mHomeUrl);
        }
        if (mData != null) {
            LogUtil.e(TAG, "加载");
            // With a null base URL, relative links in the HTML have nothing to resolve against.
            mWebView.loadDataWithBaseURL(null, mData, "text/html", "UTF-8", null);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first and closes the activity only when there is no page left
        // to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK // 表示按返回键 时的操作
                ) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack(); // 后退
                return true; // 已处理
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reacts only when the new Intent carries a data URI, and then reloads the stored path and
        // HTML from the first Intent rather than that URI.
        if (intent != null && mWebView != null && intent.getData() != null) {
            if (mHomeUrl != null) {
                mWebView.loadUrl(mHomeUrl);
            }
            if (mData != null) {
                LogUtil.e(TAG, "加载2");
                mWebView.loadDataWithBaseURL(null, mData, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listener removal and web view teardown happen before super.onDestroy so nothing refers
        // to the finished activity.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Bails out silently without a ShareBusiness and with a toast when offline. For example, a
     * missing title and summary both become "." and a missing url becomes the default share
     * address before the content is set.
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
        // The callback is replaced on every share, and it only logs completion.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.e("回调", "分享成功的回调");
            }
        });
        // An empty icon string falls back to the bundled logo resource; otherwise the icon string
        // itself is passed.
        if (TextUtils.isEmpty(share_icon)) {
            mShareBusiness.setContent(""+share_title, share_zy, share_url, R.drawable.logo);
        } else {
            mShareBusiness.setContent(""+share_title, share_zy, share_url, share_icon);
        }
        mShareBusiness.openSharePanel();
    }

    public final static int MSG_INIT_UI = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mShareBusiness != null) {
            // Results go to UMShareAPI only once the share helper exists, which lets the share SDK
            // finish its own flows.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
        }
        TbsLog.d(TAG, "onActivityResult, requestCode:" + requestCode + ",resultCode:"
                + resultCode);
        if (resultCode == RESULT_OK) {
            // For request code 0, the picked URI, or null if the Intent is null, goes to the
            // pending callback. The callback is then cleared so it fires only once.
            if ((requestCode == 0) && (null != uploadFile)) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling still answers the pending callback, with null, so the page is not left
            // waiting.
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
}
