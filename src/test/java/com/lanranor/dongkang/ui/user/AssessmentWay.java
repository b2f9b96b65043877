package com.lanranor.dongkang.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.kotlin.question.PGQuestionInfolActivity;
import com.lanranor.dongkang.kotlin.question.PGQuestionLabelActivity;
import com.lanranor.dongkang.kotlin.question.PGQuestionResultActivity;
import com.lanranor.dongkang.kotlin.question.QuestionActivity;
import com.lanranor.dongkang.view.MyGridView;
import com.tencent.smtt.sdk.WebView;

import org.robolectric.Robolectric;

/**
 * The app's own way on from a login of a user with no assessment (loginV2's assessStatus 1, LoginActivity's
 * "需要引导"): the profile step (while the profile lacks it), the labels, the questions one at a time, the
 * report, and back from the report to the main page. Each screen passed is handed to the caller.
 */
public final class AssessmentWay {

    /** What the caller does with each screen passed (AppStart prints and saves it). */
    public interface Seen {
        void screen(Activity screen) throws Exception;
    }

    private AssessmentWay() {
    }

    /**
     * Follows the way from the login screen that started the assessment, as a user would: the profile given
     * (name, sex 1 man / 2 woman, height, weight, birthday) where the profile step comes, the label at
     * labelRow, the first answer of each question. Returns the main page it ends on.
     */
    public static MainActivity follow(Activity login, Object[] profile, int labelRow, Seen seen) throws Exception {
        StubServerRule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity screen = start(login);
        if (screen instanceof PGQuestionInfolActivity) {
            int[] rows = {R.id.con_1, R.id.con_2, R.id.con_3, R.id.con_4, R.id.con_5};
            int[] values = {R.id.tv_name, R.id.tv_sex, R.id.tv_sg, R.id.tv_tz, R.id.tv_sr};
            for (int i = 0; i < rows.length; i++) { // each row opens its picker, which answers "value"
                View row = screen.findViewById(rows[i]); // a row a person can tap, holding its value
                assertTrue(row.getHeight() > 0 && screen.findViewById(values[i]).getParent() == row);
                row.performClick();
                Intent picker = shadowOf(screen).getNextStartedActivity();
                Intent value = profile[i] instanceof Long ? new Intent().putExtra("value", (Long) profile[i])
                        : new Intent().putExtra("value", (String) profile[i]);
                shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, value);
            }
            seen.screen(screen);
            assertTrue(((TextView) screen.findViewById(R.id.tv_qd)).getText().length() > 0);
            screen.findViewById(R.id.tv_qd).performClick();
            screen = start(screen);
        }
        assertEquals(PGQuestionLabelActivity.class, screen.getClass());
        GridView labels = screen.findViewById(R.id.gridView);
        // every label the stand-in sends is laid out, in a scroll view, not the first row alone
        assertEquals(labels.getAdapter().getCount(), labels.getChildCount());
        assertTrue(labels.getChildAt(labels.getChildCount() - 1).getHeight() > 0);
        labels.getAdapter().getView(labelRow, null, labels).findViewById(R.id.label).performClick();
        seen.screen(screen);
        screen.findViewById(R.id.tv_qd).performClick();

        QuestionActivity questions = (QuestionActivity) start(screen);
        StubServerRule.waitForLoading();
        String progress = ((TextView) questions.findViewById(R.id.tv_progress)).getText().toString(); // "1/n"
        for (int i = Integer.parseInt(progress.substring(progress.indexOf('/') + 1)); i > 0; i--) {
            Fragment page = questions.getSupportFragmentManager().findFragmentById(R.id.fl_question);
            ((MyGridView) page.getView().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
            seen.screen(questions);
            Thread.sleep(1100); // the button takes one tap a second (setOnClickDelay)
            questions.findViewById(R.id.tv_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        StubServerRule.waitFor(() -> shadowOf(questions).peekNextStartedActivity() != null);

        PGQuestionResultActivity report = (PGQuestionResultActivity) start(questions);
        ViewGroup pages = report.findViewById(R.id.ll_mavin);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof WebView) { // the report's web page: Robolectric's web view loads nothing, so it is told done
                WebView page = (WebView) pages.getChildAt(i);
                page.getWebViewClient().onPageFinished(page, page.getUrl());
            }
        }
        seen.screen(report);
        report.onBackPressed(); // its back button is hidden: the system's back goes on to the main page
        return (MainActivity) start(report);
    }

    /** Starts the screen that this one started, as the system would. */
    private static Activity start(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }
}
