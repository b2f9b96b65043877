/*
 * Drives the my health info screen under Robolectric against the stub server and checks where its
 * entries lead. The first test stores a uid in preferences, taps entries and reads the intents the
 * activity started, including the one-second tap guard on an entry. The second fills the server's
 * healthData records for a new user, follows the my data entry and builds the started screen from
 * that intent. It then waits for that screen's asynchronous load before checking which readings
 * are shown.
 */
package com.lanranor.dongkang.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.fragment_new.data.MyMenuDataActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.ui_new.upload_medical_report.MRListActivity;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * My health info: each entry opens its list, the punch statistics page is the signed-in user's; my data records
 * show the user's latest readings.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHealthInfoActivityTest {

    /**
     * Each test gets a fresh stub server, and its store is filled before the screens that read it
     * are built.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void entriesOpenTheirListsAndTheUsersStatistics() throws Exception {
        // The statistics link is built from this stored uid, which is why the path must end with
        // ?uid=42.
        PrefUtil.putLong("uid", 42, App.getContext());
        MyHealthInfoActivity activity = Robolectric.buildActivity(MyHealthInfoActivity.class,
                new Intent(App.getContext(), MyHealthInfoActivity.class)).setup().get();

        activity.findViewById(R.id.ll_2).performClick();
        Intent medicine = shadowOf(activity).getNextStartedActivity();
        assertEquals(MRListActivity.class.getName(), medicine.getComponent().getClassName());
        // The medical report list opens with oType 1 for this entry.
        assertEquals(1, medicine.getIntExtra("oType", -1));

        // a second tap on the same entry within the debounce time does nothing
        activity.findViewById(R.id.ll_2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Sleeping 1.1 seconds puts the third tap past the debounce time, so it starts the list
        // again.
        Thread.sleep(1100);
        activity.findViewById(R.id.ll_2).performClick();
        assertEquals(MRListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity consumed each earlier intent, so this reads only the one the
        // statistics entry started.
        activity.findViewById(R.id.ll_5).performClick();
        Intent statistics = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewX5Activity.class.getName(), statistics.getComponent().getClassName());
        assertEquals("打卡统计", statistics.getStringExtra("title"));
        assertTrue(statistics.getStringExtra("path").endsWith("?uid=42"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myDataRecordsShowTheLatestReadings() throws Exception {
        Store store = rule.server.store;
        // The user is made through the server's own registration helper, so the readings below
        // belong to an id the server knows.
        long uid = ((Number) UserEndpoints.addUser(store, "13500004103", "abc123").get("id")).longValue();
        PrefUtil.putLong("uid", uid, App.getContext());
        // readings as the data entry keeps them (DataEndpoints' saveOneBodyMetaV2)
        store.add("healthData", Store.record("uid", uid, "time", "2025-05-01 08:00:00", "Tizhong", "62.0"));
        // There are two weight readings a day apart, and the screen has to show the later one,
        // 61.5, not 62.0.
        store.add("healthData", Store.record("uid", uid, "time", "2025-05-02 08:00:00", "Tizhong", "61.5"));
        // Blood pressure is kept as two fields and must appear joined as 128/82.
        store.add("healthData", Store.record("uid", uid, "time", "2025-05-02 08:05:00", "highPressure", "128", "lowVoltage", "82"));
        store.add("healthData", Store.record("uid", uid, "time", "2025-05-02 09:00:00", "afterMealBloodSugar", "7.2"));
        store.add("healthData", Store.record("uid", uid, "time", "2025-05-02 20:00:00", "buNum", "8000"));

        MyHealthInfoActivity info = Robolectric.buildActivity(MyHealthInfoActivity.class,
                new Intent(App.getContext(), MyHealthInfoActivity.class)).setup().get();
        info.findViewById(R.id.ll_6).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MyMenuDataActivity.class.getName(), next.getComponent().getClassName());
        // The data screen is built from the exact intent the info screen started, so any extras it
        // passes are kept.
        ActivityController<MyMenuDataActivity> screen = Robolectric.buildActivity(MyMenuDataActivity.class, next).setup();
        final MyMenuDataActivity data = screen.get();
        final View root = data.getWindow().getDecorView();
        // The weight text appears only after the asynchronous load, so the test waits for it and
        // then for loading to end before checking.
        GroupTestSupport.waitFor(() -> GroupTestSupport.withText(root, "61.5") != null);
        GroupTestSupport.waitForLoading();
        for (String shown : new String[]{"体重", "最近2次", "血压", "128/82", "步数", "8000", "2025-05-02 20:00:00", "餐后血糖", "7.2"}) {
            View view = GroupTestSupport.withText(root, shown);
            // Native graphics mode gives views real sizes, so a zero height here means the text is
            // in the tree but not visible.
            assertTrue(shown, view != null && view.isShown() && view.getHeight() > 0);
        }
        ScreenPictures.save(data, "MyMenuDataActivity");
        screen.pause().stop().destroy(); // it listens on the app's EventBus until then
    }
}
