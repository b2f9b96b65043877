package com.lanranor.dongkang;

import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

/**
 * The web page a link ("#url=...") opens: WebViewX5Activity under the name the presenters use, with
 * the same "path" and "title" extras.
 */
public class WebViewActivity extends WebViewX5Activity {
}
