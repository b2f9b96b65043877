/*
 * Loads the ranking page from the "pxb_url" argument into a WebView with JavaScript and DOM
 * storage turned on.
 */
package com.lanranor.dongkang.ui.im.room;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.base.BaseFragment;

/**
 * The classroom's ranking tab: the ranking page of the argument "pxb_url".
 */
public class RoomRankingFragment extends BaseFragment {
    private WebView webView;

    @Override
    protected View initView() {
        return View.inflate(App.getContext(), R.layout.fragment_room_ranking, null);
    }

    @Override
    protected void initData() {
        webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments().getString("pxb_url");
        // Without the argument the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
