package com.lanranor.dongkang.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Loads an HTML fragment from the server, or a page by its address, into a WebView.
 */
public class WebViewUtil {

    /** Images in the fragment are fitted to the screen's width. */
    public static void loadHtmlByData(WebView webView, String html) {
        init(webView);
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    public static void loadHtmlByUrl(WebView webView, String url) {
        init(webView);
        webView.loadUrl(url);
    }

    private static void init(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
