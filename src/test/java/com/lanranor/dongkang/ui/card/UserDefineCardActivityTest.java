/*
 * Signs a user in, opens the custom check-in plan screen and checks that saving without a title
 * stops at a toast. It then fills in the title and description, picks the photo kind and today's
 * date through the picker popup, saves, and reads the task row back from the server store. text()
 * finds the popup's confirm button by its label.
 */
package com.lanranor.dongkang.ui.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

/** The card page's own check-in plan, as the hosted page's "自定义打卡" opens it: filled in, dated, saved. */
@RunWith(RobolectricTestRunner.class)
public class UserDefineCardActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void aPlanNeedsATitleThenIsSaved() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500001665");
        final UserDefineCardActivity card = Robolectric.buildActivity(UserDefineCardActivity.class,
                new Intent(App.getContext(), UserDefineCardActivity.class)).setup().get();
        // The first save, with the title still empty, must stop at the toast and send nothing.
        card.findViewById(R.id.id_btn_plan).performClick();
        assertEquals("计划题目不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) card.findViewById(R.id.id_et_content)).setText("每天拍一张早餐");
        ((EditText) card.findViewById(R.id.id_common_et)).setText("早餐后拍照上传");
        // The photo option is the choice the stored task type of 1 is checked against below.
        card.findViewById(R.id.id_rb_photo).performClick();
        card.findViewById(R.id.id_tv_share_time).performClick();
        // The date picker is a PopupWindow; confirming it without moving it keeps the current
        // date, so both the field and the saved endTime read as today in yyyy-MM-dd.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        text((ViewGroup) picker.getContentView(), "确定").performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) card.findViewById(R.id.id_tv_share_time)).getText().toString());

        card.findViewById(R.id.id_btn_plan).performClick();
        // Saving is asynchronous; waiting for the 保存成功 toast makes sure the server has written the
        // task before the store is read.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        Map<String, Object> task = rule.server.store.first("task", "uid", uid);
        assertEquals("每天拍一张早餐", task.get("title"));
        // The store keeps the type as a Long, hence the 1L.
        assertEquals(1L, task.get("type"));
        assertEquals(today, task.get("endTime"));
        assertEquals("0", ((TextView) card.findViewById(R.id.tv_num)).getText().toString());
    }

    /**
     * Depth-first search for the first TextView whose text equals the label, checking each child
     * before its descendants; returns null when nothing matches.
     */
    private static View text(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? text((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
