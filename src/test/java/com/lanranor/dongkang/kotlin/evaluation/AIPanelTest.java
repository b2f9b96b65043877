/*
 * Opens the main screen for a newly registered user and checks the AI panel that its button opens.
 * A @Before step clears AIDatabase's static INSTANCE by reflection so each test's database is
 * created afresh. The test then waits for the panel's grid to hold twelve entries. It checks that
 * each entry is wholly on screen and that three named entries are among them.
 */
package com.lanranor.dongkang.kotlin.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.room.AIDatabase;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.UserEndpoints;

/** The AI panel on a fresh install: the main page's AI button shows its twelve entries at once. */
@RunWith(RobolectricTestRunner.class)
public class AIPanelTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /** A fresh install: the AI table is opened anew in this test's own (empty) files, not kept from another test. */
    @Before
    public void freshInstall() throws Exception {
        Field instance = AIDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theFirstOpeningShowsTheTwelveEntries() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500002424", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        // Both the uid and bf_uid preferences are set to the same user before the main screen is
        // built.
        PrefUtil.putLong("bf_uid", ((Number) me.get("id")).longValue(), App.getContext());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.im_main_ai).performClick();
        // Lets the main looper run 400 ms of delayed work after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        final GridView grid = (GridView) main.findViewById(R.id.main_ai).findViewById(R.id.grid_view);
        StubServerRule.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 12);
        List<String> shown = new ArrayList<>();
        Rect onScreen = new Rect();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View entry = grid.getChildAt(i);
            // An entry counts as on screen only if its visible rectangle is as tall as the entry,
            // so a clipped entry fails.
            assertTrue("entry " + i + " is on screen", entry.isShown() && entry.getGlobalVisibleRect(onScreen)
                    && onScreen.height() == entry.getHeight());
            shown.add(((TextView) entry.findViewById(R.id.tv_main_aitext_1)).getText().toString());
        }
        // Twelve texts are read, one per grid child.
        assertEquals(12, shown.size());
        // Names are compared with the app's own string resources, so the check follows whatever
        // the resource text is.
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.ai_name_1)));
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.ai_name_5)));
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.ai_name_12)));
    }
}
