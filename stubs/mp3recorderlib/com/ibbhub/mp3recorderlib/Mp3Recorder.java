// Stand-in for Mp3RecorderLib (com.ibbhub.mp3recorderlib), which Maven Central does not serve:
// records the microphone to the given file through Android's MediaRecorder (AAC in an MPEG-4
// container, not MP3: the library's MP3 encoder is native code), reports the loudness (peak
// amplitude, 0 to 32767) every 100 ms, and stop() returns the length in milliseconds
// (ExpertAnswerActivity's sendVoiceMessage rejects under 1000 and divides by 1000 for seconds).
package com.ibbhub.mp3recorderlib;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ibbhub.mp3recorderlib.listener.AudioRecordListener;

import java.io.IOException;

public class Mp3Recorder {

    private MediaRecorder mRecorder;
    private AudioRecordListener mListener;
    private long mStartTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mVolumePoll = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            if (mListener != null) {
                mListener.onGetVolume(mRecorder.getMaxAmplitude());
            }
            mHandler.postDelayed(this, 100);
        }
    };

    public void setAudioListener(AudioRecordListener listener) {
        mListener = listener;
    }

    public void start(String filePath) throws IOException {
        stop();
        MediaRecorder recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        recorder.prepare();
        recorder.start();
        mRecorder = recorder;
        mStartTime = System.currentTimeMillis();
        mHandler.postDelayed(mVolumePoll, 100);
    }

    /** Stops recording; the milliseconds recorded, or 0 if nothing was being recorded. */
    public int stop() {
        mHandler.removeCallbacks(mVolumePoll);
        if (mRecorder == null) {
            return 0;
        }
        MediaRecorder recorder = mRecorder;
        mRecorder = null;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was captured
        }
        recorder.release();
        return (int) (System.currentTimeMillis() - mStartTime);
    }
}
