/*
 * Opens WebViewX5Activity the way the settings screen opens the agreement, with ServerAddress
 * pointed at a stub server through a system property. It checks that the page URL's host is
 * replaced by the stub server's address while the path is kept. It also checks that the loading
 * dialog closes once onPageFinished is called, that in-page links load in the same view from the
 * stub server, and that back finishes the activity.
 */
package com.lanranor.dongkang.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.http.ServerAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** A web page inside the app: the agreement page as the settings screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewX5ActivityTest {

    /**
     * Only the path of this URL is expected to survive; the host is swapped for the stub server's
     * address.
     */
    private static final String AGREEMENT = "https://m.health-app.example/app_native/xy/UserAgreeent.html";
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; address() then gives the base URL used in the
        // asserts.
        server = new StubServer().start(0);
        System.setProperty(ServerAddress.PROPERTY, server.address());
    }

    @After
    public void stopServer() {
        // Clearing the property after each test keeps later tests from being pointed at a stopped
        // server.
        System.clearProperty(ServerAddress.PROPERTY);
        server.stop();
    }

    private static WebView systemView(X5WebView view) {
        // X5WebView wraps a system WebView here; getView returns it so its ShadowWebView can be
        // read.
        return (WebView) view.getView();
    }

    @Test
    public void agreementPageLoadsFromTheServerUnderItsTitleAndBackCloses() {
        Intent intent = new Intent(App.getContext(), WebViewX5Activity.class);
        intent.putExtra("path", AGREEMENT);
        intent.putExtra("loadUrl", AGREEMENT);
        intent.putExtra("title", "服务协议");
        WebViewX5Activity activity = Robolectric.buildActivity(WebViewX5Activity.class, intent).setup().get();

        assertEquals("服务协议", ((TextView) activity.findViewById(R.id.tv_Overall_title)).getText().toString());
        WebView page = systemView(activity.mWebView);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(server.address() + "/app_native/xy/UserAgreeent.html", shadow.getLastLoadedUrl());
        // Robolectric loads nothing, so the dialog stays open until onPageFinished is called by
        // hand just below.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a link on the page opens in the same view, also from the server
        assertTrue(activity.mWebView.getWebViewClient().shouldOverrideUrlLoading(activity.mWebView,
                "https://m.health-app.example/app_native/xy/more.html"));
        // A true return means the view handled the link itself, loading it with the same host
        // swap.
        assertEquals(server.address() + "/app_native/xy/more.html", shadow.getLastLoadedUrl());

        activity.findViewById(R.id.rl_fanhui).performClick();
        assertTrue(activity.isFinishing());
    }
}
