package com.lanranor.dongkang.ui_new.upload_medical_report;

import static org.junit.Assert.assertEquals;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The record tool's start (opened as the system starts it): an entry tapped is marked seen, on the server and for the red dot. */
@RunWith(RobolectricTestRunner.class)
public class TMAllStartActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void theDietEntryIsMarkedSeen() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500002171");
        PrefUtil.putInt("foodStatus", 0, App.getContext()); // not seen yet: the AI panel shows its red dot
        TMAllStartActivity start = Robolectric.buildActivity(TMAllStartActivity.class).setup().get();
        start.findViewById(R.id.tv_up_2).performClick(); // 饮食习惯
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefUtil.getInt("foodStatus", 0, App.getContext()) == 1;
            }
        });
        assertEquals("1", rule.server.store.first("jqStatus", "uid", uid).get("type"));
    }
}
