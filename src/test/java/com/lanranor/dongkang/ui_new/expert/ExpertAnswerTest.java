/*
 * Exercises the expert's two answering paths under Robolectric against the stub server. Questions
 * put to the expert are reached from the Q&A hub through the answer list to the recording screen;
 * questions asked in a group are opened by id on the answer screen. setUp stores the expert as the
 * signed-in user and a second user as the asker, whose name the group answer screen shows.
 * recordClip drives the hold-to-talk button and then puts bytes in the clip file, and each test
 * records before it sends, then reads the upload row back from the store.
 */
package com.lanranor.dongkang.ui_new.expert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.fenda.FendaRecordActivity;
import com.lanranor.dongkang.ui.fenda.MyAnswerActivity;
import com.lanranor.dongkang.ui.fenda.MyWenDaActivity;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.widget.ReportVoiceRecorderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * Job 2: the expert's side. My Q&A page (as an expert, ROLE "mavin") counts the questions waiting for
 * my answer; my answers list them and lead to the recording screen, where a recorded clip is uploaded
 * and sent as the answer (a send without a clip is refused). A group member's question (as the
 * group's consultation list opens it) is shown for the answer, which needs at least one voice clip, and
 * is answered with a clip and a note.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertAnswerTest {

    @Rule
    public StubServerRule rule = new StubServerRule();
    private long expert;
    private long asker;

    @Before
    public void setUp() {
        Store store = rule.server.store;
        // The expert gets a login; the asker is a bare user row holding only a name.
        expert = ((Number) UserEndpoints.addUser(store, "13800001515", "abc123").get("id")).longValue();
        asker = ((Number) store.add("user", Store.record("trueName", "小王")).get("id")).longValue();
        PrefUtil.putLong("uid", expert, App.getContext());
    }

    /** Holds the record button a second; the recorder stand-in's MediaRecorder writes no audio here, so the clip gets a few bytes. */
    private static void recordClip(Activity screen) throws Exception {
        // Storage is mounted and the audio and storage permissions granted before the touch, since
        // the recorder writes a clip file from the microphone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View say = screen.findViewById(R.id.tv_say);
        // The down event starts recording; the up event, with an event time 1100 ms later, stops
        // it.
        say.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Real time and looper time both pass 1.1 s, so whichever clock the recorder reads, the
        // clip lasts over a second; the send later stores a length of "1".
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        say.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 1, 1, 0));
        ReportVoiceRecorderView recorder = screen.findViewById(R.id.voice_recorder_view);
        // Writing the file after the up event gives the upload content whatever the recorder left
        // there.
        Files.write(Paths.get(recorder.getVoiceFilePath()), new byte[]{1, 2, 3});
    }

    @Test
    public void waitingQuestionIsAnsweredWithARecordedClip() throws Exception {
        // Two waiting questions to this expert, one paid and one not: the hub's badge must count
        // only the paid one, while the answer list shows both.
        Map<String, Object> waiting = rule.server.store.add("fenda", Store.record("question", "孕期能喝咖啡吗？", "price", "5",
                "q_user_id", asker, "a_user_id", expert, "status", "1", "board", "1", "paid", true, "videoTime", ""));
        rule.server.store.add("fenda", Store.record("question", "还没付钱的问题", "q_user_id", asker, "a_user_id", expert,
                "status", "1", "paid", false));

        MyWenDaActivity hub = Robolectric.buildActivity(MyWenDaActivity.class,
                new Intent(App.getContext(), MyWenDaActivity.class).putExtra("ROLE", "mavin")).setup().get();
        final TextView badge = hub.findViewById(R.id.tv_wd_num);
        // The count arrives from the server in the background, so the test polls the badge text.
        StubServerRule.waitFor(() -> "1".equals(badge.getText().toString()));
        hub.findViewById(R.id.rl_hd).performClick();
        MyAnswerActivity mine = Robolectric.buildActivity(MyAnswerActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        StubServerRule.waitForLoading();
        ListView list = mine.findViewById(R.id.listview_answer);
        StubServerRule.waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
        // Row 0 is the paid question; its id travels to the recording screen as FDID.
        list.performItemClick(null, 0, 0);
        Intent toRecord = shadowOf(mine).getNextStartedActivity();
        assertEquals(FendaRecordActivity.class.getName(), toRecord.getComponent().getClassName());
        assertEquals(String.valueOf(waiting.get("id")), toRecord.getStringExtra("FDID"));

        FendaRecordActivity record = Robolectric.buildActivity(FendaRecordActivity.class, toRecord).setup().get();
        TextView question = record.findViewById(R.id.tv_question);
        StubServerRule.waitFor(() -> "孕期能喝咖啡吗？".equals(question.getText().toString()));
        // A send with no clip is refused with a toast.
        record.findViewById(R.id.tv_overall_right).performClick();
        assertEquals("至少回答一条语音", ShadowToast.getTextOfLatestToast());
        recordClip(record);
        // One recorded clip adds one row to the clip list.
        assertEquals(1, ((ListView) record.findViewById(R.id.lv_voice)).getCount());
        record.findViewById(R.id.tv_overall_right).performClick();
        // Status "2" marks the question answered; the test polls because the upload and the send
        // run in the background.
        StubServerRule.waitFor(() -> "2".equals(rule.server.store.first("fenda", "id", waiting.get("id")).get("status")));
        Map<String, Object> answered = rule.server.store.first("fenda", "id", waiting.get("id"));
        // The answer's path is the key the upload was stored under; the 1100 ms hold gives a
        // videoTime of "1".
        assertEquals(rule.server.store.list("upload").get(0).get("key"), answered.get("path"));
        assertEquals("1", answered.get("videoTime"));
        StubServerRule.waitFor(record::isFinishing);
    }

    @Test
    public void groupQuestionIsAnsweredWithAClipAndANote() throws Exception {
        Object pid = rule.server.store.add("expertQuestion", Store.record("scid", "1", "sender", asker,
                "content", "血糖高早餐吃什么？", "answer", "", "questionTime", "2026-12-01 08:00")).get("id");
        ExpertAnswerActivity answer = Robolectric.buildActivity(ExpertAnswerActivity.class,
                new Intent(App.getContext(), ExpertAnswerActivity.class).putExtra("pid", String.valueOf(pid))).setup().get();
        StubServerRule.waitForLoading();
        // The question is loaded by pid, and the name comes from the sender's user row.
        assertEquals("血糖高早餐吃什么？", ((TextView) answer.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("小王", ((TextView) answer.findViewById(R.id.tv_name)).getText().toString());
        answer.findViewById(R.id.tv_overall_right).performClick();
        assertEquals("至少回答一条语音", ShadowToast.getTextOfLatestToast());
        // The refused send leaves the stored answer empty.
        assertEquals("", rule.server.store.first("expertQuestion", "id", pid).get("answer"));

        recordClip(answer);
        ((EditText) answer.findViewById(R.id.et_explanation)).setText("少吃精米白面");
        answer.findViewById(R.id.tv_overall_right).performClick();
        // The answer field changing from empty is the sign the send landed.
        StubServerRule.waitFor(() -> !"".equals(rule.server.store.first("expertQuestion", "id", pid).get("answer")));
        Map<String, Object> answered = rule.server.store.first("expertQuestion", "id", pid);
        assertEquals("少吃精米白面", answered.get("answer"));
        // aids holds the uploaded clip's record id as text, linking the answer to its clip, while
        // the note is stored as the answer.
        assertEquals(String.valueOf(rule.server.store.list("upload").get(0).get("id")), answered.get("aids"));
    }

    @Test
    public void deletingThePlayingClipKeepsRecording() throws Exception {
        Object pid = rule.server.store.add("expertQuestion", Store.record("scid", "1", "sender", asker,
                "content", "血糖高早餐吃什么？", "answer", "", "questionTime", "2026-12-01 08:00")).get("id");
        ExpertAnswerActivity answer = Robolectric.buildActivity(ExpertAnswerActivity.class,
                new Intent(App.getContext(), ExpertAnswerActivity.class).putExtra("pid", String.valueOf(pid))).setup().get();
        StubServerRule.waitForLoading();
        // Two clips are recorded, so the list has rows 0 and 1.
        recordClip(answer);
        recordClip(answer);
        ViewGroup clips = answer.findViewById(R.id.ll_add_view);
        View last = clips.getChildAt(1).findViewById(R.id.ll_voice_kuang);
        // A tap starts the second clip playing; a long tap opens the clip menu, whose first item
        // deletes it.
        last.performClick();
        last.performLongClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // a touch on record first stops the clip that plays
        recordClip(answer);
        // Two clips, one deleted, one more recorded: 2 - 1 + 1 = 2 rows, so recording still adds a
        // clip after the playing one was deleted.
        assertEquals(2, clips.getChildCount());
    }
}
