/*
 * Two tests run the message screens against the stub store. The first adds a user and one message
 * and puts the uid in preferences before the list activity is built. It taps the first row, builds
 * the detail from the started intent, and checks both the shown text and the stored read flag. The
 * second builds the detail directly from a "pid" extra for a message whose extra names a social
 * activity, then checks that tv_look opens PlayAllDetailsActivity for it.
 */
package com.lanranor.dongkang.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.paly.PlayAllDetailsActivity;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.MessageEndpoints;
import stubserver.Store;
import stubserver.UserEndpoints;

/** The message centre: the list of my messages and one message opened from it (then read). */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void openAMessageFromTheList() throws Exception {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13400007777", "abc123");
        MessageEndpoints.send(rule.server.store, user.get("id"), "你的家人请求已通过");
        // Written before MyMessageActivity is built, so the list's first load already has this
        // uid.
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());

        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        StubServerRule.waitForLoading();
        ListView list = (ListView) messages.findViewById(R.id.rl_list);
        // A null view is enough here: the list's item-click handling gets position 0, the only
        // message.
        list.performItemClick(null, 0, 0);
        // The detail is started for a result, so the intent comes from
        // getNextStartedActivityForResult.
        final MyMessageInfoActivity message = Robolectric.buildActivity(MyMessageInfoActivity.class,
                shadowOf(messages).getNextStartedActivityForResult().intent).setup().get();
        // The message text arrives later, so the test waits until tv_msg is no longer empty.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) message.findViewById(R.id.tv_msg)).getText().length() > 0;
            }
        });
        assertEquals("你的家人请求已通过", ((TextView) message.findViewById(R.id.tv_msg)).getText().toString());
        // The read flag is kept as the string "1", not a number.
        assertEquals("1", rule.server.store.find("message", "uid", user.get("id")).get(0).get("read"));
    }

    @Test
    public void lookOpensTheSocialActivityAMessageNames() throws Exception {
        // This message's extra has type socialActivity and opId "12". It belongs to uid 1 and
        // nobody signs in, so the detail is reached by its id alone.
        Map<String, Object> message = rule.server.store.add("message", Store.record("uid", 1L, "msg", "你报名的活动开始了",
                "addTime", "2024-05-01 10:00", "read", "0", "extra", Store.record("type", "socialActivity", "opId", "12")));
        // The message id is passed as the "pid" string extra.
        final MyMessageInfoActivity info = Robolectric.buildActivity(MyMessageInfoActivity.class,
                new Intent().putExtra("pid", String.valueOf(message.get("id")))).setup().get();
        // Polls until tv_look is visible before clicking it.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info.findViewById(R.id.tv_look).getVisibility() == View.VISIBLE;
            }
        });
        info.findViewById(R.id.tv_look).performClick();
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(PlayAllDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The message's opId is expected to reach PlayAllDetailsActivity as its "pid" extra.
        assertEquals("12", opened.getStringExtra("pid"));
    }
}
