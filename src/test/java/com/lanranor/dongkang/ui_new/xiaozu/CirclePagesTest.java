/*
 * Opens both versions of the circle page against circles already in the rule's store: one is
 * opened by sid, the other by lsid and tId. Each test waits for the page's name, notice or
 * membership text, then saves a screenshot through ScreenPictures. The screenshot tests run in
 * native graphics mode, so views are drawn by the native graphics stack. A third test asks for a
 * sid the store lacks and waits for the not-found toast.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ScreenPictures;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

/**
 * A circle's page in the versions opened with its sid (XiaozuDetailsActivity_2018_07_25, as the test menu opens
 * it) and as a light service with its lsid (XiaozuDetailsActivity_2018_10_18, as joining a circle opens it):
 * its name, its leader, its notices and whether the user is in it.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePagesTest {

    /**
     * Gives each test its own server and store, which the assertions read.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCirclesPageShowsItsLeaderAndNotices() throws Exception {
        Store store = rule.server.store;
        long uid = GroupTestSupport.signIn(store, "13500003041");
        // circle returns the store's first circle with this name. It must already exist, since the
        // test never adds it and get is called on the result.
        Map<String, Object> circle = GroupTestSupport.circle(store, "健康生活圈");
        String sid = String.valueOf(circle.get("id"));
        // A posting of type 3, tied to the circle through tId, whose title the page is expected to
        // show.
        store.add("posting", Store.record("uid", uid, "tId", sid, "type", "3", "title", "周末徒步", "context", "周六早上八点集合",
                "addTime", "2024-05-01 08:00"));

        final XiaozuDetailsActivity_2018_07_25 page = Robolectric.buildActivity(XiaozuDetailsActivity_2018_07_25.class,
                new Intent(App.getContext(), XiaozuDetailsActivity_2018_07_25.class).putExtra("sid", sid)).setup().get();
        // The name and the posting title load separately, so each gets its own poll over the whole
        // window.
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(page.getWindow().getDecorView(), "健康生活圈") != null);
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(page.getWindow().getDecorView(), "周末徒步") != null);
        // The loading dialog must be gone before the screenshot is taken.
        GroupTestSupport.waitForLoading();
        ScreenPictures.save(page, "XiaozuDetailsActivity_2018_07_25");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCircleAsALightServiceTellsAMemberIsIn() throws Exception {
        Store store = rule.server.store;
        long uid = GroupTestSupport.signIn(store, "13500003042");
        // The user is made a member first, so the page has a membership to report.
        String sid = GroupTestSupport.member(store, "健康生活圈", uid);

        // The same sid is passed as both lsid and tId.
        final XiaozuDetailsActivity_2018_10_18 page = Robolectric.buildActivity(XiaozuDetailsActivity_2018_10_18.class,
                new Intent(App.getContext(), XiaozuDetailsActivity_2018_10_18.class).putExtra("lsid", sid).putExtra("tId", sid))
                .setup().get();
        GroupTestSupport.waitFor(() -> "健康生活圈".equals(((TextView) page.findViewById(R.id.tv_team_name)).getText().toString()));
        GroupTestSupport.waitForLoading();
        // This text follows from the circleMember record added above.
        assertEquals("已加入", ((TextView) page.findViewById(R.id.tv_join)).getText().toString());
        // The test never sets this text, so it comes from the circle's record already in the
        // store.
        assertEquals("每天进步一点点", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
        ScreenPictures.save(page, "XiaozuDetailsActivity_2018_10_18");
    }

    @Test
    public void aCircleThatIsGoneSaysSo() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500003043");
        // 999 is an id that is not in the store. Only setup is needed, since the activity is not
        // used afterwards.
        Robolectric.buildActivity(XiaozuDetailsActivity_2018_07_25.class,
                new Intent(App.getContext(), XiaozuDetailsActivity_2018_07_25.class).putExtra("sid", "999")).setup();
        // The toast is shown after the reply arrives, so it is polled for.
        GroupTestSupport.waitFor(() -> "圈子不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
