/*
 * Sends a question from XiaozuAdvisoryActivity for a circle the user has joined and checks the
 * expertQuestion record in the rule's store. It then opens XiaozuAdvisoryExpertActivity for the
 * same scId and waits for its counters to include the question. A second test taps send with an
 * empty field and expects only a toast and no stored question.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** Asking a group's experts: the question is sent and the group's questions count it. */
@RunWith(RobolectricTestRunner.class)
public class AdvisoryTest {

    /**
     * Gives each test its own server and store, which the assertions read.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Both screens are keyed by the circle's id, passed in the scId extra.
     */
    private XiaozuAdvisoryActivity open(String scId) {
        return Robolectric.buildActivity(XiaozuAdvisoryActivity.class,
                new Intent(App.getContext(), XiaozuAdvisoryActivity.class).putExtra("scId", scId)).setup().get();
    }

    @Test
    public void askTheGroupsExperts() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500001212");
        // member adds a circleMember record with status 1 and returns the circle's id as a string,
        // which the question must carry as scid.
        final String sid = GroupTestSupport.member(rule.server.store, "减重训练营", uid);
        XiaozuAdvisoryActivity ask = open(sid);
        // Lets the screen's first load finish before text is typed and send is tapped.
        GroupTestSupport.waitForLoading();
        ((EditText) ask.findViewById(R.id.id_et_desc)).setText("晚餐可以吃水果吗？");
        ask.findViewById(R.id.tv_zx).performClick();
        // The question is stored asynchronously, so the poll waits before get(0) is read.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("expertQuestion").isEmpty();
            }
        });
        // Waits until the ask screen has handled the answer before the expert screen is built.
        GroupTestSupport.waitForLoading();
        Map<String, Object> question = rule.server.store.list("expertQuestion").get(0);
        assertEquals(sid, question.get("scid"));
        assertEquals("晚餐可以吃水果吗？", question.get("content"));
        // sender can come back as any Number type, so it is compared as a long.
        assertEquals(uid, ((Number) question.get("sender")).longValue());

        // the group's expert sees it among the questions to answer
        XiaozuAdvisoryExpertActivity expert = Robolectric.buildActivity(XiaozuAdvisoryExpertActivity.class,
                new Intent(App.getContext(), XiaozuAdvisoryExpertActivity.class).putExtra("scId", sid)).setup().get();
        GroupTestSupport.waitForLoading();
        // The TextView is final so the Callable can read it. The counters fill in after the expert
        // screen's load, so they are polled rather than asserted at once.
        final TextView all = (TextView) expert.findViewById(R.id.tv_xz_1);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "全部(1)".equals(all.getText().toString());
            }
        });
        // Once the total shows 1, the second counter is read directly.
        assertEquals("待回答(1)", ((TextView) expert.findViewById(R.id.tv_xz_2)).getText().toString());
    }

    @Test
    public void anEmptyQuestionIsNotSent() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500001313");
        XiaozuAdvisoryActivity ask = open(GroupTestSupport.member(rule.server.store, "减重训练营", uid));
        // No text was entered, so the tap has to stop before any request.
        ask.findViewById(R.id.tv_zx).performClick();
        assertEquals("请输入咨询内容", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("expertQuestion").isEmpty());
    }
}
