/*
 * Shows the page named by the "url" extra in a WebView with JavaScript and DOM storage turned on,
 * and keeps every link it follows inside that WebView. The title bar's back icon and the system
 * back key both go through onBackPressed. That method steps back through the WebView history and
 * only finishes, with its result, once there is nothing left to go back to.
 */
package com.lanranor.dongkang.ui.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;

/**
 * The page where health data is added ("url" extra). Back walks the page's history; leaving from
 * its first page returns RESULT_OK with add=true, so the caller reloads its data.
 */
public class HealthH5Activity extends BaseActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        webView = (WebView) findViewById(R.id.webView);
        findViewById(R.id.im_share).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.im_fanhui)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed means the icon and the system key set the same
                // result.
                onBackPressed();
            }
        });
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation in this WebView instead
                // of handing the link to another app. Each visited page is added to the history
                // that onBackPressed walks.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_OK, new Intent().putExtra("add", true));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it releases its resources while the
        // activity is still being torn down.
        webView.destroy();
        super.onDestroy();
    }
}
