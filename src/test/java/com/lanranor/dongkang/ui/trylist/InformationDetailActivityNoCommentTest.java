/*
 * Follows a type-7 plan letter from the diet plan screen to its article. It seeds a user, an
 * article and a schedule letter that points at that article through "oid". It opens the plan
 * screen with the letter's id, taps through to the article, then builds the article screen from
 * the captured intent. Along the way it checks that the stub store's letter record gets "isFinish"
 * set.
 */
package com.lanranor.dongkang.ui.trylist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** A plan letter's article without comments (type 7): opened from the letter, read, the letter marked done. */
@RunWith(RobolectricTestRunner.class)
public class InformationDetailActivityNoCommentTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aPlanLettersArticleIsRead() throws Exception {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13600004545", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        Map<String, Object> article = rule.server.store.add("article", Store.record("title", "控盐小贴士",
                "context", "<p>每天不超过5克</p>", "userName", "王营养师", "userId", 0, "publishTime", "2020-04-01"));
        // The letter's "oid" holds the article id as text, and its "msg" is the line the test
        // waits to see on the plan screen.
        final Map<String, Object> letter = rule.server.store.add("schedule", Store.record("uid", me.get("id"),
                "mark", "阅读", "msg", "请阅读控盐文章", "info", "健管师", "type", 7,
                "oid", String.valueOf(article.get("id")), "readStatus", 0));

        // as the "PlanDetails" push (PushJump) and the home page's plan open the letter
        final DietaryManagementPlanActivity plan = Robolectric.buildActivity(DietaryManagementPlanActivity.class,
                new Intent(App.getContext(), DietaryManagementPlanActivity.class)
                        .putExtra("sid", String.valueOf(letter.get("id")))).setup().get();
        // Advances the main looper clock by 600 ms so that work the plan screen posts with a delay
        // runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StubServerRule.waitFor(() -> "请阅读控盐文章".equals(((TextView) plan.findViewById(R.id.tv_comment_x)).getText().toString()));
        plan.findViewById(R.id.tv_xxx).performClick();
        Intent toArticle = shadowOf(plan).getNextStartedActivity();
        assertEquals(InformationDetailActivityNoComment.class.getName(), toArticle.getComponent().getClassName());
        // The letter counts as done once the stored record's "isFinish" reads "1"; String.valueOf
        // makes the check hold whether the value is stored as a number or as text.
        StubServerRule.waitFor(() -> "1".equals(String.valueOf(rule.server.store.first("schedule", "id", letter.get("id")).get("isFinish"))));

        final InformationDetailActivityNoComment page = Robolectric.buildActivity(InformationDetailActivityNoComment.class,
                toArticle).setup().get();
        StubServerRule.waitFor(() -> "控盐小贴士".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        // The author line joins the article's "userName" and "publishTime" with two spaces.
        assertEquals("王营养师  2020-04-01", ((TextView) page.findViewById(R.id.tv_author)).getText().toString());
    }
}
