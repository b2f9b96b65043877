/*
 * Seeds one exercise with one step, opens the exercise list, taps its first titled row and checks
 * that the exercise id reaches the details screen as the mid extra. The details screen is then
 * built from that Intent, and its title and author are read once its own reply has filled them.
 */
package com.lanranor.dongkang.ui_new.practice_with_me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.nine_pm.NinePMSubjectActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;

/** The exercise videos to practise with, one opened with its steps. */
@RunWith(RobolectricTestRunner.class)
public class PracticeWithMeListActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void openAnExercise() throws Exception {
        // The stored record gains an id, which is used below as the expected mid.
        Map<String, Object> motion = rule.server.store.add("motion", Store.record("title", "肩颈放松操", "author", "李教练",
                "author_bz", "康复师", "zy", "办公室也能做", "time", "8分钟", "videoUrl", "http://video.example/m.mp4"));
        // mid ties the step to the exercise added above.
        rule.server.store.add("motionStep", Store.record("mid", motion.get("id"), "title", "转头", "zy", "慢慢转"));

        PracticeWithMeListActivity list = Robolectric.buildActivity(PracticeWithMeListActivity.class).setup().get();
        View row = NinePMSubjectActivityTest.firstWith((EasyRecyclerView) list.findViewById(R.id.recyclerView), R.id.tv_title);
        assertEquals("肩颈放松操", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        // The row's tap starts the details screen; its Intent comes from the list's shadow.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(String.valueOf(motion.get("id")), open.getStringExtra("mid"));

        // Built from the started Intent so that the mid extra reaches it.
        PracticeWithMeDetailsActivity detail = Robolectric.buildActivity(PracticeWithMeDetailsActivity.class, open).setup().get();
        StubServerRule.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_title)).length() > 0); // the exercise's own reply, not the comments'
        assertEquals("肩颈放松操", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("李教练", ((TextView) detail.findViewById(R.id.tv_dao_name)).getText().toString());
    }
}
