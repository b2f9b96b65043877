/*
 * Drives two screens for coming lives against the stub server. On the trailer screen, a
 * liveForeshow record is loaded, and the book button, once visible, changes to its booked text and
 * leaves a liveBooking for the signed-in user. On the apply screen, a blank title is refused with
 * a toast and nothing is stored, then a filled form is sent as one liveApply record. Both tests
 * sign in through signedIn.
 */
package com.lanranor.dongkang.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.UserEndpoints;

/** Lives to come: booking the trailer's live, and applying to give a live (not without a title). */
@RunWith(RobolectricTestRunner.class)
public class LiveTrailerActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    /**
     * Adds a fresh user to the store and writes its id as uid, so the screens make their requests
     * as that user. It returns the record so its id can be checked.
     */
    private Map<String, Object> signedIn() {
        Map<String, Object> me = UserEndpoints.addUser(rule.server.store, "13900001111", "abc123");
        PrefUtil.putLong("uid", ((Number) me.get("id")).longValue(), App.getContext());
        return me;
    }

    @Test
    public void bookTheComingLive() throws Exception {
        Map<String, Object> me = signedIn();
        rule.server.store.add("liveForeshow", Store.record("id", 1L, "title", "春季减脂直播", "content", "<p>周六晚八点</p>",
                "img", "", "zy", "", "shareUrl", ""));
        LiveTrailerActivity trailer = Robolectric.buildActivity(LiveTrailerActivity.class).setup().get();
        final Button book = (Button) trailer.findViewById(R.id.id_btn_yyzb);
        // The book button becomes visible only after the trailer has loaded, so its visibility is
        // polled before its text is read.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return book.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("预约直播", book.getText().toString());
        book.performClick();
        // The text changes only after the booking request is answered, hence this second wait.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已经预约".equals(book.getText().toString());
            }
        });
        // Both sides are turned into strings, so the id's numeric type in the store need not match
        // the type in the user record.
        assertEquals(String.valueOf(me.get("id")), String.valueOf(rule.server.store.list("liveBooking").get(0).get("uid")));
    }

    @Test
    public void applyToGiveALive() throws Exception {
        signedIn();
        ApplyLiveActivity apply = Robolectric.buildActivity(ApplyLiveActivity.class).setup().get();
        // With every field empty, the refusal comes without a request: the toast is read at once,
        // without waiting, and no liveApply exists.
        apply.findViewById(R.id.id_btn_apply_live).performClick();
        assertEquals("直播主题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.list("liveApply").isEmpty());

        ((EditText) apply.findViewById(R.id.id_et_live_title)).setText("控糖饮食");
        ((EditText) apply.findViewById(R.id.id_et_live_content_desc)).setText("讲三餐怎么搭配");
        ((EditText) apply.findViewById(R.id.id_et_user_name)).setText("李医生");
        ((EditText) apply.findViewById(R.id.id_et_user_desc)).setText("内分泌科");
        ((EditText) apply.findViewById(R.id.id_et_phone)).setText("13900002222");
        ((EditText) apply.findViewById(R.id.id_et_weixin)).setText("li_doctor");
        ((EditText) apply.findViewById(R.id.id_et_email)).setText("li@example.com");
        apply.findViewById(R.id.id_btn_apply_live).performClick();
        // The filled form is sent in the background. The first liveApply record then holds the
        // title and the phone, stored as userPhone.
        StubServerRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rule.server.store.list("liveApply").isEmpty();
            }
        });
        assertEquals("控糖饮食", rule.server.store.list("liveApply").get(0).get("title"));
        assertEquals("13900002222", rule.server.store.list("liveApply").get(0).get("userPhone"));
    }
}
