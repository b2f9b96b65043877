/*
 * Implements a press-to-talk voice recorder overlay. Touch events from a caller's button drive MP3
 * recording into a cache directory, show a volume-level microphone image with a cancel hint, and
 * report the outcome through EaseVoiceRecorderCallback. ACTION_DOWN starts recording and, when
 * outTime is nonzero, a one-second tick on mHandler. ACTION_MOVE switches the hint by finger
 * height, and ACTION_UP (or the tick running past outTime) goes through stopLU, which either
 * discards the file or stops the recorder and reports the length. The fields isRecording, timing
 * and outTime, the saved touch arguments, the wake lock and the audio focus are shared across
 * these paths. Every exit path resets them.
 */
package com.lanranor.dongkang.widget;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.widget.chatrow.EaseChatRowVoicePlayClickListener;
import com.ibbhub.mp3recorderlib.Mp3Recorder;
import com.ibbhub.mp3recorderlib.listener.AudioRecordListener;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.FileUtils;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.io.File;
import java.util.UUID;

public class ReportVoiceRecorderView extends RelativeLayout {

    protected LayoutInflater inflater;
    protected Context context;
    protected ImageView micImage;
    protected TextView recordingHint;
    protected Drawable[] micImages;
    protected PowerManager.WakeLock wakeLock;
    /**
     * Levels arrive from the recorder's volume listener already clamped to 0..5, so each one
     * indexes one of the six toast_voice drawables.
     */
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what > micImages.length) {
                msg.what = micImages.length - 1;
            }
            micImage.setImageDrawable(micImages[msg.what]);
        }
    };

    /**
     * Auto-stop limit counted in one-second ticks of message 8; 0 disables the limit.
     */
    int outTime;//多久录制学时
    /**
     * Stored from ACTION_DOWN so the timeout path can call stopLU without a fresh event; stopLU
     * reads its Y to decide between discard and send.
     */
    MotionEvent event;//手指抬起
    EaseVoiceRecorderCallback recorderCallback;
    View v;
    int statrtTime = 0;

    /**
     * A single recorder instance is reused for every recording; each start gets a new file path.
     */
    private Mp3Recorder mRecorder; //MP3 录音
    private String mFilePath;            //文件路径
    private String dir;
    private AudioManager am;//音频管理

    public ReportVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ReportVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReportVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }


    /**
     * 初始化
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.report_widget_voice_recorder, this);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        // Six frames, ordered from quiet to loud, matching levels 0..5.
        micImages = new Drawable[]{getResources().getDrawable(R.drawable.toast_voice01), getResources().getDrawable(R.drawable.toast_voice02),
                getResources().getDrawable(R.drawable.toast_voice03), getResources().getDrawable(R.drawable.toast_voice04), getResources().getDrawable(R.drawable.toast_voice05),
                getResources().getDrawable(R.drawable.toast_voice06)};
        // Uses the external cache when storage is mounted or built-in, otherwise the app's
        // internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = context.getExternalCacheDir().getAbsolutePath();
        } else {
            dir = context.getCacheDir().getAbsolutePath();
        }
        mRecorder = new Mp3Recorder();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Held while recording and released on stop, discard or failure, keeping the screen from
        // sleeping mid-recording.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }

    /**
     * Returns true to consume down, move and up so later events in the gesture keep arriving. Any
     * other action, such as a cancel, discards the recording and returns false.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback, int outTime) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.outTime = outTime;
                this.event = event;
                this.recorderCallback = recorderCallback;
                this.v = v;
                LogUtil.e("录音", "手指触摸");
                try {
                    // Stops any chat voice playback first, so playback and recording don't compete
                    // for audio.
                    if (EaseChatRowVoicePlayClickListener.isPlaying)
                        EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
                    v.setPressed(true);
                    // startRecording handles its own failures, so isRecording afterwards tells
                    // whether the timeout tick is worth starting.
                    startRecording();
                    if (isRecording() && outTime != 0)
                        mHandler.sendEmptyMessageDelayed(8, 1000);
                } catch (Exception e) {
                    v.setPressed(false);
                }
                // Called even when starting failed, because the catch above swallows the error.
                recorderCallback.onStart();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Y is relative to the touched button, so a negative value means the finger has
                // slid above its top edge into the cancel zone.
                if (event.getY() < 0) {
                    showReleaseToCancelHint();
                } else {
                    showMoveUpToCancelHint();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // Cancels the pending timeout tick first, so the timeout cannot call stopLU a
                // second time after release.
                mHandler.removeMessages(8);
                if (isRecording()) {
                    stopLU(v, event, recorderCallback);
                    LogUtil.e("停止录音", "停了ACTION_UP");
                } else {
                    LogUtil.e("停止录音", "没有在录音了");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.showViews(View.INVISIBLE, ReportVoiceRecorderView.this);
                        }
                    });
                }
                return true;
            default:
                discardRecording();
                return false;
        }
    }

    /**
     * Shared end point for finger release and timeout. It clears both counters so a stale tick
     * cannot trigger a second stop, then discards the recording when the finger is above the
     * button. Otherwise it stops the recorder and reports the length.
     */
    private void stopLU(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        outTime = 0;
        timing = 0;
        v.setPressed(false);
        if (event.getY() < 0) {
            // discard the recorded audio.

            discardRecording();

        } else {
            // stop recording and send voice file
            try {
                long recoderTiming = stopRecoding();
                LogUtil.e("停止录音", recoderTiming + "录音时长");
                // On success the callback first gets onErr("OK"), then the file path and length.
                // Any non-positive length, including the -1 from a missing recorder, ends in the
                // too-short branch.
                if (recoderTiming > 0) {
                    if (recorderCallback != null) {
                        recorderCallback.onErr("OK");
                        recorderCallback.onVoiceRecordComplete(getVoiceFilePath(), recoderTiming);
                    }
                } else if (recoderTiming == 401) {
                    recorderCallback.onErr("无录音权限");
                    ToastUtil.show(App.getContext(), "无录音权限");
                } else {
                    recorderCallback.onErr("录音时间太短");
                    ToastUtil.show(App.getContext(), "说话时间太短");
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(App.getContext(), "发送失败，请检测服务器是否连接");
            }
        }
    }

    /**
     * Fails fast with a toast when external storage is not mounted. Otherwise it raises the music
     * stream to its maximum and requests transient audio focus. It then holds the wake lock, shows
     * the overlay and starts the recorder on a fresh UUID-named file.
     */
    public void startRecording() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtil.show(App.getContext(), "发送语音需要sdcard支持");
            return;
        }
        try {
            am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            LogUtil.e("系统音量级别", am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + "");
            am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    AudioManager.FLAG_PLAY_SOUND);
            // Transient focus asks other players to pause only for the duration of the recording;
            // the focus is given up again in stopRecoding, discardRecording or the failure path.
            int result = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogUtil.e("录音", "获得音频焦点");
                ComponentName mbr = new ComponentName(context, context.getPackageName());
                am.unregisterMediaButtonEventReceiver(mbr);
            }
            wakeLock.acquire();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showViews(View.VISIBLE, ReportVoiceRecorderView.this);
                }
            });
            recordingHint.setText(context.getString(R.string.move_up_to_cancel));
            recordingHint.setTextColor(context.getResources().getColor(R.color.white));
            // Set before the recorder starts; if the start throws, the catch turns it back off.
            isRecording = true;
            File file = new File(dir);
            // Creates the cache directory on first use so the recorder can open its file.
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileName = GenerateFileName();
            File realFile = new File(dir, fileName);
            mFilePath = realFile.getAbsolutePath();
            LogUtil.e("临时录音地址", mFilePath);
            mRecorder.start(mFilePath);  //开始录音
            mRecorder.setAudioListener(new AudioRecordListener() {
                @Override
                public void onGetVolume(int mv) {
                    LogUtil.e("录音声音大小", "onGetVolume: -->" + mv);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            // Divides the raw level into 1000-wide bands capped at 5. For example,
                            // 3500 gives band 3 (the fourth image) and 9000 gives band 5.
                            msg.what = mv / 1000;
                            if (msg.what > 5) {
                                msg.what = 5;
                            }
                            LogUtil.e("录音声音大小", "发Handler: -->" + msg.what);
                            // Volume callbacks may come off the main thread, so the image change
                            // is handed to micImageHandler rather than made here.
                            micImageHandler.sendMessage(msg);
                            SystemClock.sleep(100);
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
            // Undoes everything the try may have done: the flag, the wake lock, the audio focus
            // and the recorder. Hiding the view and the toast are posted to the UI thread.
            e.printStackTrace();
            isRecording = false;
            if (wakeLock.isHeld())
                wakeLock.release();
            if (am != null)
                am.abandonAudioFocus(afChangeListener);
            if (mRecorder != null) {
                LogUtil.e(" 意外报错+时长" + mRecorder.stop(), e.getMessage());
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showViews(View.INVISIBLE, ReportVoiceRecorderView.this);
                    ToastUtil.show(App.getContext(), "录音失败，请重试！");
                }
            });
            return;
        }
    }

    /**
     * 想要取消
     */
    public void showReleaseToCancelHint() {
        // Red text marks that releasing now will throw the recording away.
        recordingHint.setText(context.getString(R.string.release_to_cancel));
        recordingHint.setTextColor(context.getResources().getColor(R.color.char_color_ff3d3d));
    }

    /**
     * 上滑取消
     */
    public void showMoveUpToCancelHint() {
        // Restores the white default hint shown while the finger stays on the button.
        recordingHint.setText(context.getString(R.string.move_up_to_cancel));
        recordingHint.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * 放弃录音
     */
    public void discardRecording() {
        LogUtil.e("停止录音", "丢弃录制的音频");
        // Removes the timeout tick and zeroes the counters so no later tick can reach stopLU with
        // a discarded recording.
        mHandler.removeMessages(8);
        outTime = 0;
        timing = 0;
        if (wakeLock.isHeld())
            wakeLock.release();
        if (am != null)
            am.abandonAudioFocus(afChangeListener);
        try {
            // The recorder is stopped and its file deleted only while recording; otherwise only
            // the counters, the wake lock and the audio focus are reset.
            if (isRecording()) {
                // stop recording
                mRecorder.stop();
                isRecording = false;
                //删除文件
                FileUtils.deleteFile2(mFilePath);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showViews(View.INVISIBLE, ReportVoiceRecorderView.this);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 停止录音
     */
    public long stopRecoding() {
        // Posted so the overlay hides on the UI thread whichever thread calls this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showViews(View.INVISIBLE, ReportVoiceRecorderView.this);
            }
        });
        if (wakeLock.isHeld())
            wakeLock.release();
        if (am != null)
            am.abandonAudioFocus(afChangeListener);
        // Cleared before stopping, so isRecording reads false even if the stop throws.
        isRecording = false;
        if (mRecorder != null) {
            LogUtil.e("stopRecoding（）", "走停止了");
            // The recorder's stop result is used by stopLU as the recording length; a positive
            // value means success.
            return mRecorder.stop();
        }
        LogUtil.e("错", "mRecorder!=null");
        return -1;
    }

    /**
     * True from the start of startRecording until stopRecoding, discardRecording or the failure
     * path; ACTION_UP and the tick check it before stopping.
     */
    boolean isRecording = false;

    public String getVoiceFilePath() {
        return mFilePath;
    }

    public boolean isRecording() {
        return isRecording;
    }

    OnFinish onFinish;

    /**
     * Counts the success-overlay ticks; reset to 0 once the third tick hides the overlay.
     */
    int show = 0;

    /**
     * Starts the success display at once. Message 0 then repeats every second until its third run.
     */
    public void setSuccess(OnFinish onFinish) {
        this.onFinish = onFinish;
        mHandler.sendEmptyMessageDelayed(0, 0);
    }

    int timing = 0;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // Dropping pending 0 messages first means repeated setSuccess calls merge into
                    // one chain instead of running in parallel.
                    mHandler.removeMessages(0);
                    micImage.setImageResource(R.drawable.toast_sucess);
                    recordingHint.setText("发布成功");
                    recordingHint.setTextColor(context.getResources().getColor(R.color.white));
                    ViewUtils.showViews(View.VISIBLE, ReportVoiceRecorderView.this);
                    show++;
                    // Ticks run at about 0 s, 1 s and 2 s, so the overlay stays visible about two
                    // seconds before hiding and calling onFinish with true.
                    if (show >= 3) {
                        show = 0;
                        mHandler.removeMessages(0);
                        ViewUtils.showViews(View.INVISIBLE, ReportVoiceRecorderView.this);
                        if (onFinish != null)
                            onFinish.isFinish(true);
                    } else
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                }
                case 1:
                    // Message 1 cancels a running success display without hiding it.
                    mHandler.removeMessages(0);
                    break;
                case 8: {
                    timing++;
                    LogUtil.e("录音计时", "录音" + timing);
                    // timing equals the elapsed whole seconds, so with outTime 60 the stop happens
                    // on tick 61, about 61 seconds after the finger went down.
                    if (timing > outTime && outTime != 0) {
                        timing = 0;
                        mHandler.removeMessages(8);
                        stopLU(v, event, recorderCallback);
                        LogUtil.e("录音超时", "强行停下录音");
                    } else {
                        // Re-arms itself each second until the limit, release or discard removes
                        // message 8.
                        mHandler.sendEmptyMessageDelayed(8, 1000);
                    }
                    break;
                }

            }
        }

        ;
    };

    /**
     * 生成录音文件名
     */
    private String GenerateFileName() {
        // A random UUID makes every recording a new file, so a previous recording is never
        // overwritten.
        return UUID.randomUUID().toString() + ".mp3";
    }

    /**
     * 音频焦点变化监听
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        // Only a permanent loss gives the focus up; transient loss and regain are ignored and
        // recording continues.
        public void onAudioFocusChange(int focusChange) {

            // Focus temporarily lost, could be too short to stop/record again
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Focus temporarily lost, could also lower the sound volume
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Focus gained
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Focus lost
                am.abandonAudioFocus(afChangeListener);
            }
        }
    };

    /**
     * Receives true once the success overlay from setSuccess has finished and been hidden.
     */
    public interface OnFinish {
        public void isFinish(boolean isFinish);
    }

    /**
     * Results of one press-to-talk gesture. onStart fires on every finger-down, and onErr also
     * receives "OK" just before a successful onVoiceRecordComplete.
     */
    public interface EaseVoiceRecorderCallback {
        /**
         * on start record voice
         */
        void onStart();

        /**
         * on voice record complete
         */
        void onVoiceRecordComplete(String voiceFilePath, long voiceTimeLength);

        /**
         * Receives a status text on each completed gesture, either "OK" or a reason such as a
         * too-short recording.
         */
        void onErr(String errStr);
    }

}
