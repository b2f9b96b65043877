package com.lanranor.dongkang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The province, city and district picker fed from the assets' json.json. */
@RunWith(RobolectricTestRunner.class)
public class JsonDataActivityTest {

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void parsesTheAreasThenPicksProvinceCityAndDistrict() throws Exception {
        JsonDataActivity activity = Robolectric.buildActivity(JsonDataActivity.class).setup().get();
        activity.findViewById(R.id.btn_show).performClick();
        assertEquals("请等待数据解析完毕", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_data).performClick();
        for (int i = 0; i < 100 && !"解析成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("解析成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_show).performClick();
        View content = activity.findViewById(android.R.id.content);
        assertEquals("城市选择", findText(content, "城市选择").getText().toString());
        findText(content, "确定").performClick();
        assertEquals("北京市北京市东城区", ShadowToast.getTextOfLatestToast());
    }
}
