/*
 * Opens the record activity with tid "5" and checks the question text the stub server serves for
 * it. Sending with no label picked must show a toast. The test then picks the second label, writes
 * a remark and sends. Finally it checks the result intent and the planRecord stored under that
 * tid.
 */
package com.lanranor.dongkang.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The record of a plan task, as the member's data page opens it (tid): labels picked, a remark, sent. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void recordATaskWithALabel() throws Exception {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class,
                new Intent(App.getContext(), RecordActivity.class).putExtra("tid", "5")).setup().get();
        StubServerRule.waitForLoading();
        assertEquals("今天的计划完成得怎么样？", ((TextView) record.findViewById(R.id.id_tv_record_name)).getText().toString());
        // The first send has no label picked, so it is refused with a toast.
        record.findViewById(R.id.tv_overall_right).performClick();
        assertEquals("至少选择一个标签", ShadowToast.getTextOfLatestToast());

        GridView labels = record.findViewById(R.id.record_gridview);
        // The label at adapter index 1 is built and its id_ll_record view is clicked. The store
        // check below expects anid "2" for this label.
        labels.getAdapter().getView(1, null, labels).findViewById(R.id.id_ll_record).performClick();
        ((EditText) record.findViewById(R.id.id_common_et)).setText("晚上跑了三公里");
        record.findViewById(R.id.tv_overall_right).performClick();
        // The activity finishes after the server accepts the record, and only then are the result
        // and the store read.
        StubServerRule.waitFor(record::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        assertTrue(shadowOf(record).getResultIntent().getBooleanExtra("isPlanRecord", false));
        Map<String, Object> saved = rule.server.store.first("planRecord", "tid", "5");
        assertEquals("2", saved.get("anid"));
        assertEquals("晚上跑了三公里", saved.get("context"));
    }
}
