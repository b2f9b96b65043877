/*
 * Opens PersonDataActivity for another user, passed as a "userId" extra, while a separate user is
 * signed in through preferences. StubServerRule supplies the stub server. The test seeds both
 * users, the mother's real name and one habit, then waits until the plan list holds exactly
 * header, habit and footer. After that it checks the name and health-ID texts, clicks the
 * diet-record row and checks that the started intent opens DietaryRecordsActivity with punching
 * turned off.
 */
package com.lanranor.dongkang.ui_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.punch.DietaryRecordsActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Store;
import stubserver.UserEndpoints;

/** A family member's data page: their name, health ID and habits, and their diet records, read only. */
@RunWith(RobolectricTestRunner.class)
public class PersonDataActivityTest {

    /**
     * Gives each test a stub server and store, plus the waitFor helper used below.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aFamilyMembersDataAndDietRecords() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001771", "abc123");
        // The viewer is signed in as their own user, so any data shown must come from the userId
        // extra and not from preferences.
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        Map<String, Object> mother = UserEndpoints.addUser(rule.server.store, "13500001772", "abc123");
        // Only trueName is set, and that is the text expected on the name view.
        rule.server.store.update("user", mother.get("id"), Store.record("trueName", "李梅"));
        // The habit is tied to the mother's id, so it only appears if the page loads her data.
        rule.server.store.add("habit", Store.record("uid", mother.get("id"), "dhId", "h1", "name", "每天喝8杯水", "type", 0));

        // as MyFamilyActivity opens it
        Intent intent = new Intent(App.getContext(), PersonDataActivity.class).putExtra("userId", String.valueOf(mother.get("id")));
        final PersonDataActivity activity = Robolectric.buildActivity(PersonDataActivity.class, intent).setup().get();
        // Advances the main looper 5 ms so tasks posted during setup run before the list is looked
        // up.
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS);
        final ListView list = (ListView) activity.findViewById(R.id.id_list_plan);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the header, and the habit between the header and the footer
                return list.getAdapter().getCount() == 3;
            }
        });
        assertEquals("李梅", ((TextView) activity.findViewById(R.id.tv_my_name)).getText().toString());
        // Expects the mother's id, not the viewer's uid, after the fixed label.
        assertEquals("健康ID：" + mother.get("id"), ((TextView) activity.findViewById(R.id.tv_my_id)).getText().toString());

        activity.findViewById(R.id.rl_jkdk_root).performClick();
        Intent diet = shadowOf(activity).getNextStartedActivity();
        assertEquals(DietaryRecordsActivity.class.getName(), diet.getComponent().getClassName());
        // The default is true, so a missing extra makes the assertion fail instead of passing.
        assertFalse(diet.getBooleanExtra("isCanPunch", true));
    }
}
