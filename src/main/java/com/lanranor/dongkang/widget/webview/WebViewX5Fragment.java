package com.lanranor.dongkang.widget.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page as a fragment: the page of the "path" argument, or the HTML handed to onRefresh
 * (kept until the view exists when it comes earlier).
 */
public class WebViewX5Fragment extends Fragment {

    private X5WebView mWebView;
    private String mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new X5WebView(getActivity(), null);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (mData != null) {
            onRefresh(mData);
        } else if (getArguments() != null && getArguments().getString("path") != null) {
            mWebView.loadUrl(getArguments().getString("path"));
        }
        return mWebView;
    }

    /** Shows this HTML in place of the current page. */
    public void onRefresh(String data) {
        mData = data;
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        mWebView = null;
        super.onDestroyView();
    }
}
