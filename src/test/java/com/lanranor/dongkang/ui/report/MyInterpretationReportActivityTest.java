/*
 * Tests the screen listing the member's report readings and the screens it starts for new or
 * resent readings. Each test signs a member in, seeds libSheet records, opens the list, and polls
 * for the title to show a count of 1. From there a test either starts a new reading and submits it
 * without a picture, or taps the row of a rejected reading, checks the Intent, then changes the
 * store and posts an EventReportList so the list reloads that row.
 */
package com.lanranor.dongkang.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventReportList;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import stubserver.Store;

/** My report readings: the list shows what the server holds; a new reading needs a picture. */
@RunWith(RobolectricTestRunner.class)
public class MyInterpretationReportActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void listsReadingsAndNewOneNeedsAPicture() throws Exception {
        // Signs in a member by phone number and returns their uid, which the seeded sheet uses so
        // the list finds it.
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001663");
        // Status 20 with an empty bh, the state the second test later moves a resent reading into.
        rule.server.store.add("libSheet", Store.record("uid", uid, "no", "R1", "bh", "", "status", 20L,
                "addTime", "2026-01-02 10:00", "accessorys", "5", "videos", "", "times", ""));

        final MyInterpretationReportActivity list = Robolectric.buildActivity(MyInterpretationReportActivity.class,
                new Intent(App.getContext(), MyInterpretationReportActivity.class)).setup().resume().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() { // the list loads 500 ms after opening
            @Override
            public Boolean call() {
                // The title carries the number of readings in brackets, so "(1)" shows the single
                // seeded sheet has been loaded.
                return "我的解读报告(1)".equals(((TextView) list.findViewById(R.id.tv_title)).getText().toString());
            }
        });

        // im_share starts the next screen; the started Intent is then used to build
        // ReadingReportActivity, so the test depends on the button opening that screen.
        list.findViewById(R.id.im_share).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        final ReadingReportActivity reading = Robolectric.buildActivity(ReadingReportActivity.class, next).setup().get();
        final TagFlowLayout reasons = reading.findViewById(R.id.id_fl_label1);
        // Three reason tags are expected; none are seeded in this test, so they come from the
        // screen's own loading.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reasons.getChildCount() == 3;
            }
        });
        // One reason is chosen before submitting, so the refusal checked next comes from the
        // missing picture.
        reasons.getChildAt(0).performClick();
        reading.findViewById(R.id.id_btn_submit_record).performClick();
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberSendsARejectedReadingAgain() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001664");
        // Status 21 with the reason 照片不清楚 in bh: a reading the member can send again.
        Map<String, Object> sheet = rule.server.store.add("libSheet", Store.record("uid", uid, "no", "R2", "bh", "照片不清楚", "status", 21L,
                "addTime", "2026-01-02 10:00", "accessorys", "5", "videos", "", "times", ""));

        final MyInterpretationReportActivity list = Robolectric.buildActivity(MyInterpretationReportActivity.class,
                new Intent(App.getContext(), MyInterpretationReportActivity.class)).setup().resume().get();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "我的解读报告(1)".equals(((TextView) list.findViewById(R.id.tv_title)).getText().toString());
            }
        });
        RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.recyclerview)).getRecyclerView();
        // RecyclerView creates child rows only during layout, so without this exact 480 by 800
        // measure and layout pass getChildAt(0) would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        TextView again = rows.getChildAt(0).findViewById(R.id.tv_xiangqing);
        // The row's detail button reads 重新提交 for this status 21 reading.
        assertEquals("重新提交", again.getText().toString());
        again.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ReadingReportActivity.class.getName(), next.getComponent().getClassName());
        // The Intent must carry isAgain true; false is the default returned when the extra is
        // missing.
        assertTrue(next.getBooleanExtra("isAgain", false));

        // sent again, the reading waits for an expert, and the list refetches its row as the sending screen asks
        rule.server.store.update("libSheet", sheet.get("id"), Store.record("status", 20L));
        // Posts the refresh event with status 20 and the position taken from the started Intent;
        // if that extra were absent, -1 would be sent.
        EventBus.getDefault().post(new EventReportList("Refresh", 20, next.getIntExtra("position", -1)));
        final EasyRecyclerView recycler = list.findViewById(R.id.recyclerview);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until row 0 shows 正在解读, which proves the list reloaded the row from the
                // store after the event.
                return "正在解读".equals(((TextView) GroupTestSupport.row(recycler, 0, 0).findViewById(R.id.tv_type)).getText().toString());
            }
        });
    }
}
