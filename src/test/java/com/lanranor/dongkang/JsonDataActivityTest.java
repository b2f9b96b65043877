/*
 * Checks the picker's order of use. Before parsing, btn_show only shows a toast telling the user
 * to wait; btn_data starts the parse and the test polls for the success toast. After that,
 * btn_show opens the picker, and confirming the default choice toasts the first province, city and
 * district names joined together.
 */
package com.lanranor.dongkang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The province, city and district picker fed from the assets' json.json. */
@RunWith(RobolectricTestRunner.class)
public class JsonDataActivityTest {

    @Test
    public void parsesTheAreasThenPicksProvinceCityAndDistrict() throws Exception {
        JsonDataActivity activity = Robolectric.buildActivity(JsonDataActivity.class).setup().get();
        activity.findViewById(R.id.btn_show).performClick();
        assertEquals("请等待数据解析完毕", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_data).performClick();
        // Up to 100 rounds of 50 ms, about 5 s. Each idle lets tasks posted to the main thread,
        // such as the toast, run.
        for (int i = 0; i < 100 && !"解析成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("解析成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_show).performClick();
        View content = activity.findViewById(android.R.id.content);
        assertEquals("城市选择", ((TextView) GroupTestSupport.withText(content, "城市选择")).getText().toString());
        GroupTestSupport.withText(content, "确定").performClick();
        assertEquals("北京市北京市东城区", ShadowToast.getTextOfLatestToast());
    }
}
