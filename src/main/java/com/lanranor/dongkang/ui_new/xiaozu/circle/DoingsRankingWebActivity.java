/*
 * Builds its X5WebView in code, adds it to the webView1 container and loads the "path" extra. All
 * other text comes from Intent extras read through extra(), which turns missing values into "".
 * The back button finishes the screen, and the right-hand button is hidden when "rTitle" is empty.
 * Its click either starts DoingsPunchWebActivity with the activity's sid and date range, or
 * assembles a multi-line introduction dialog from the remaining extras.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.MyDialogMsg;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The ranking page of a group activity ("path") in a web view, titled with the activity's name.
 * The button at the right ("rTitle") opens one day's check-in data (type 1, with sid, startTime and
 * endTime) or else shows the activity's introduction (info, dates, people and days).
 */
public class DoingsRankingWebActivity extends BaseActivity {

    TextView tv_Overall_title, tv_overall_right;
    X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doings_ranking_web);
        tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_overall_right = (TextView) findViewById(R.id.tv_overall_right);
        // extra() never returns null, so a missing title shows as an empty bar.
        tv_Overall_title.setText(extra("title"));
        final String rTitle = extra("rTitle");
        // Both a missing "rTitle" (which extra gives as "") and an empty one hide the button.
        if (TextUtils.isEmpty(rTitle)) {
            ViewUtils.showViews(View.GONE, tv_overall_right);
        } else {
            tv_overall_right.setText(rTitle);
        }
        findViewById(R.id.rl_fanhui).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        tv_overall_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Comparing with the string "1" works whether the caller put type as an int or as
                // a String, because extra() converts it with String.valueOf.
                if ("1".equals(extra("type"))) {
                    startActivity(DoingsPunchWebActivity.class, "sid", extra("sid"),
                            "startTime", extra("startTime"), "endTime", extra("endTime"));
                } else {
                    // The dialog shows the title, then "start ~ end", then the people and day
                    // counts, then info, each on its own line. Missing extras appear as empty
                    // pieces, not as "null".
                    new MyDialogMsg(DoingsRankingWebActivity.this, extra("title") + "\n"
                            + extra("startTime") + " ~ " + extra("endTime") + "\n"
                            + "已参与" + extra("num") + "人，共" + extra("dayNum") + "天\n"
                            + extra("info")).show();
                }
            }
        });
        // Created with a null attribute set and given MATCH_PARENT params, so it fills the
        // container.
        mWebView = new X5WebView(this, null);
        ((ViewGroup) findViewById(R.id.webView1)).addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link here keeps every navigation inside this
                // view.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(extra("path"));
    }

    /** The extra key as text, "" when it is missing (the callers put strings and numbers). */
    private String extra(String key) {
        // getExtras() is null when the Intent carries no extras at all, so that is checked before
        // get(key).
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        // Any stored type becomes text; for example, an int 12 under "num" gives "12".
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    protected void onDestroy() {
        // The view is released when the screen goes away and must not be used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
