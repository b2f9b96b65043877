package com.lanranor.dongkang.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gesture area of the video controller: a drag to the right previews a later time. */
@RunWith(RobolectricTestRunner.class)
public class VideoController2Test {

    @Test
    public void aDragToTheRightPreviewsALaterTime() {
        Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        host.setContentView(new VideoController2(host));
        // as a player's owner keeps the controller's seek bar (VideoBusinessPL: duration as max, position as progress)
        SeekBar progress = host.findViewById(R.id.media_progress);
        progress.setMax(65000);
        progress.setProgress(30000);
        View area = host.findViewById(R.id.video_gesture_progress);
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 100, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 160, 100, 0));
        assertEquals("00:32/01:05", ((TextView) host.findViewById(R.id.video_progress_info)).getText().toString());
    }
}
