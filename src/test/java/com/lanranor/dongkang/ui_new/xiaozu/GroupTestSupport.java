package com.lanranor.dongkang.ui_new.xiaozu;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.utils.PrefUtil;

import java.util.Map;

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

    /** The view of the list's row at data position (after the list's headers), laid out. */
    public static View row(EasyRecyclerView list, int position, int headers) {
        RecyclerView recycler = list.getRecyclerView();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position + headers);
        return holder == null ? null : holder.itemView;
    }

}
