package com.lanranor.dongkang.ui.shopping;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.utils.PrefUtil;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.ShopEndpoints;
import stubserver.Store;
import stubserver.UserEndpoints;

/** A signed-in buyer on the server stand-in, with a default address; finding the app's views. */
public class ShopTestSupport {

    public static long signInBuyer(Store store) {
        Map<String, Object> user = UserEndpoints.addUser(store, "13800001111", "abc123");
        long uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        store.add("address", Store.record("uid", uid, "trueName", "张三", "mobile", "13912345678", "areaId", 110101L,
                "areaInfo", "东城区东四北大街1号", "zip", "100010", "idCard", "", "status", 1, "addTime", "2024-01-01 10:00:00"));
        return uid;
    }

    /** An order of count of the first goods, in the given state, sent to the buyer's default address. */
    public static Map<String, Object> order(Store store, long uid, long count, String state) {
        Map<String, Object> address = store.find("address", "uid", uid).get(0);
        Map<String, Object> order = ShopEndpoints.addOrder(store, uid, store.list("goods").get(0), count, address.get("id"));
        store.update("order", order.get("id"), Store.record("status", state));
        return store.first("order", "id", order.get("id"));
    }

    /** Runs the main looper, its clock going on (the lists load after a delay), until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The row of a list that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first shown view under root with this id and, when text is given, this text. */
    public static View find(View root, int id, String text) {
        if (root.getId() == id && root.isShown()
                && (text == null || root instanceof TextView && text.contentEquals(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
