/*
 * Drives the group-activity screens under Robolectric against the stub server from StubServerRule.
 * One test starts an activity, follows the screens it opens to the group's activity list and the
 * activity's details, and joins it. The other two show that a missing name, or a start date past
 * the end, stops submission with a toast and writes nothing. Each test signs a user in and makes
 * them a group member through GroupTestSupport, then reads the server's store to check what the
 * screens sent. Server results are awaited by polling conditions on views or the store, not by
 * fixed delays.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

/** A group's activities: start one, find it in the group's list, open it and join it. */
@RunWith(RobolectricTestRunner.class)
public class DoingsTest {

    /**
     * Supplies the stub server whose store each test seeds before building a screen and inspects
     * after each action.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Builds the initiate screen and runs it through setup. The group id travels as the "sid"
     * extra, and the first test checks it again as the saved activity's sid.
     */
    private DoingsInitiateActivity initiate(String sid) {
        return Robolectric.buildActivity(DoingsInitiateActivity.class,
                new Intent(App.getContext(), DoingsInitiateActivity.class).putExtra("sid", sid)).setup().get();
    }

    /** Opens the date picker of the field and takes the day it offers. */
    private static void pickDate(TextView field) {
        // The click shows the picker, so ShadowDialog's latest dialog is the one just opened. The
        // date is confirmed as offered, unchanged.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the date chosen by the button is in the field before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAnActivityThenJoinIt() throws Exception {
        // signIn returns the new user's id, which later identifies the member who joins.
        long uid = GroupTestSupport.signIn(rule.server.store, "13600001111");
        final String sid = GroupTestSupport.member(rule.server.store, "健康生活圈", uid);

        DoingsInitiateActivity initiate = initiate(sid);
        ((EditText) initiate.findViewById(R.id.et_title)).setText("21天早睡打卡");
        ((EditText) initiate.findViewById(R.id.et_introduction)).setText("每晚11点前睡觉");
        pickDate((TextView) initiate.findViewById(R.id.tv_time_start));
        pickDate((TextView) initiate.findViewById(R.id.tv_time_end));
        initiate.findViewById(R.id.tv_submit).performClick();
        // The submit reaches the server asynchronously, so the test polls until the store holds a
        // circleActivity record instead of asserting at once.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("circleActivity").isEmpty();
            }
        });
        // Only one activity exists in this store, so index 0 is the one just created.
        Map<String, Object> saved = rule.server.store.list("circleActivity").get(0);
        assertEquals("21天早睡打卡", saved.get("name"));
        assertEquals(sid, String.valueOf(saved.get("sid")));

        // Lets the initiate screen's loading end before the test reads which screen it started
        // next.
        GroupTestSupport.waitForLoading();

        // the screen goes on to the group's activities, where the new one is listed
        Intent next = shadowOf(initiate).getNextStartedActivity();
        assertEquals(DoingsHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(initiate.isFinishing());
        // The history screen is built from the very intent that was started, so it gets the extras
        // the initiate screen passed.
        DoingsHistoryActivity history = Robolectric.buildActivity(DoingsHistoryActivity.class, next).setup().get();
        final EasyRecyclerView list = (EasyRecyclerView) history.findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(list, 1);
        // Row 0 is the only activity. Clicking it starts the details screen with the activity id
        // as "aid", which must match the stored record's id.
        GroupTestSupport.row(list, 0, 0).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(DoingDetailsActivity.class.getName(), open.getComponent().getClassName());
        final String aid = open.getStringExtra("aid");
        assertEquals(String.valueOf(saved.get("id")), aid);

        // a member who has not joined opens it from the group's page (type 0) and joins
        DoingDetailsActivity details = Robolectric.buildActivity(DoingDetailsActivity.class,
                new Intent(App.getContext(), DoingDetailsActivity.class).putExtra("sid", sid).putExtra("aid", aid)
                        .putExtra("type", 0)).setup().get();
        // The join button is the tv_stop view, read after the details load.
        final TextView title = (TextView) details.findViewById(R.id.tv_title);
        final TextView join = (TextView) details.findViewById(R.id.tv_stop);
        // The title is filled only once the details arrive, so the test waits for it before
        // checking the join button's label.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "21天早睡打卡".equals(title.getText().toString());
            }
        });
        assertEquals("我要参加", join.getText().toString());
        // Joining adds an activityMember record for this aid, and the test waits until the store
        // holds one.
        join.performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.find("activityMember", "aid", aid).isEmpty();
            }
        });
        // Both sides pass through String.valueOf, so the check does not depend on which boxed
        // number type the store kept for uid.
        assertEquals(String.valueOf(uid), String.valueOf(rule.server.store.find("activityMember", "aid", aid).get(0).get("uid")));
    }

    @Test
    public void anActivityNeedsAName() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13600002222");
        DoingsInitiateActivity initiate = initiate(GroupTestSupport.member(rule.server.store, "健康生活圈", uid));
        ((EditText) initiate.findViewById(R.id.et_introduction)).setText("每晚11点前睡觉");
        // No title is typed and no dates are picked. The toast is read right after the click
        // without waiting, and the store stays empty.
        initiate.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("circleActivity").isEmpty());
    }

    @Test
    public void theEndMustComeAfterTheStart() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13600003333");
        DoingsInitiateActivity initiate = initiate(GroupTestSupport.member(rule.server.store, "健康生活圈", uid));
        ((EditText) initiate.findViewById(R.id.et_title)).setText("早睡");
        ((EditText) initiate.findViewById(R.id.et_introduction)).setText("每晚11点前睡觉");
        pickDate((TextView) initiate.findViewById(R.id.tv_time_start));
        pickDate((TextView) initiate.findViewById(R.id.tv_time_end));
        // the start is moved past the end already picked (a second tap within 800 ms is ignored)
        Thread.sleep(900);
        initiate.findViewById(R.id.tv_time_start).performClick();
        DatePickerDialog start = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Five days after today, so the new start lies beyond the end already picked, and the date
        // check refuses the submit.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 5);
        start.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH),
                later.get(Calendar.DAY_OF_MONTH));
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // As in pickDate, the looper runs so the new start date is in the field before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        initiate.findViewById(R.id.tv_submit).performClick();
        assertEquals("截止时间至少比开始时间大一天", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("circleActivity").isEmpty());
    }
}
