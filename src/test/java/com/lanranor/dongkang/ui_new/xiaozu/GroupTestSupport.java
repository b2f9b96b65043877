package com.lanranor.dongkang.ui_new.xiaozu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.PrefUtil;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** For the group tests: a signed-in user and a row of a list as the screen shows it. */
public final class GroupTestSupport {

    private GroupTestSupport() {
    }

    /** A user the server knows, signed in on the app; returns the uid. */
    public static long signIn(Store store, String phone) {
        Map<String, Object> user = UserEndpoints.addUser(store, phone, "abc123");
        long uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        return uid;
    }

    /** The circle the server holds under this name. */
    public static Map<String, Object> circle(Store store, String name) {
        return store.first("circle", "name", name);
    }

    /** Makes uid a member of the circle named name; returns the circle's sid. */
    public static String member(Store store, String name, long uid) {
        Object sid = circle(store, name).get("id");
        store.add("circleMember", Store.record("sid", sid, "uid", uid, "status", "1", "bz", ""));
        return String.valueOf(sid);
    }

    /**
     * Like StubServerRule.waitFor, and lets the main looper's clock run on, so frames (layout
     * passes, which create a list's header) and delayed tasks happen while the app waits.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Waits until the list holds count items (its adapter's data, not its headers and footers). */
    public static void waitForItems(final EasyRecyclerView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() instanceof RecyclerArrayAdapter
                        && ((RecyclerArrayAdapter) list.getAdapter()).getCount() >= count;
            }
        });
    }

    /** The view of the list's row at data position (after the list's headers), laid out. */
    public static View row(EasyRecyclerView list, int position, int headers) {
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position + headers);
        return holder == null ? null : holder.itemView;
    }

    /** The view under root (itself or a descendant) showing exactly text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Plays the camera app for the capture the activity started last: it is handed a content URI (a file
     * URI is refused from Android 7), writes a photo through it and answers RESULT_OK.
     */
    public static void takePhoto(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

}
