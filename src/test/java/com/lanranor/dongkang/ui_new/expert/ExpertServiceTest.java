/*
 * Drives an expert's consultation page and homepage under Robolectric against a stub server whose
 * in-memory store the tests seed and then read. The first test stores an expert user and signs a
 * member in. It opens the advisory page with a service id and the expert's id, follows the consult
 * tap into the posting screen, then opens the homepage to check the question counters and the
 * waiting list. The second test rebuilds each page with recreate(). Every step that depends on a
 * server reply polls through GroupTestSupport.waitFor or waitForItems before it asserts, because
 * the pages load asynchronously.
 */
package com.lanranor.dongkang.ui_new.expert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * Job 3 (group experts): a service's consultation page (ExpertAdvisoryActivity) asks its expert through
 * PostActivity1 (empty text refused); the question shows under "my questions", and on the expert's page
 * (ExpertHomepageActivity, as the group settings' expert list opens it) as waiting for an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertServiceTest {

    /**
     * JUnit creates a new instance of the class for each test method, so each test gets its own
     * rule.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void askAServiceExpertAndSeeItOnTheExpertsPage() throws Exception {
        Store store = rule.server.store;
        // The expert is a plain user record, and its generated id, turned into a string, is what
        // both pages receive: as mavinId here and as eid further down.
        String expert = String.valueOf(store.add("user", Store.record("trueName", "王医生", "title", "营养师",
                "remark", "擅长控糖")).get("id"));
        GroupTestSupport.signIn(store, "13800001515");

        // setup() takes the activity through create, start and resume to visible before get()
        // hands it back.
        final ExpertAdvisoryActivity advisory = Robolectric.buildActivity(ExpertAdvisoryActivity.class,
                new Intent(App.getContext(), ExpertAdvisoryActivity.class).putExtra("scId", "7").putExtra("mavinId", expert))
                .setup().get();
        // The header name changes only once the expert's details arrive, so polling on it is the
        // sign that the first load is done.
        GroupTestSupport.waitFor(() -> "王医生".equals(((TextView) advisory.findViewById(R.id.tv_head_name)).getText().toString()));

        advisory.findViewById(R.id.tv_zx).performClick();
        // Under Robolectric the consult tap only records an intent, so the posting screen is built
        // by hand from that intent and receives whatever extras the advisory page put on it.
        PostActivity1 post = Robolectric.buildActivity(PostActivity1.class, shadowOf(advisory).getNextStartedActivity()).setup().get();
        post.findViewById(R.id.tv_overall_right).performClick();
        // The first submit, with the text box still empty, must be refused with the empty-body
        // toast.
        assertEquals("正文不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.id_common_et)).setText("血糖偏高晚饭怎么吃？");
        post.findViewById(R.id.tv_overall_right).performClick();
        // The posting screen finishing after the second submit is the signal that the question was
        // accepted.
        GroupTestSupport.waitFor(post::isFinishing);

        // The list inside consultationListFragment2 is polled until it holds the question just
        // posted.
        EasyRecyclerView mine = advisory.consultationListFragment2.getView().findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(mine, 1);

        // eid carries the same id that was passed as mavinId, so this homepage belongs to the
        // expert who was just asked.
        final ExpertHomepageActivity home = Robolectric.buildActivity(ExpertHomepageActivity.class,
                new Intent(App.getContext(), ExpertHomepageActivity.class).putExtra("classType", 1).putExtra("eid", expert))
                .setup().get();
        GroupTestSupport.waitFor(() -> "王医生".equals(((TextView) home.findViewById(R.id.tv_head_name)).getText().toString()));
        // For one question still waiting and none answered, the two counters must read 0 and 1.
        assertEquals("0", ((TextView) home.findViewById(R.id.tv_q_y_num)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_q_n_num)).getText().toString());
        // homepageListFragment2 is the waiting tab, and its first row's question text must match
        // what was typed into the posting screen.
        EasyRecyclerView waiting = home.homepageListFragment2.getView().findViewById(R.id.recyclerView);
        GroupTestSupport.waitForItems(waiting, 1);
        assertEquals("血糖偏高晚饭怎么吃？",
                ((TextView) GroupTestSupport.row(waiting, 0, 0).findViewById(R.id.im_user_q)).getText().toString());

        // on the screen: the expert's name, and the question on the waiting tab
        home.findViewById(R.id.ll_zx_all).performClick();
        // The condition is polled so the view pager has time to lay out the tab after the click.
        // withText gives null until a view with that text exists under the pager, so the null
        // check runs before onScreen.
        GroupTestSupport.waitFor(() -> {
            View question = GroupTestSupport.withText(home.findViewById(R.id.id_stickynavlayout_viewpager), "血糖偏高晚饭怎么吃？");
            return onScreen(home.findViewById(R.id.tv_head_name)) && question != null && onScreen(question);
        });
        // The picture is saved only once both views are on screen, so it shows the name and the
        // question together.
        ScreenPictures.save(home, "ExpertHomepageActivity");
    }

    @Test
    public void expertPagesLoadAgainAfterRotation() throws Exception {
        // Only a name is stored, since this test checks nothing but the header and the content
        // area.
        String expert = String.valueOf(rule.server.store.add("user", Store.record("trueName", "王医生")).get("id"));
        GroupTestSupport.signIn(rule.server.store, "13800001515");

        ActivityController<ExpertAdvisoryActivity> advisory = Robolectric.buildActivity(ExpertAdvisoryActivity.class,
                new Intent(App.getContext(), ExpertAdvisoryActivity.class).putExtra("scId", "7").putExtra("mavinId", expert)).setup();
        // Waiting until the stub server has no calls in flight means recreate() tears down a page
        // whose first load has finished, not one still waiting on replies.
        StubServerRule.waitForNoCalls();
        // recreate() replaces the activity with a new instance; advisory.get() called afterwards
        // returns that new instance.
        advisory.recreate();
        waitForHeader(advisory.get());

        ActivityController<ExpertHomepageActivity> home = Robolectric.buildActivity(ExpertHomepageActivity.class,
                new Intent(App.getContext(), ExpertHomepageActivity.class).putExtra("eid", expert)).setup();
        StubServerRule.waitForNoCalls();
        home.recreate();
        waitForHeader(home.get());
    }

    /** The recreated page's header names the expert and its content is shown again. */
    private static void waitForHeader(final Activity page) throws Exception {
        // Both conditions are checked in the same poll, so the wait ends only when the name is set
        // and the id_swipe_exception view is visible at the same moment.
        GroupTestSupport.waitFor(() -> "王医生".equals(((TextView) page.findViewById(R.id.tv_head_name)).getText().toString())
                && page.findViewById(R.id.id_swipe_exception).getVisibility() == View.VISIBLE);
    }

    /** Shown, with its top left corner inside the window. */
    private static boolean onScreen(View view) {
        // getLocationOnScreen fills at[0] with the x and at[1] with the y of the view's top left
        // corner.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View window = view.getRootView();
        // isShown also requires every ancestor to be visible. The bounds are strict on the right
        // and bottom: in a window 480 wide, x = 479 passes and x = 480 fails.
        return view.isShown() && at[0] >= 0 && at[0] < window.getWidth() && at[1] >= 0 && at[1] < window.getHeight();
    }
}
