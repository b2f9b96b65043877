package com.lanranor.dongkang.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui_new.upload_medical_report.MRListActivity;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My health info: each entry opens its list, the punch statistics page is the signed-in user's. */
@RunWith(RobolectricTestRunner.class)
public class MyHealthInfoActivityTest {

    @Test
    public void entriesOpenTheirListsAndTheUsersStatistics() throws Exception {
        PrefUtil.putLong("uid", 42, App.getContext());
        MyHealthInfoActivity activity = Robolectric.buildActivity(MyHealthInfoActivity.class,
                new Intent(App.getContext(), MyHealthInfoActivity.class)).setup().get();

        activity.findViewById(R.id.ll_2).performClick();
        Intent medicine = shadowOf(activity).getNextStartedActivity();
        assertEquals(MRListActivity.class.getName(), medicine.getComponent().getClassName());
        assertEquals(1, medicine.getIntExtra("oType", -1));

        // a second tap on the same entry within the debounce time does nothing
        activity.findViewById(R.id.ll_2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        Thread.sleep(1100);
        activity.findViewById(R.id.ll_2).performClick();
        assertEquals(MRListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_5).performClick();
        Intent statistics = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewX5Activity.class.getName(), statistics.getComponent().getClassName());
        assertEquals("打卡统计", statistics.getStringExtra("title"));
        assertTrue(statistics.getStringExtra("path").endsWith("?uid=42"));
    }
}
