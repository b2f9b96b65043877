/*
 * Three Robolectric tests of the assessment flow against a stub server. setUp adds a user and
 * stores its id under "uid". init and post call the server's JSON endpoints over HTTP, so each
 * screen starts from the data LoginActivity would receive. The first test walks
 * PGQuestionInfolActivity, PGQuestionLabelActivity and QuestionActivity, checking the validation
 * toasts, the stored assessment and sex, and the report screen. The other two go straight to the
 * report through signFromTheReport and check what signing leaves in the store for a free team and
 * for a paid one.
 */
package com.lanranor.dongkang.kotlin.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.AssessReportInitV2Info;
import com.lanranor.dongkang.info_new.PGResultInfo;
import com.lanranor.dongkang.ui.user.StubServerRule;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.view.MyGridView;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import stubserver.Store;
import stubserver.UserEndpoints;

/**
 * The team assessment a new user is led through after login (LoginActivity's assessReportInitV3):
 * the profile step, the label step, the questions one at a time, the report and signing from it.
 */
@RunWith(RobolectricTestRunner.class)
public class PGQuestionTest {

    /**
     * A fresh stub server per test; setUp and every endpoint call use it.
     */
    @Rule
    public StubServerRule rule = new StubServerRule();
    /**
     * Id of the user added in setUp, sent with every request and used in every store lookup.
     */
    private long uid;

    @Before
    public void setUp() {
        Map<String, Object> user = UserEndpoints.addUser(rule.server.store, "13800002222", "abc123");
        uid = ((Number) user.get("id")).longValue();
        // Stored under "uid" so the code that reads this pref sees the new user.
        PrefUtil.putLong("uid", uid, App.getContext());
    }

    /** What LoginActivity hands on: the reply of assessReportInitV3 for this user. */
    private AssessReportInitV2Info init() throws Exception {
        // The reply is parsed into the bean type the profile screen takes as its
        // AssessReportInitV2Info extra.
        return JsonUtil.parseJsonToBean(post("assessReportInitV3", "uid=" + uid), AssessReportInitV2Info.class);
    }

    /**
     * Sends a form body to /json/<endpoint>.htm on the stub server and returns the whole reply as
     * one string.
     */
    private String post(String endpoint, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.address() + "/json/" + endpoint + ".htm").openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is written as UTF-8 and the stream closed before the response is read.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The "\A" delimiter matches only at the start of input, so next() returns the entire
            // body; an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The report of an answered assessment, as QuestionActivity opens it; its 签约, then 知道了. */
    private PGQuestionResultActivity signFromTheReport() throws Exception {
        // The answer list is URL-encoded because it travels inside a form body; it holds one
        // answer, qid 1 with aid 1A and score 10.
        String json = URLEncoder.encode("[{\"qid\":\"1\",\"aid\":\"1A\",\"score\":\"10\"}]", "UTF-8");
        // mid=2 is the same assessment the label step opens in the first test.
        PGResultInfo report = JsonUtil.parseJsonToBean(post("assessReportAnsweredV3", "uid=" + uid + "&mid=2&json=" + json), PGResultInfo.class);
        PGQuestionResultActivity result = Robolectric.buildActivity(PGQuestionResultActivity.class,
                new Intent(App.getContext(), PGQuestionResultActivity.class).putExtra("info", report)).setup().get();
        ViewGroup pages = result.findViewById(R.id.ll_mavin);
        // The web view is the last child of ll_mavin.
        WebView page = (WebView) pages.getChildAt(pages.getChildCount() - 1); // Robolectric's web view loads nothing: told done
        // Calling onPageFinished by hand gives the client the event a real page load would send.
        page.getWebViewClient().onPageFinished(page, page.getUrl());
        result.findViewById(R.id.id_btn_go).performClick();
        // The latest dialog is the one opened by tapping id_btn_go.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Returns only once a signApply record exists, so callers start from a stored application.
        StubServerRule.waitFor(() -> !rule.server.store.list("signApply").isEmpty());
        return result;
    }

    /**
     * Taps a profile row, takes the picker it started and returns value to the screen as
     * RESULT_OK; the picker screen itself never runs.
     */
    private static void pick(Activity screen, int row, Intent value) {
        screen.findViewById(row).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, value);
    }

    /** The screens take a second tap on the same button only after a second (setOnClickDelay). */
    private static void pause() throws InterruptedException {
        // 1100 ms leaves a 100 ms margin over the one-second guard.
        Thread.sleep(1100);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileLabelQuestionsAndReport() throws Exception {
        AssessReportInitV2Info info = init();
        // The first body entry of the init reply is expected to have messageStatus 1 for this new
        // user.
        assertEquals(1, info.body.get(0).messageStatus);
        Intent first = new Intent(App.getContext(), PGQuestionInfolActivity.class).putExtra("AssessReportInitV2Info", info)
                .putExtra("isFamily", false).putExtra("isMyFirst", true).putExtra("uid", uid);
        PGQuestionInfolActivity profile = Robolectric.buildActivity(PGQuestionInfolActivity.class, first).setup().get();

        // With nothing filled in, the confirm tap only shows the nickname toast and starts
        // nothing.
        profile.findViewById(R.id.tv_qd).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        pick(profile, R.id.con_1, new Intent().putExtra("value", "小明"));
        // Sex is returned as the long 2; the screen shows 女 for it, and the store keeps 2 later.
        pick(profile, R.id.con_2, new Intent().putExtra("value", 2L));
        pick(profile, R.id.con_3, new Intent().putExtra("value", "170"));
        pick(profile, R.id.con_4, new Intent().putExtra("value", "60"));
        pick(profile, R.id.con_5, new Intent().putExtra("value", "1990-01-01"));
        assertEquals("女", text(profile, R.id.tv_sex));
        // tv_qd was tapped above, so the guard must pass before the second tap counts.
        pause();
        profile.findViewById(R.id.tv_qd).performClick();
        Intent toLabels = shadowOf(profile).getNextStartedActivity();
        assertEquals(PGQuestionLabelActivity.class.getName(), toLabels.getComponent().getClassName());

        PGQuestionLabelActivity labels = Robolectric.buildActivity(PGQuestionLabelActivity.class, toLabels).setup().get();
        labels.findViewById(R.id.tv_qd).performClick();
        assertEquals("请选择你关心的慢病选项", ShadowToast.getTextOfLatestToast());
        GridView grid = labels.findViewById(R.id.gridView);
        // getView with a null convertView builds a new row for position 1, and its label is
        // clicked through the listener bound there.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.label).performClick();
        pause();
        labels.findViewById(R.id.tv_qd).performClick();
        Intent toQuestions = shadowOf(labels).getNextStartedActivity();
        // The questions are opened with mid "2", the value later stored for the assessment.
        assertEquals("2", toQuestions.getStringExtra("mid"));

        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class, toQuestions).setup().get();
        StubServerRule.waitForLoading();
        // "1/2" means the first of two questions, so the loop below runs twice.
        assertEquals("1/2", text(questions, R.id.tv_progress));
        // Next without an answer only shows a toast.
        questions.findViewById(R.id.tv_next).performClick();
        assertEquals("请先回答本题", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            Fragment page = questions.getSupportFragmentManager().findFragmentById(R.id.fl_question);
            MyGridView options = page.getView().findViewById(R.id.list_view);
            // performItemClick on position 0 chooses the first option of the current question.
            options.performItemClick(null, 0, 0);
            pause();
            questions.findViewById(R.id.tv_next).performClick();
            // Idling the main looper commits the swap to the next question before the loop looks
            // up the fragment again.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The report starts only after the submit reply arrives; peekNextStartedActivity checks
        // without removing the intent, so the next line can still take it.
        StubServerRule.waitFor(() -> shadowOf(questions).peekNextStartedActivity() != null);
        Intent toReport = shadowOf(questions).getNextStartedActivity();
        PGResultInfo report = toReport.getParcelableExtra("info");
        assertEquals("增肌评估", report.body.get(0).testName);
        // Once the questions are submitted, the profile and label screens have finished too.
        assertTrue(labels.isFinishing() && profile.isFinishing());

        Map<String, Object> assess = rule.server.store.first("assess", "uid", uid);
        assertEquals("2", assess.get("mid"));
        // The sex picked as 2L is saved on the user record.
        assertEquals(2L, rule.server.store.first("user", "id", uid).get("sex"));

        PGQuestionResultActivity result = Robolectric.buildActivity(PGQuestionResultActivity.class, toReport).setup().get();
        assertEquals("增肌评估：", text(result, R.id.tv_name));
        // The report screen shows the grade "B+" for this answered assessment.
        assertEquals("B+", text(result, R.id.tv_fen_fraction_pg));
    }

    @Test
    public void signingFromTheReportJoinsAFreeTeam() throws Exception {
        // This second user becomes the manager of the free team.
        Map<String, Object> manager = UserEndpoints.addUser(rule.server.store, "13800003333", "abc123");
        // The paid team is added before the free one, and signing is expected to end in the free
        // team.
        rule.server.store.add("team", Store.record("title", "营养师团队", "price", "99.00"));
        Map<String, Object> free = rule.server.store.add("team", Store.record("title", "定制健管团队", "price", "0"));
        rule.server.store.add("teamManager", Store.record("tid", free.get("id"), "trueName", "王健康", "uid", manager.get("id")));
        PGQuestionResultActivity result = signFromTheReport();
        StubServerRule.waitFor(result::isFinishing);
        // checkHealthV2 now reports the user as a member of the free team, and adminHome counts
        // one team member for its manager.
        assertTrue(post("checkHealthV2", "uid=" + uid).contains("\"type\":\"member\",\"tId\":" + free.get("id")));
        assertTrue(post("adminHome", "uid=" + manager.get("id")).contains("\"teamNum\":\"1\""));
    }

    @Test
    public void signingFromTheReportLeavesAPaidTeamUnpaid() throws Exception {
        Map<String, Object> paid = rule.server.store.add("team", Store.record("title", "营养师团队", "price", "99.00"));
        // With only a paid team present, signing goes on to payment, which ends with the "支付取消"
        // toast in the test.
        PGQuestionResultActivity result = signFromTheReport();
        StubServerRule.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancelled payment the report stays open.
        assertFalse(result.isFinishing());
        // The application for the paid team is stored but marked unpaid.
        assertEquals(Boolean.FALSE, rule.server.store.first("signApply", "tid", paid.get("id")).get("paid"));
        // The user stays outside any team.
        assertTrue(post("checkHealthV2", "uid=" + uid).contains("\"type\":\"none\""));
    }
}
