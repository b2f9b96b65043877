/*
 * Drives SplashActivity through Robolectric as a launcher start and checks which screen it opens
 * next, based on preferences written before launch. launch() builds and sets up the activity, then
 * moves the main looper's clock forward two seconds so a start the splash posts with a delay
 * inside that span has happened before the caller reads it. seenBefore() writes the first-access
 * flag and the current version name, so the splash takes a returning user's path instead of
 * showing the first-start terms dialog.
 */
package com.lanranor.dongkang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: SplashActivity, launched as the launcher does, goes one of its ways. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Robolectric's paused main looper runs posted messages only when told to; this runs every
        // message due within the next two seconds, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private void seenBefore() {
        PrefUtil.putBoolean("isFirstAccess", false, App.getContext());
        // The version name goes under version_code, the same pair the first-start path is checked
        // to write when the terms are accepted.
        PrefUtil.putString("version_code", VersionUtil.getName(App.getContext()), App.getContext());
    }

    @Test
    public void firstStartShowsTheTermsThenTheGuide() {
        SplashActivity splash = launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertNotNull(terms);
        assertTrue(terms.isShowing());
        // Tapping OK on the terms is what starts GuideActivity and writes both preferences, as the
        // assertions below check.
        terms.findViewById(R.id.dialog_ok).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PrefUtil.getBoolean("isFirstAccess", true, splash));
        assertEquals(VersionUtil.getName(splash), PrefUtil.getString("version_code", "", splash));
    }

    @Test
    public void noStoredUserGoesToLogin() {
        seenBefore();
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash passes className "first" to LoginActivity both here and on the to-be-assessed
        // path below.
        assertEquals("first", next.getStringExtra("className"));
    }

    @Test
    public void storedUserStillToBeAssessedGoesBackToLogin() {
        seenBefore();
        // A stored uid alone leads to MainActivity, as the last test shows; here assessStatus 1
        // stored beside it sends the user back to login instead.
        PrefUtil.putLong("uid", 42, App.getContext());
        PrefUtil.putLong("assessStatus", 1, App.getContext()); // as a login left it (loginV2: no assessment stored yet)
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("first", next.getStringExtra("className"));
    }

    @Test
    public void storedUserGoesToTheMainPage() {
        seenBefore();
        PrefUtil.putLong("uid", 42, App.getContext());
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
