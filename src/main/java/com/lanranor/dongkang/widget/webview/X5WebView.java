package com.lanranor.dongkang.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanranor.dongkang.http.ServerAddress;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: JavaScript on, pages loaded from the app's server setting (ServerAddress), and
 * page scrolls reported to an OnScrollListener (direction and distance from the top).
 */
public class X5WebView extends WebView {

    private OnScrollListener listener;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(ServerAddress.rewrite(url));
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        if (t > oldt) {
            listener.onScrollDown();
        } else if (t < oldt) {
            listener.onScrollUp();
        }
        listener.scrollHeight(t);
    }

    public interface OnScrollListener {
        /** The page moved back towards its top. */
        void onScrollUp();

        /** The page moved on towards its end. */
        void onScrollDown();

        /** The page's distance from its top, in pixels. */
        void scrollHeight(int y);
    }
}
