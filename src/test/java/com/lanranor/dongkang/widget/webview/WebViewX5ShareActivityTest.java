/*
 * Opens WebViewX5ShareActivity as the toolbox's label pages do, with inline HTML in "mData" and
 * isShare true. It checks that the share button shows, that the HTML goes through
 * loadDataWithBaseURL, and that the web view's container stays INVISIBLE until the page has
 * finished loading.
 */
package com.lanranor.dongkang.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A shared page (as the toolbox's label pages open it): its share button and its inline HTML, shown once loaded. */
@RunWith(RobolectricTestRunner.class)
public class WebViewX5ShareActivityTest {

    private static WebView systemView(X5WebView view) {
        return (WebView) view.getView();
    }

    @Test
    public void sharedPageShowsItsShareButtonAndInlineHtml() {
        Intent intent = new Intent(App.getContext(), WebViewX5ShareActivity.class);
        intent.putExtra("mData", "<p>健康小知识</p>");
        intent.putExtra("title", "小知识");
        intent.putExtra("isShare", true);
        WebViewX5ShareActivity activity = Robolectric.buildActivity(WebViewX5ShareActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_overall_right1).getVisibility());
        View container = activity.findViewById(R.id.webView1);
        assertEquals(View.INVISIBLE, container.getVisibility());
        // The X5WebView is the container's first child; its system WebView carries the shadow.
        WebView page = systemView((X5WebView) ((android.view.ViewGroup) container).getChildAt(0));
        assertEquals("<p>健康小知识</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);

        // the page is shown once it has loaded
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
