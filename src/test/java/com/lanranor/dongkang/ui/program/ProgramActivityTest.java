/*
 * Tests the program screen and the talents-together comment list against the stub server, using
 * records seeded in the shared store. Each test is built the same way: setUp signs a user in and
 * seeds one program with one task and one suggestion, a test opens a screen with an Intent extra
 * holding a record id, waits for loading, and then checks views, toasts or store contents. The
 * first two tests share open(), so setUp must have run before it.
 */
package com.lanranor.dongkang.ui.program;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/** A program as the banner opens it, one of its suggestions, and checking in with no task ticked. */
@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {

    /**
     * Gives each test a stub server with its own store; every record below is added to
     * rule.server.store before a screen is built, so the screens find it when they load.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * The seeded program record, kept so open() can pass its generated id as the sid extra.
     */
    private Map<String, Object> scheme;

    @Before
    public void setUp() {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13600009999", "abc123");
        // Sets the user's trueName, which the first test expects in tv_name because the program's
        // authorId points at this user.
        rule.server.store.update("user", user.get("id"), Store.record("trueName", "陈教练"));
        // Stores the id under the uid preference, the same key the last test reads back to get the
        // signed-in user.
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());
        scheme = rule.server.store.add("scheme", Store.record("title", "减脂方案", "tj_resion", "体重超标",
                "authorId", user.get("id")));
        // One task of type 1 belongs to the program, yet the check-in test never ticks it, so a
        // refusal is still expected.
        rule.server.store.add("schemeTask", Store.record("sid", scheme.get("id"), "title", "快走30分钟", "type", 1));
        rule.server.store.add("suggest", Store.record("sid", scheme.get("id"), "title", "运动建议", "type", 1,
                "context", "<p>每天快走</p>"));
    }

    /**
     * Builds ProgramActivity through its full setup with the program id as a String extra, then
     * waits for loading so callers can read views filled from the server.
     */
    private ProgramActivity open() throws Exception {
        ProgramActivity program = Robolectric.buildActivity(ProgramActivity.class,
                new Intent(App.getContext(), ProgramActivity.class).putExtra("sid", String.valueOf(scheme.get("id"))))
                .setup().get();
        StubServerRule.waitForLoading();
        return program;
    }

    @Test
    public void aProgramAndOneOfItsSuggestions() throws Exception {
        ProgramActivity program = open();
        assertEquals("体重超标", ((TextView) program.findViewById(R.id.ty_liyou)).getText().toString());
        assertEquals("陈教练", ((TextView) program.findViewById(R.id.tv_name)).getText().toString());

        ListView suggestions = program.findViewById(R.id.lv_jianyi);
        // Clicks the first suggestion row; the only suggestion seeded is 运动建议, so position 0 is
        // that one.
        shadowOf(suggestions).performItemClick(0);
        Intent open = shadowOf(program).getNextStartedActivity();
        assertEquals(ProgramChildActivity.class.getName(), open.getComponent().getClassName());

        // The child screen is built from the very Intent the parent started, so it receives
        // whatever extras the parent put in for the suggestion.
        ProgramChildActivity child = Robolectric.buildActivity(ProgramChildActivity.class, open).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("运动建议", ((TextView) child.findViewById(R.id.tvTitle)).getText().toString());
        // 运动原则 appears in none of the seeded records, so this label comes from the child screen
        // itself, not from the suggestion text.
        assertEquals("运动原则", ((TextView) child.findViewById(R.id.tv_liyou)).getText().toString());
    }

    @Test
    public void checkingInNeedsATickedTask() throws Exception {
        ProgramActivity program = open();
        program.findViewById(R.id.tv_daka).performClick();
        assertEquals("请选择打卡计划", ShadowToast.getTextOfLatestToast());
        // No todayPlan record may exist, which shows the refusal happens before anything is sent
        // to the server.
        assertEquals(0, rule.server.store.list("todayPlan").size());
    }

    /** A comment liked under a talents-together post still shows its like when its row is drawn again. */
    @Test
    public void aLikedCommentStaysLikedWhenDrawnAgain() throws Exception {
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        // The post's uid is the signed-in user, and its generated id becomes the pid extra and the
        // comment's oid.
        Map<String, Object> post = rule.server.store.add("talentPost", Store.record("uid", uid, "title", "快走一个月",
                "context", "瘦了三斤", "addTime", "2020-05-01"));
        rule.server.store.add("comment", Store.record("oid", post.get("id"), "uid", uid, "content", "坚持住", "time", "2020-05-02"));
        TalentTogetherActivity talent = Robolectric.buildActivity(TalentTogetherActivity.class,
                new Intent(App.getContext(), TalentTogetherActivity.class).putExtra("pid", String.valueOf(post.get("id"))))
                .setup().get();
        StubServerRule.waitForLoading();
        ListView comments = talent.findViewById(R.id.listview);
        // A row built fresh from the adapter, with no view to reuse, is tapped on its like area.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.ll_zan).performClick();
        // The like's round trip to the stub server must finish before the row is redrawn, or the
        // count could still be the old one.
        StubServerRule.waitForNoCalls();
        // Passing null as the view to reuse forces a brand new row, so the count of 1 has to come
        // from the adapter's data and not from the tapped view's leftover state.
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_zan_num)).getText().toString());
    }
}
