/*
 * Hosts one page in a WebView whose title and address both come from the launching Intent, and
 * loads any link the page follows back into that same view. The page reaches the activity through
 * the "android" JavaScript bridge, and pageBack() moves its work to the UI thread before it sets
 * the result and finishes. Back, from the key or the top-left button, first walks the view's
 * history and closes the screen only when there is none left.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;

/**
 * A web page of the service process, chosen by the "from" extra: "userInfo" shows the saved
 * profile (userInfoUrl), "comment" the rating form (commentUrl). The comment page closes itself
 * through pageBack(), which returns isComment = true so ServiceProcessActivity reloads.
 */
public class ServiceProcessH5Activity extends BaseActivity {

    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        webView = findView(R.id.webView);
        findView(R.id.im_share).setVisibility(View.GONE);
        findView(R.id.im_fanhui).setOnClickListener(this);
        // Any value other than "comment", including a missing extra, takes the user-info branch.
        from = getIntent().getStringExtra("from");
        String url;
        if ("comment".equals(from)) {
            ((TextView) findView(R.id.tv_title)).setText("服务评价");
            url = getIntent().getStringExtra("commentUrl");
        } else {
            ((TextView) findView(R.id.tv_title)).setText("用户信息");
            url = getIntent().getStringExtra("userInfoUrl");
        }
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // Page scripts can call this activity's @JavascriptInterface methods, here pageBack, under
        // the name "android".
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the address here keeps navigation in this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // When the chosen extra is absent, the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** Called by the comment page once the rating is saved. */
    @JavascriptInterface
    public void pageBack() {
        // Bridge calls arrive on a WebView background thread, so setting the result and finishing
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK, new Intent().putExtra("isComment", true));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.im_fanhui) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware key and im_fanhui both end here; finishing this way sets no result.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView must not be used after destroy.
        webView.destroy();
        super.onDestroy();
    }
}
