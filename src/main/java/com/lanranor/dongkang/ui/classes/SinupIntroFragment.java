/*
 * Shows the HTML string passed in the "context" argument in a WebView.
 */
package com.lanranor.dongkang.ui.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanranor.dongkang.R;

/**
 * Sign-up page tab: the class introduction, the HTML of argument "context".
 */
public class SinupIntroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sinup_intro, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        // Without arguments or that key the WebView loads an empty page rather than failing.
        String context = getArguments() == null ? "" : getArguments().getString("context", "");
        // With a null base URL, relative links and images in the HTML have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, context, "text/html", "UTF-8", null);
        return view;
    }
}
