/*
 * Opens the plan page for one stored letter by its sid extra, then checks that the letter's text
 * and sender are shown and that opening the page sets readStatus from 0 to 1 in the store. The
 * article button is then expected to start the article page with the letter's oid as artcleId, and
 * the letter to be marked finished afterwards.
 */
package com.lanranor.dongkang.ui_new.punch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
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

/** A letter of the management plan: opened by its sid, read, and its article opened and marked done. */
@RunWith(RobolectricTestRunner.class)
public class DietaryManagementPlanActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aLetterIsShownReadAndItsArticleOpened() throws Exception {
        // The letter belongs to this user, whose id is put into preferences under uid.
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13500001741", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        // oid 12 is the article id expected later on the started Intent; readStatus starts at 0 so
        // that the read mark can be seen.
        final Map<String, Object> letter = rule.server.store.add("schedule", Store.record("uid", me.get("id"),
                "mark", "饮食建议", "msg", "晚餐少吃油炸食品", "info", "营养师", "type", 5, "oid", "12", "readStatus", 0));
        // The store's id in the string form the sid extra carries.
        final String sid = String.valueOf(letter.get("id"));

        // as the letter box and the "PlanDetails" push (PushJump) open it
        DietaryManagementPlanActivity plan = Robolectric.buildActivity(DietaryManagementPlanActivity.class,
                new Intent(App.getContext(), DietaryManagementPlanActivity.class).putExtra("sid", sid)).setup().get();
        RecyclerView list = ((EasyRecyclerView) plan.findViewById(R.id.layout_recylerview)).getRecyclerView();
        // Laid out at 1080 × 1920 so the list binds its rows before the letter's views are looked
        // up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Lets queued main-thread work run for 500 ms before the letter text is waited on.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        final TextView letterText = (TextView) plan.findViewById(R.id.tv_comment_x);
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "晚餐少吃油炸食品".equals(letterText.getText().toString());
            }
        });
        // The sender line is a fixed prefix followed by the letter's info field.
        assertEquals("Fm：营养师", ((TextView) plan.findViewById(R.id.tv_name_send_x)).getText().toString());
        // String.valueOf lets the check hold whether the store keeps the read mark as a number or
        // as a string.
        assertEquals("1", String.valueOf(rule.server.store.first("schedule", "id", sid).get("readStatus")));

        TextView button = (TextView) plan.findViewById(R.id.tv_xxx);
        assertEquals("查看文章", button.getText().toString());
        button.performClick();
        Intent article = shadowOf(plan).getNextStartedActivity();
        // The button starts the article page, read from the plan page's shadow.
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("12", article.getStringExtra("artcleId"));
        // The finished mark goes out after the article is started, so it is waited for instead of
        // asserted at once.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(String.valueOf(rule.server.store.first("schedule", "id", sid).get("isFinish")));
            }
        });
    }
}
