/*
 * Drives group publishing in Robolectric against a stub server. A type row is clicked on
 * TypeSelectionActivity, and the PostContentReadingActivity it starts is built from that captured
 * intent. A submission is detected by polling the server store's "announcement" list. The check-in
 * type (rl_mrdk) needs a pick from PostPunchListActivity, fed back as an activity result. The
 * reading type (rl_nryd) hides that picker. Each test signs in with its own phone number and joins
 * a group to get the sid it publishes to.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** Publishing to a group: the type chosen decides which list is picked and posted. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * The stub server this rule runs holds the store that tests seed with users and groups and
     * read posts back from.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /** Chooses a type on the type screen; returns the publish screen it opens. */
    private PostContentReadingActivity choose(String sid, int row) {
        // The sid extra is how the group reaches the type screen; publishADailyCheckIn later
        // expects the same sid on the posted announcement.
        TypeSelectionActivity types = Robolectric.buildActivity(TypeSelectionActivity.class,
                new Intent(App.getContext(), TypeSelectionActivity.class).putExtra("sid", sid)).setup().get();
        types.findViewById(row).performClick();
        // Robolectric does not launch started activities, so the intent is taken from the shadow
        // and the publish screen is built from it by hand.
        Intent next = shadowOf(types).getNextStartedActivity();
        assertEquals(PostContentReadingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PostContentReadingActivity.class, next).setup().get();
    }

    @Test
    public void publishADailyCheckIn() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13600004444");
        final String sid = GroupTestSupport.member(rule.server.store, "健康生活圈", uid);
        // rl_mrdk is the check-in row; the post it leads to is expected to carry typeV2 2.
        PostContentReadingActivity publish = choose(sid, R.id.rl_mrdk);
        ((EditText) publish.findViewById(R.id.et_title)).setText("一起早睡");

        // the check-in list: the one chosen there comes back to the publish screen
        publish.findViewById(R.id.rl_select).performClick();
        // The intent is kept so that receiveResult below can answer this same request.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(PostPunchListActivity.class.getName(), pick.getComponent().getClassName());
        PostPunchListActivity habits = Robolectric.buildActivity(PostPunchListActivity.class, pick).setup().get();
        final EasyRecyclerView list = (EasyRecyclerView) habits.findViewById(R.id.recyclerView);
        // Waits for the two rows loaded from the stub server. row(list, 1, 0) then clicks the
        // second one, expected as "晚上11点前睡觉" on the publish screen and posted as ids "h2".
        GroupTestSupport.waitForItems(list, 2);
        GroupTestSupport.row(list, 1, 0).performClick();
        habits.findViewById(R.id.tv_overall_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(habits).getResultCode());
        // Between separately built activities the result is not delivered by itself, so it is
        // handed to the publish screen here.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(habits).getResultIntent());
        assertEquals("晚上11点前睡觉", ((TextView) publish.findViewById(R.id.tv_select)).getText().toString());

        publish.findViewById(R.id.tv_submit).performClick();
        // Submission is asynchronous, so the store is polled until an announcement appears rather
        // than read at once.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("announcement").isEmpty();
            }
        });
        Map<String, Object> posted = rule.server.store.list("announcement").get(0);
        assertEquals(2L, posted.get("typeV2"));
        assertEquals("h2", posted.get("ids"));
        assertEquals("一起早睡", posted.get("title"));
        assertEquals(sid, String.valueOf(posted.get("sid")));
        // Lets the loading step end before checking that the publish screen closes after a
        // successful post.
        GroupTestSupport.waitForLoading();
        assertTrue(publish.isFinishing());
    }

    @Test
    public void aCheckInMustBeChosen() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13600005555");
        PostContentReadingActivity publish = choose(GroupTestSupport.member(rule.server.store, "健康生活圈", uid), R.id.rl_mrdk);
        ((EditText) publish.findViewById(R.id.et_title)).setText("一起早睡");
        // Without a chosen check-in, the toast is checked right after the click and the store is
        // still empty, so the refusal comes before any request.
        publish.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择活动内容", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("announcement").isEmpty());
    }

    @Test
    public void readingPostsNoList() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13600006666");
        PostContentReadingActivity publish = choose(GroupTestSupport.member(rule.server.store, "健康生活圈", uid), R.id.rl_nryd);
        // Reading posts need no pick, so the select row is GONE and submitting goes straight
        // through, posting typeV2 0.
        assertEquals(android.view.View.GONE, publish.findViewById(R.id.rl_select).getVisibility());
        ((EditText) publish.findViewById(R.id.et_title)).setText("本周推荐阅读");
        publish.findViewById(R.id.tv_submit).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("announcement").isEmpty();
            }
        });
        assertEquals(0L, rule.server.store.list("announcement").get(0).get("typeV2"));
    }
}
