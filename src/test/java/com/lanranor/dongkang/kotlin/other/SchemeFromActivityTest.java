/*
 * Drives a questionnaire list under Robolectric against a stub server. It signs in, opens
 * SchemeFromActivity with eid and sid both "7", and taps the first row's rl_com area. It then
 * builds the edit screen from the intent the list started for a result, types and commits an
 * answer, and hands that result back to the list by hand. Finally it checks that the adapter's
 * first item now carries the typed text as titleInfo.
 */
package com.lanranor.dongkang.kotlin.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A questionnaire's list: a question opened, answered and submitted, and its answer kept in the list. */
@RunWith(RobolectricTestRunner.class)
public class SchemeFromActivityTest {

    /**
     * A fresh stub server per test; signIn below writes the user into its store.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    public void anAnsweredQuestionIsKeptInTheList() throws Exception {
        GroupTestSupport.signIn(rule.server.store, "13500001900");
        // setup() runs create, start and resume, so the list begins loading as soon as it is
        // built.
        final SchemeFromActivity from = Robolectric.buildActivity(SchemeFromActivity.class,
                new Intent(App.getContext(), SchemeFromActivity.class).putExtra("eid", "7").putExtra("sid", "7")).setup().get();
        EasyRecyclerView list = from.findViewById(R.id.recyclerview);
        // No row is touched until the list holds its first item and loading has ended.
        GroupTestSupport.waitForItems(list, 1);
        GroupTestSupport.waitForLoading();
        GroupTestSupport.row(list, 0, 1).findViewById(R.id.rl_com).performClick();

        // Robolectric records a start-for-result instead of launching it; the recorded intent
        // gives the edit screen the same extras the list sent.
        ShadowActivity.IntentForResult open = shadowOf(from).getNextStartedActivityForResult();
        final SchemeEditActivity edit = Robolectric.buildActivity(SchemeEditActivity.class, open.intent).setup().get();
        // The commit is tapped only once the scroll view is shown, that is, after the edit
        // screen's own load.
        GroupTestSupport.waitFor(() -> edit.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        ((EditText) edit.findViewById(R.id.et_content)).setText("每天一杯牛奶");
        edit.findViewById(R.id.btn_commit).performClick();
        // The result code and intent are read from the edit screen's shadow below, so they must be
        // set first; finishing marks that point.
        GroupTestSupport.waitFor(edit::isFinishing);

        // Robolectric does not route results between activities, so the edit screen's result is
        // delivered to the list here; without it the list never sees the answer.
        shadowOf(from).receiveResult(open.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The adapter's item is read rather than the row view, so the check is on the data the
        // list keeps.
        QuestionInfos.QuestionBean first = (QuestionInfos.QuestionBean) ((RecyclerArrayAdapter<?>) list.getAdapter()).getItem(0);
        assertEquals("每天一杯牛奶", first.titleInfo);
    }
}
