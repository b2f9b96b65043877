/*
 * Exercises the note list and the note editor together. The list opens empty, and its send icon
 * starts the editor for a result. The editor refuses empty content, then saves a note under the
 * list's tid. The editor's result is fed back so the list reloads and shows one row. Each activity
 * is built on its own, so the result is handed over by hand with receiveResult. The last checks
 * need a real layout pass, which is why native graphics mode is set, and they end by saving a
 * screenshot of the list.
 */
package com.lanranor.dongkang.ui.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ScreenPictures;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.ui_new.xiaozu.GroupTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Management notes as the hosted page's "管理笔记" opens them: write one, and the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class ManageNoteTest {

    @Rule
    public StubServerRule rule = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writeANoteAndSeeItListed() throws Exception {
        final long uid = GroupTestSupport.signIn(rule.server.store, "13500001664");
        final MangagerNoteActivity notes = Robolectric.buildActivity(MangagerNoteActivity.class,
                new Intent(App.getContext(), MangagerNoteActivity.class).putExtra("tid", "7")).setup().get();
        // The empty-state image is checked only after loading ends; the freshly signed-in user has
        // no notes yet.
        GroupTestSupport.waitForLoading();
        assertEquals(View.VISIBLE, notes.findViewById(R.id.id_iv_common_null).getVisibility());

        notes.findViewById(R.id.id_iv_send).performClick();
        // The editor was started for a result; keeping this IntentForResult lets its intent build
        // the editor and later route the result back to the list.
        ShadowActivity.IntentForResult started = shadowOf(notes).getNextStartedActivityForResult();
        final SendManageNoteActivity send = Robolectric.buildActivity(SendManageNoteActivity.class, started.intent).setup().get();
        send.findViewById(R.id.tv_overall_right).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.id_common_et)).setText("今天按计划走了八千步");
        Thread.sleep(850); // the send button ignores a second tap within 800 ms
        send.findViewById(R.id.tv_overall_right).performClick();
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return send.isFinishing();
            }
        });
        // The note is kept in the schedule table with the tid "7" that the list passed on to the
        // editor.
        assertEquals("7", rule.server.store.first("schedule", "uid", uid).get("tid"));

        shadowOf(notes).receiveResult(started.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        final ListView list = notes.findViewById(R.id.id_list_note);
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header and footer views are subtracted so that only data rows are counted;
                // exactly one means the new note alone.
                return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                        && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
            }
        });
        // Calling getView on the adapter builds a row off-screen, so its text can be checked
        // without waiting for layout.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("今天按计划走了八千步", ((TextView) row.findViewById(R.id.id_tv_content)).getText().toString());
        // a plain note (no voice, no questionnaire or plan) hides only its button bar: the row keeps its text on screen
        GroupTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View shown = list.getChildAt(list.getHeaderViewsCount());
                return shown != null && shown.findViewById(R.id.id_tv_content) != null
                        && shown.findViewById(R.id.id_tv_content).getHeight() > 0;
            }
        });
        // The laid-out child shows that id_ll is GONE while the row still keeps a nonzero height.
        View shown = list.getChildAt(list.getHeaderViewsCount());
        assertEquals(View.GONE, shown.findViewById(R.id.id_ll).getVisibility());
        assertTrue(shown.getHeight() > 0);
        ScreenPictures.save(notes, "MangagerNoteActivity");
    }
}
