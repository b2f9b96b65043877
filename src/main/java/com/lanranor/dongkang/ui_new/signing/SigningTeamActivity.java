/*
 * Shows the group signing web page in an X5WebView that is built in code and added to the webView1
 * container. The tv_submit button opens the same ChatActivity consultation as the F code screen.
 * initView binds the title bar and then calls initWebView. initWebView installs a page client that
 * closes the loading dialog on each finished page, and a chrome client that swaps the container
 * for full-screen video and back. It also adds a download listener that asks through an
 * AlertDialog, then sets storage options, clears the cache and loads the page. The chrome client's
 * three fields carry state from the show call to the hide call.
 */
package com.lanranor.dongkang.ui_new.signing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

public class SigningTeamActivity extends BaseActivity {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_submit;

    /**
     * Created in initWebView rather than inflated, so it is null until initView has run.
     */
    private  X5WebView mWebView;

    /**
     * Container that hosts mWebView. In full-screen mode it is detached from its parent and later
     * put back.
     */
    private ViewGroup webView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signing_team);
        initView();
        initListener();
    }

    private void initView() {
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_submit = $(R.id.tv_submit);
        webView1 = (ViewGroup) $(R.id.webView1);

        // TAG serves both as the visible title and as the log tag for download messages.
        TAG = "团体签约服务";
        tv_Overall_title.setText(TAG);
        webView1= (ViewGroup) $(R.id.webView1);
        initWebView();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SigningTeamActivity.this.finish();
            }
        });
        tv_submit.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Same extras as in SigningFCodeActivity, with the nickname read from the
                // "trueName" preference.
                Intent intent = new Intent(SigningTeamActivity.this, ChatActivity.class);
                intent.putExtra("userId", "health");
                intent.putExtra("userNickName", "签约咨询");
                intent.putExtra("chatType", 1);
                intent.putExtra("nickname", PrefUtil.getString("trueName", "", App.getContext()));
                intent.putExtra("avatarOfOhter", "");
                intent.putExtra("nickNameOfOhter", "签约咨询");
                startActivity(intent);
            }
        });
    }

    private void initWebView() {
        //创建webView
        mWebView = new X5WebView(SigningTeamActivity.this, null);
        // The web view fills webView1 in both width and height.
        webView1.addView(mWebView, new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ));

        mWebView.setWebViewClient(new WebViewClient() {

            // Each navigation loads in this same view, and returning true tells the view the app
            // has handled the URL itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Called after every page finishes, including pages reached by following links,
                // not just the first load.
                loadingDialog.dismiss();
            }

            });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // myVideoView is the full-screen view the page supplies. myNormalView is the container
            // it replaces, and callback must be told when full screen ends.
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;


            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // The layout must declare webView1 as a FrameLayout, or this cast throws.
                FrameLayout normalView = (FrameLayout) findViewById(R.id.webView1);

                ViewGroup viewGroup = (ViewGroup)normalView.getParent();

                // Removing the container and then adding the video view to the same parent puts
                // the video in the container's place. addView without an index appends it as the
                // last child.
                viewGroup.removeView(normalView);

                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // The callback is told once and then cleared, so a second hide does not notify it
                // again.
                if(callback != null)
                {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                // Reverses the swap: the video view leaves its parent and the stored container is
                // appended back in its place.
                if(myVideoView != null)

                {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                /**
                 * 这里写入你自定义的window alert
                 */
                return super.onJsAlert(null, url, message, result);
            }
        });

        // Each download request logs its URL and asks in a dialog. Yes, no and cancel each show a
        // toast, and none of them starts a transfer.
        mWebView.setDownloadListener(new DownloadListener()
        {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                TbsLog.d(TAG, "url: " + url);
                new AlertDialog.Builder(SigningTeamActivity.this)
                        .setTitle("allow to download？")
                        .setPositiveButton("yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ToastUtil.show(App.getContext(), "fake message: i'll download...");
                                    }
                                })
                        .setNegativeButton("no",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ToastUtil.show(App.getContext(), "fake message: refuse download...");
                                    }
                                })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        ToastUtil.show(App.getContext(), "fake message: refuse download...");
                                    }
                                }).show();
            }
        });

        WebSettings webSetting = mWebView.getSettings();
        // Turns on file access, app cache, DOM storage and geolocation. It lays text out in narrow
        // columns, turns off zoom and wide viewport, and keeps links in one window.
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.NARROW_COLUMNS );
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // With MODE_PRIVATE the cache, database and geolocation stores sit in app-private
        // directories that getDir creates if they are missing.
        webSetting.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        // Page databases and geolocation permissions get their own private directories, kept apart
        // from the app cache.
        webSetting.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE)
                .getPath());
        // ON_DEMAND loads a plugin only when the page asks for it, not on page load.
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // With true the cached files on disk are deleted as well, so each time the screen opens
        // the page is fetched again.
        mWebView.clearCache(true);
        mWebView.loadUrl("https://m.healthapp.example/dk_native/team_banner/index.html");
    }

}
