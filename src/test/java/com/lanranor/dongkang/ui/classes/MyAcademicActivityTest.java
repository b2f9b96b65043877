/*
 * Covers the signed-in user's class list, a class's timetable, the class's progress bar and
 * writing a post in a class. setUp creates a user stored as the signed-in uid, a class with that
 * user as a student, and one lesson with a date and times. The tests open MyAcademicActivity and
 * follow the intent it starts to MyLearnActivity, or open MyLearnActivity or PostActivity1
 * directly with the class id as cid. Results are read back from the screens or from the store.
 */
package com.lanranor.dongkang.ui.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** My classes (academy), a class's timetable, and a post written in a class. */
@RunWith(RobolectricTestRunner.class)
public class MyAcademicActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private Map<String, Object> clazz;
    private long uid;

    @Before
    public void setUp() {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600008888", "abc123");
        uid = ((Number) user.get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        clazz = rule.server.store.add("class", Store.record("name", "营养师一期", "remark", "三十天学会配餐"));
        rule.server.store.add("student", Store.record("uid", uid, "classId", clazz.get("id")));
        rule.server.store.add("lesson", Store.record("classId", clazz.get("id"), "name", "膳食宝塔", "dateTime", "2020-05-01",
                "startTime", "19:00", "endTime", "20:00", "trueName", "刘老师"));
    }

    /** The list's first row, once laid out on the screen (the progress bar leaves the list its room). */
    private static void waitForARowOnScreen(final ListView list) throws Exception {
        // The height checks wait for layout, not only for adapter rows: a list that has children
        // but zero height has not been laid out yet, and both the screen pictures and the height
        // comparison in the timetable test depend on real sizes.
        GroupTestSupport.waitFor(() -> list.getHeight() > 0 && list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myClassAndItsTimetable() throws Exception {
        // The activity is built with no extras; its class list comes from the signed-in user set
        // up above.
        MyAcademicActivity academy = Robolectric.buildActivity(MyAcademicActivity.class).setup().get();
        StubServerRule.waitForLoading();
        ListView classes = academy.findViewById(R.id.id_listview_learn);
        // There is one row, for the single class the user is a student of.
        assertEquals(1, classes.getAdapter().getCount());
        waitForARowOnScreen(classes);
        ScreenPictures.save(academy, "MyAcademicActivity");
        shadowOf(classes).performItemClick(0);
        Intent open = shadowOf(academy).getNextStartedActivity();
        // The row click passes the class id on as the String extra cid.
        assertEquals(String.valueOf(clazz.get("id")), open.getStringExtra("cid"));

        final MyLearnActivity learn = Robolectric.buildActivity(MyLearnActivity.class, open).setup().get();
        StubServerRule.waitForLoading();
        ListView timetable = learn.findViewById(R.id.id_list_academic);
        waitForARowOnScreen(timetable);
        assertEquals("膳食宝塔", ((TextView) timetable.getChildAt(0).findViewById(R.id.id_tv_class_name)).getText().toString());
        // The progress bar must be shorter than the timetable, so the bar does not squeeze the
        // list off the screen.
        assertTrue(learn.findViewById(R.id.pb_progress).getHeight() < timetable.getHeight());
        ScreenPictures.save(learn, "MyLearnActivity");
    }

    /** With every lesson attended the class's bar is full. */
    @Test
    public void aClassFullyAttendedHasAFullBar() throws Exception {
        // One attendance record for the class's only lesson means one of one lessons attended, so
        // the bar's progress must equal its maximum within 0.01.
        rule.server.store.add("attendance", Store.record("uid", uid,
                "lessonId", rule.server.store.find("lesson", "classId", clazz.get("id")).get(0).get("id")));
        MyAcademicActivity academy = Robolectric.buildActivity(MyAcademicActivity.class).setup().get();
        StubServerRule.waitForLoading();
        ListView classes = academy.findViewById(R.id.id_listview_learn);
        // The row is built straight from the adapter with getView, so the bar is read without
        // waiting for layout.
        RoundCornerProgressBar bar = classes.getAdapter().getView(0, null, classes).findViewById(R.id.pb_progress);
        assertEquals(bar.getMax(), bar.getProgress(), 0.01f);
    }

    /** With no class yet the list shows its placeholder row; tapping it opens nothing. */
    @Test
    public void theEmptyRowOpensNothing() throws Exception {
        // Switches the signed-in uid to a second user; the class from setUp belongs to the first
        // user only, so the new user has no class.
        PrefUtil.putLong("uid", ((Number) UserEndpoints.addUser(rule.server.store, "13600008889", "abc123").get("id")).longValue(),
                App.getContext());
        MyAcademicActivity academy = Robolectric.buildActivity(MyAcademicActivity.class).setup().get();
        StubServerRule.waitForLoading();
        shadowOf((ListView) academy.findViewById(R.id.id_listview_learn)).performItemClick(0);
        // A null result means the tap on the placeholder row started no activity.
        assertEquals(null, shadowOf(academy).getNextStartedActivity());
    }

    /** A lesson whose date and times are not set yet is listed with them left empty. */
    @Test
    public void aLessonWithoutItsTimesIsListed() throws Exception {
        // This lesson has no dateTime, startTime or endTime fields, so the timetable now has two
        // rows and this lesson is the second.
        rule.server.store.add("lesson", Store.record("classId", clazz.get("id"), "name", "食物交换份", "trueName", "刘老师"));
        Intent open = new Intent(App.getContext(), MyLearnActivity.class).putExtra("cid", String.valueOf(clazz.get("id")));
        MyLearnActivity learn = Robolectric.buildActivity(MyLearnActivity.class, open).setup().get();
        StubServerRule.waitForLoading();
        ListView timetable = learn.findViewById(R.id.id_list_academic);
        // Polls until both lessons are in the adapter, because the timetable loads asynchronously.
        StubServerRule.waitFor(() -> timetable.getAdapter() != null && timetable.getAdapter().getCount() == 2);
        View row = timetable.getAdapter().getView(1, null, timetable);
        assertEquals("食物交换份", ((TextView) row.findViewById(R.id.id_tv_class_name)).getText().toString());
        // With the fields missing, the class time is empty and the period reads 时间：~, with the ~
        // sitting between an empty start and an empty end.
        assertEquals("", ((TextView) row.findViewById(R.id.id_tv_class_time)).getText().toString());
        assertEquals("时间：~", ((TextView) row.findViewById(R.id.id_tv_period_time)).getText().toString());
    }

    @Test
    public void writeAPostInTheClass() throws Exception {
        // The cid ties the stored post to this class, which the final assertion checks through
        // classId.
        Intent intent = new Intent(App.getContext(), PostActivity1.class).putExtra("cid", String.valueOf(clazz.get("id")))
                .putExtra("source", "2").putExtra("type", "2").putExtra("isClass", true).putExtra("from", "class");
        final Activity post = Robolectric.buildActivity(PostActivity1.class, intent).setup().get();
        ((EditText) post.findViewById(R.id.id_common_et)).setText("今天学了膳食宝塔");
        // The first tap has a body but no title and is refused with a toast; the check at the end
        // finds exactly one post, so the refused tap stored nothing.
        post.findViewById(R.id.tv_overall_right).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.id_et_title)).setText("第一课笔记");
        post.findViewById(R.id.tv_overall_right).performClick();
        // Polling isFinishing waits for the asynchronous submit to end, so the classPost record is
        // in the store before it is read.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });
        List<Map<String, Object>> posts = rule.server.store.find("classPost", "classId", clazz.get("id"));
        assertEquals(1, posts.size());
        assertEquals("第一课笔记", posts.get(0).get("title"));
    }
}
