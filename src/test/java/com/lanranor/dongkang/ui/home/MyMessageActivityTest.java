package com.lanranor.dongkang.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.MessageEndpoints;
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
        PrefUtil.putLong("uid", ((Number) user.get("id")).longValue(), App.getContext());

        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        StubServerRule.waitForLoading();
        ListView list = (ListView) messages.findViewById(R.id.rl_list);
        list.performItemClick(null, 0, 0);
        final MyMessageInfoActivity message = Robolectric.buildActivity(MyMessageInfoActivity.class,
                shadowOf(messages).getNextStartedActivityForResult().intent).setup().get();
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) message.findViewById(R.id.tv_msg)).getText().length() > 0;
            }
        });
        assertEquals("你的家人请求已通过", ((TextView) message.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("1", rule.server.store.find("message", "uid", user.get("id")).get(0).get("read"));
    }
}
