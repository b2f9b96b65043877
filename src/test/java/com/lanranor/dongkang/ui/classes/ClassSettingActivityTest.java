/*
 * Seeds the stub server's store with one user who is a student of one class that has one teacher,
 * opens the class's settings screen with that class's id, and checks that the teacher list and the
 * member grid show the seeded names. The rule supplies the server and its store. The test waits
 * for loading to finish before reading either list, since both are filled from server replies.
 */
package com.lanranor.dongkang.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** A class's settings page (ClassSettingActivity, as the class room's 设置 opens it): its teachers and students. */
@RunWith(RobolectricTestRunner.class)
public class ClassSettingActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theClassTeachersAndStudentsAreShown() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13600005555", "abc123");
        rule.server.store.update("user", me.get("id"), Store.record("trueName", "王小红"));
        // The new user's id is stored under uid in preferences so the app runs as this user; the
        // id comes back as a Number, hence the longValue conversion.
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        Map<String, Object> clazz = rule.server.store.add("class", Store.record("name", "营养师三期", "remark", ""));
        rule.server.store.add("student", Store.record("uid", me.get("id"), "classId", clazz.get("id")));
        rule.server.store.add("teacher", Store.record("classId", clazz.get("id"), "name", "刘老师", "intro", "国家二级营养师", "img", ""));

        // The cid extra is a String built with "" + id; setup() takes the activity through create,
        // start and resume, which starts its loads.
        ClassSettingActivity setting = Robolectric.buildActivity(ClassSettingActivity.class,
                new Intent(App.getContext(), ClassSettingActivity.class).putExtra("cid", "" + clazz.get("id"))).setup().get();
        StubServerRule.waitForLoading();
        ListView teachers = setting.findViewById(R.id.id_list_teach);
        // populateItems lays the adapter's rows out as children, so that getChildAt(0) returns the
        // first row instead of null.
        shadowOf(teachers).populateItems();
        assertEquals("刘老师", ((TextView) teachers.getChildAt(0).findViewById(R.id.id_tv_teacher_name)).getText().toString());
        assertEquals("国家二级营养师", ((TextView) teachers.getChildAt(0).findViewById(R.id.id_tv_intro)).getText().toString());
        GridView students = setting.findViewById(R.id.id_grid_member);
        shadowOf(students).populateItems();
        // The member row shows the trueName written into the user record above, not the phone
        // number the user was created with.
        assertEquals("王小红", ((TextView) students.getChildAt(0).findViewById(R.id.id_tv_member_name)).getText().toString());
    }
}
