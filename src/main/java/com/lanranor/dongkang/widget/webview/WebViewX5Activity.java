/*
 * Reads the address from the intent, sets the title bar, then builds an X5WebView in code and adds
 * it to the webView1 container. The client is set before the first load, so the loading indicator
 * shown before loading is dismissed when that page finishes.
 */
package com.lanranor.dongkang.widget.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.LogUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page inside the app: the page of the "path" extra (or "loadUrl"), under the "title" extra.
 * Links open in the same view; back walks the page history before it closes the screen.
 */
public class WebViewX5Activity extends BaseActivity {

    X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_x5);
        String path = getIntent().getStringExtra("path");
        // An empty or missing path falls back to loadUrl. If both are empty, nothing loads and the
        // loading indicator is never shown.
        if (TextUtils.isEmpty(path)) {
            path = getIntent().getStringExtra("loadUrl");
        }
        LogUtil.e(TAG, "path==" + path);
        TextView tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.rl_fanhui).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The web view is created here; onKeyDown and onDestroy use it without a null check, so it
        // must exist before either runs.
        mWebView = new X5WebView(this, null);
        ((ViewGroup) findViewById(R.id.webView1)).addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps navigation in this view;
                // X5WebView.loadUrl passes the address through ServerAddress.rewrite first.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page, including later links, whether or not the indicator
                // is showing.
                getLoading().dismiss();
            }
        });
        if (!TextUtils.isEmpty(path)) {
            getLoading().show();
            mWebView.loadUrl(path);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only reaches the default handling, which closes the screen, once the page history
        // is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
