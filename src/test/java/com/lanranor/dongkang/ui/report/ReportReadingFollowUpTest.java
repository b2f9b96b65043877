/*
 * Tests what follows a report reading: rating a read report in MyReportDetailsActivity and
 * resending a rejected one through ReadingReportActivity. Both tests seed an upload record and a
 * libSheet that points at it by id, open the screen with the sheet id as a String extra, and poll
 * for the result in both the store and the views. The rating dialog is found through ShadowDialog,
 * by looking for a dialog whose tag layout has children.
 */
package com.lanranor.dongkang.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;

/**
 * After a report reading: the member rates a read report (MyReportDetailsActivity), and sends a
 * rejected one again with its pictures and choices kept (ReadingReportActivity, as the reading's row
 * opens it for a member).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportReadingFollowUpTest {

    /**
     * Each test gets a fresh stub server store, so the generated ids of the upload and the sheet
     * start over in every test.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    /** The rating dialog showing (its tags laid out), or null. */
    private static Dialog rating() {
        // Goes through every dialog Robolectric has seen shown, skipping any that have since
        // closed; the first showing one whose fl_label holds tags is returned. A dialog with no
        // fl_label, or with one whose tags have not loaded, does not count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TagFlowLayout tags = dialog.isShowing() ? (TagFlowLayout) dialog.findViewById(R.id.fl_label) : null;
            if (tags != null && tags.getChildCount() > 0) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aReadReportIsRated() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002121");
        // The upload's id is written into the sheet's videos field, tying the voice clip to the
        // reading.
        Map<String, Object> voice = rule.server.store.add("upload", Store.record("key", "report/reading1.mp3", "name", "reading1.mp3"));
        // read: the reader's voice clip (jdLibSheet)
        final Map<String, Object> sheet = rule.server.store.add("libSheet", Store.record("uid", String.valueOf(uid), "no", "R1",
                "bh", "", "status", 30L, "addTime", "2026-01-02 10:00", "accessorys", "", "videos", String.valueOf(voice.get("id")), "times", "12",
                "libr", "1", "libq", "11", "bz", "", "price", "9.90", "payType", "6"));

        final MyReportDetailsActivity details = Robolectric.buildActivity(MyReportDetailsActivity.class,
                new Intent(App.getContext(), MyReportDetailsActivity.class).putExtra("id", String.valueOf(sheet.get("id")))).setup().get();
        // Waits for the details to load before tapping, so the rating button acts on a filled
        // screen.
        GroupTestSupport.waitForLoading();
        details.findViewById(R.id.tv_qupingjia).performClick();
        // The dialog opens asynchronously, and its tags appear only once loaded, so the test polls
        // rating() rather than taking the latest dialog.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rating() != null;
            }
        });
        Dialog rate = rating();
        TagFlowLayout tags = rate.findViewById(R.id.fl_label);
        ((View) GroupTestSupport.withText(tags, "饮食指导").getParent()).performClick(); // the tag's frame takes the tap
        ((EditText) rate.findViewById(R.id.id_common_et)).setText("讲得很清楚");
        rate.findViewById(R.id.btn_ok).performClick();

        // The rating is saved when commentStatus on the sheet becomes the String "1".
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(rule.server.store.first("libSheet", "id", sheet.get("id")).get("commentStatus"));
            }
        });
        // A second poll is needed because the details screen refreshes its views only after the
        // save, later than the store changes.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "讲得很清楚".equals(((TextView) details.findViewById(R.id.tv_bz_pl)).getText().toString());
            }
        });
        TagFlowLayout shown = details.findViewById(R.id.id_fl_label1_pl);
        // The chosen tag must reappear among the rated tags on the details screen.
        assertTrue(GroupTestSupport.withText(shown, "饮食指导") != null);
    }

    @Test
    public void aRejectedReportIsSentAgain() throws Exception {
        long uid = GroupTestSupport.signIn(rule.server.store, "13500002122");
        // The picture upload's id goes into accessorys, the field the final check expects to be
        // unchanged.
        Map<String, Object> picture = rule.server.store.add("upload", Store.record("key", "report/r1.jpg", "name", "r1.jpg"));
        final Map<String, Object> sheet = rule.server.store.add("libSheet", Store.record("uid", String.valueOf(uid), "no", "R2",
                "bh", "图片不清晰", "status", 21L, "addTime", "2026-01-03 10:00", "accessorys", String.valueOf(picture.get("id")),
                "videos", "", "times", "", "libr", "1", "libq", "11", "bz", "看看血脂", "price", "9.90", "payType", "6"));

        // the reading's row opens it so for a member whose reading was rejected
        Intent again = new Intent(App.getContext(), ReadingReportActivity.class).putExtra("position", 0)
                .putExtra("id", String.valueOf(sheet.get("id"))).putExtra("isAgain", true).putExtra("err", "图片不清晰");
        final ReadingReportActivity reading = Robolectric.buildActivity(ReadingReportActivity.class, again).setup().get();
        // id_sv_report becoming visible marks the end of loading the earlier reading into the
        // form.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reading.findViewById(R.id.id_sv_report).getVisibility() == View.VISIBLE;
            }
        });
        // The note field starts with the earlier bz, showing the form was filled from the stored
        // sheet.
        assertEquals("看看血脂", ((EditText) reading.findViewById(R.id.id_common_et)).getText().toString());
        ((EditText) reading.findViewById(R.id.id_common_et)).setText("看看血脂，已重拍");
        reading.findViewById(R.id.id_btn_submit_record).performClick();

        // The screen finishes after a successful send, so isFinishing() becoming true marks the
        // end of the round trip.
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reading.isFinishing();
            }
        });
        Map<String, Object> sent = rule.server.store.first("libSheet", "id", sheet.get("id"));
        // Sending again moves the status from 21 back to 20, as a Long in the store.
        assertEquals(20L, sent.get("status"));
        assertEquals("看看血脂，已重拍", sent.get("bz"));
        // The picture id and libr stay as they were, showing the resend keeps the earlier pictures
        // and choices.
        assertEquals(String.valueOf(picture.get("id")), sent.get("accessorys"));
        assertEquals("1", sent.get("libr"));
    }
}
