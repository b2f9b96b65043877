/*
 * Imitates a tap on a JPush notification by broadcasting ACTION_NOTIFICATION_OPENED to the app's
 * own package, with extra, alert and title extras. tap() idles the main looper so the receiver
 * runs, then returns the activity it started: MainActivity, carrying the push type in jvalue. Each
 * test then sets up MainActivity with that intent. A friend-request type makes it open
 * NewFriendsMsgActivity2, and an empty extra gives jvalue "simple", for which the main page shows
 * the alert text as a toast.
 */
package com.lanranor.dongkang.jiguang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.ui.cac.NewFriendsMsgActivity2;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** A tapped push opens the screen it names, through the main page. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private Intent tap(String extra, String alert) {
        Application app = (Application) App.getContext();
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_TITLE, "健康提醒"));
        // The broadcast is queued on the paused main looper and reaches the receiver only when the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aFriendRequestPushOpensTheRequests() {
        Intent main = tap("{\"type\":\"applyFriend\"}", "小王请求添加你为好友");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("applyFriend", main.getStringExtra("jvalue"));

        MainActivity page = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(NewFriendsMsgActivity2.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aPushWithoutAKnownTypeShowsItsText() {
        Intent main = tap("", "今天记得量血压");
        assertEquals("simple", main.getStringExtra("jvalue"));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals("今天记得量血压", ShadowToast.getTextOfLatestToast());
    }
}
