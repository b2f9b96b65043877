package com.lanranor.dongkang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.ui.user.AssessmentWay;
import com.lanranor.dongkang.ui.user.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.UserEndpoints;

/**
 * The README's start: runs the app from its launcher against the server stand-in and follows its
 * own way on, screen by screen (the terms, the guide, login, the assessment a new user is led through,
 * the main page), printing each screen and saving a picture of it to target/screens.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public StubServerRule rule = new StubServerRule();

    private int shot;

    @Test
    public void run() throws Exception {
        UserEndpoints.addUser(rule.server.store, "13800000000", "abc123");
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(screen);

        Dialog terms = ShadowDialog.getLatestDialog();
        show("terms dialog", terms.getWindow().getDecorView());
        terms.findViewById(R.id.dialog_ok).performClick();
        screen = next(screen);

        ViewPager pager = screen.findViewById(R.id.vp_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        show(screen);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View go = pager.getChildAt(i).findViewById(R.id.tv_go);
            if (go.getVisibility() == View.VISIBLE) go.performClick();
        }
        screen = next(screen);

        ((EditText) screen.findViewById(R.id.userName)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.et_password)).setText("abc123");
        show(screen);
        screen.findViewById(R.id.im_landing).performClick();
        // a user with no assessment: the app leads them through it (profile, labels, questions, report), then on
        screen = AssessmentWay.follow(screen, new Object[]{"小明", 1L, "175", "70", "1990-01-01"}, 0, this::show);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        show(screen);
    }

    /** Starts the screen that the current one started, as the system would. */
    private Activity next(Activity current) {
        Intent intent = shadowOf(current).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    private void show(Activity screen) throws Exception {
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    /** Prints the screen's visible texts and saves its picture. */
    private void show(String name, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== screen " + (++shot) + ": " + name + texts);
        ScreenPictures.save(root, shot + "-" + name);
    }

    private void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
