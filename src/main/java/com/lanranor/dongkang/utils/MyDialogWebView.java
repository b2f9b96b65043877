/*
 * Starts loading the url into the dialog's WebView as soon as the object is built, before show is
 * called, so the page may already be loaded when it appears. The close icon dismisses the dialog.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanranor.dongkang.R;

/**
 * A web page (e.g. the reference values) in a dialog, closed with the close icon.
 */
public class MyDialogWebView {

    private Activity context;
    private Dialog dialog;

    public MyDialogWebView(Activity context, String url) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_web_view, null);
        WebView webView = (WebView) layout.findViewById(R.id.web_view);
        // With its own WebViewClient set, links tapped in the page load inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        WebViewUtil.loadHtmlByUrl(webView, url);
        layout.findViewById(R.id.im_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
    }

    public void show() {
        if (context.isFinishing()) {
            return;
        }
        dialog.show();
        // The width is set after show, once the window exists, so the dialog spans the screen
        // while its height follows the page.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
