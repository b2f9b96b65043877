package com.lanranor.dongkang.ui.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.LoadingDialog;

import com.lanranor.dongkang.http.ServerAddress;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** Runs the server stand-in for a test and points the app at it; waits for the app's replies. */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer().start(0);
        System.setProperty(ServerAddress.PROPERTY, server.address());
        // FileProvider keeps its folders in a static cache, which would still hold the folders of the test
        // before: it is emptied and the app's provider (the camera's photo file) made again with this test's.
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
        Robolectric.buildContentProvider(FileProvider.class).create();
    }

    @Override
    protected void after() {
        server.stop();
        // Requests still on their way are ended and their replies handled here, not in the next test's set-up;
        // calls still waiting for a connection count too, and it is done twice, as a reply handled here can start another call.
        for (int round = 0; round < 2; round++) {
            try {
                OkHttpClient client = client();
                if (client != null) {
                    client.dispatcher().cancelAll();
                    long end = System.currentTimeMillis() + 2000;
                    while (client.dispatcher().queuedCallsCount() + client.dispatcher().runningCallsCount() > 0
                            && System.currentTimeMillis() < end) {
                        Thread.sleep(10);
                    }
                }
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Exception | AssertionError stray) {
                // a reply to a screen this test has left behind; the test itself is over
            }
        }
        System.clearProperty(ServerAddress.PROPERTY);
    }

    /** HttpUtil's client, or null before the app's first request. */
    private static OkHttpClient client() throws Exception {
        Field field = HttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        return (OkHttpClient) field.get(null);
    }

    /** Runs the main looper until the app has no request on its way and its replies are handled. */
    public static void waitForNoCalls() throws Exception {
        // twice, as a reply can start another call
        for (int round = 0; round < 2; round++) {
            waitFor(() -> client() == null || client().dispatcher().runningCallsCount() == 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until no loading dialog is showing (the screen has its reply). */
    public static void waitForLoading() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** The text of the app's message dialog (utils.MyDialog) showing last, or null. */
    public static String dialogText() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            TextView subject = dialogs.get(i).findViewById(R.id.subject);
            if (subject != null && dialogs.get(i).isShowing()) {
                return subject.getText().toString();
            }
        }
        return null;
    }

    /** Waits for the app's message dialog and returns its text. */
    public static String waitForDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText() != null;
            }
        });
        return dialogText();
    }

    /** The last code the server sent to the phone. */
    public String smsCode(String phone) {
        java.util.List<java.util.Map<String, Object>> codes = server.store.find("smsCode", "phone", phone);
        return codes.isEmpty() ? null : String.valueOf(codes.get(codes.size() - 1).get("code"));
    }
}
