/*
 * Plays voice clips through the app's media service under Robolectric and checks the player state
 * and the on-screen player bar. Setup releases the static player and binds a real service instance
 * as the answer to the helper's bindService. It then registers durations for two clip addresses
 * with ShadowMediaPlayer and idles the main looper so the bind completes. Tests call the singleton
 * helper and idle the looper after every action, because playback changes and broadcasts arrive as
 * posted messages. They then read the state back from the helper and MediaManager.
 */
package com.lanranor.dongkang.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommonVoiceInfo;
import com.lanranor.dongkang.service.MediaService;
import com.lanranor.dongkang.utils.MediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.lanranor.dongkang.ui.user.StubServerRule;

/** Audio in the background service with the player bar: play, pause from the bar, resume from the notification, the next one. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerHelperTest {

    /**
     * Only ShadowMediaPlayer.addMediaInfo makes these addresses playable; nothing is fetched from
     * them.
     */
    private static final String FIRST = "http://127.0.0.1/voice/first.mp3";
    private static final String SECOND = "http://127.0.0.1/voice/second.mp3";

    @Rule
    public StubServerRule rule = new StubServerRule();

    private Application app;
    private MediaService service; // the binder holds it weakly: kept here for the test's length

    /** The service answers the helper's bind (the system would start it from the manifest). */
    @Before
    public void serviceBound() {
        MediaManager.release(); // the player is static: a pause left by an earlier test would stay
        app = (Application) App.getContext();
        service = Robolectric.buildService(MediaService.class).create().get();
        // Without this mapping Robolectric has no binder to hand back for the bind, and the helper
        // would never get a connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class), service.onBind(new Intent()));
        MediaPlayerHelper.getInstance(app).bindService(app);
        // The MediaInfo holds a 60000 ms duration and no preparation delay, so prepare completes
        // on the next looper idle. The test expects getTotalProgress to report exactly this 60000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Delivers the queued service connection before any test starts playback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves no audio playing in the static player for the tests after this one. */
    @After
    public void playerReleased() {
        MediaManager.release();
    }

    private static CommonVoiceInfo voice(String title, String audio) {
        CommonVoiceInfo info = new CommonVoiceInfo();
        info.title = title;
        info.audio = audio;
        info.time = "05:00";
        info.autor = "王营养师";
        return info;
    }

    @Test
    public void playPauseResumeAndTheNext() {
        Activity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        MediaPlayerHelper player = MediaPlayerHelper.getInstance(app);

        // Playing with an activity also fills that activity's player bar, which the title check
        // below reads.
        player.playByWindowAndNotification(page, voice("早餐吃什么", FIRST));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals(60000, MediaManager.getTotalProgress());
        View bar = page.findViewById(R.id.id_fl_play);
        assertEquals("早餐吃什么", ((TextView) page.findViewById(R.id.id_tv_voice_title)).getText().toString());

        // Clicking the bar while a clip plays pauses it: isPlaying turns false and isPause true
        // together.
        bar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertTrue(player.isPause());

        // the notification's play button
        app.sendBroadcast(new Intent("action_play_pause").setPackage(app.getPackageName())
                .putExtra("from", "notification").putExtra("voicePath", FIRST));
        // The broadcast is delivered on the main looper, so the resume is only visible after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        // Playing another address while one plays switches clips. The total progress moves from
        // 60000 to the second clip's 30000, and the bar's title follows.
        player.playByWindowAndNotification(page, voice("午餐怎么搭", SECOND));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals(30000, MediaManager.getTotalProgress());
        assertEquals("午餐怎么搭", ((TextView) page.findViewById(R.id.id_tv_voice_title)).getText().toString());
    }

    @Test
    public void noAudioAddressPlaysNothing() {
        MediaPlayerHelper player = MediaPlayerHelper.getInstance(app);
        // An empty address leaves the player neither playing nor paused, which tells "never
        // started" apart from a pause.
        player.playOrPause("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertFalse(player.isPause());
    }
}
