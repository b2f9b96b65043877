/*
 * A touch overlay for a video view that shows a media-controller bar and turns drags on one area
 * into seeking, volume changes or window-brightness changes. The constructor inflates the layout,
 * reads the starting music-stream volume and brightness, then wires a touch listener that feeds a
 * GestureDetector. The first scroll of each drag fixes the mode in GESTURE_FLAG, and later scroll
 * events of that drag change only that value while a floating indicator shows it. The bar hides
 * itself five seconds after show() through a Handler message, and hide(), showLong() and the seek
 * gesture cancel that timer. The hosting context must be an Activity, since it is cast to one for
 * the window and the screen width.
 */
package com.lanranor.dongkang.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

public class VideoController2 extends RelativeLayout{
    private RelativeLayout mMediaController;
	/**
	 * Mirrors whether the controller bar is visible; the auto-hide handler and toggle() both
	 * branch on it.
	 */
	public boolean isShow = true;
	private View mContainer;
	private Context mContext;
    /**
     * Position in milliseconds chosen by the current seek drag; it is updated on every seek scroll
     * and logged when the finger lifts.
     */
    private int targetTime=0;
    public VideoController2(Context context) {
        this(context, null);
    }

    public VideoController2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoController2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        init();
        initListener();
    }

    private void init() {
        audiomanager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);     //获取系统音量管理器
        //设置系统音量设置类型,此处设置为系统媒体
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);           //获取最大音量
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);         //获取当前音量
        // The cast needs mContext to be an Activity; any other context throws ClassCastException
        // while the view is being constructed.
        brightnessLp = ((Activity) mContext).getWindow().getAttributes();
        currentBrightness = getCurrentBrightness();
        // 255 matches the 0–255 scale that getCurrentBrightness returns and changeAppBrightness
        // expects.
        maxBrightness = 255;
        initView();

    }

    /**
     * Returns brightness on a 0–255 scale. With no window override (screenBrightness -1) it reads
     * the system setting; otherwise it scales the window's 0–1 value, so 0.5 gives 127. If the
     * setting cannot be found, the result stays 255.
     */
    private int getCurrentBrightness() {
        int currentBrightness = 255;
        if (brightnessLp.screenBrightness == -1) {
            try {
                currentBrightness = Settings.System.getInt(((Activity) mContext).getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e1) {
                e1.printStackTrace();
            }
        } else {
            currentBrightness = (int) (brightnessLp.screenBrightness * 255);
        }
        return currentBrightness;
    }

    /*************************************************************
     * 手势控制
     *************************************************************/
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHTNESS = 3;
    private LinearLayout volumnArea;
    private LinearLayout brightnessArea;
    private LinearLayout progressArea;
    private ProgressBar progressBar;
    private RelativeLayout mProgressIndicator;
    private GestureDetector progressGestureDetector;
    private GestureDetector volumnGestureDetector;
    private GestureDetector brightnessGestureDetector;
    private AudioManager audiomanager;
    private int maxVolume, currentVolume, currentBrightness, maxBrightness;
    private int currentProgress, maxProgress;
    private WindowManager.LayoutParams brightnessLp;
    private TextView mProgressInfo;

    /**
     * Any message hides the bar if it is still shown; startTimer posts message 0 with a 5000 ms
     * delay, and endTimer removes it.
     */
    private Handler hideHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isShow) {
                hide();
            }
        }
    };

    private void initView() {
        // Inflated without a parent and attached with addView below, so every child lookup in this
        // class goes through mContainer.
        mContainer = View.inflate(mContext, R.layout.video_controller, null);
        mMediaController = (RelativeLayout) mContainer.findViewById(R.id.media_controller);
        mProgressIndicator = (RelativeLayout) mContainer.findViewById(R.id.progress_indicator);
        progressBar = (ProgressBar) mContainer.findViewById(R.id.gesture_progress);
        volumnArea = (LinearLayout) mContainer.findViewById(R.id.video_gesture_volumn);
        brightnessArea = (LinearLayout) mContainer.findViewById(R.id.video_gesture_brightness);
        progressArea = (LinearLayout) mContainer.findViewById(R.id.video_gesture_progress);
        mProgressInfo = (TextView) mContainer.findViewById(R.id.video_progress_info);

        addView(mContainer);
    }

    private void initListener() {
        progressGestureDetector = new GestureDetector(getContext(), new ProgressGestureListenr());
        progressGestureDetector.setIsLongpressEnabled(true);
        // onDown returns false, so the listener does not consume ACTION_DOWN; being long-clickable
        // lets the view's own onTouchEvent consume it, so the view still receives the MOVE and UP
        // events of the drag.
        progressArea.setLongClickable(true);
        progressArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getParent().requestDisallowInterceptTouchEvent(true);//禁止父控件响应触摸
                // This check runs before the detector sees the event. On release the indicator is
                // hidden, a finished seek also hides the bar, and the flag is reset so the next
                // drag picks its mode afresh.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mProgressIndicator.setVisibility(View.INVISIBLE);
                    if (GESTURE_FLAG==GESTURE_MODIFY_PROGRESS){
                        LogUtil.e("进度时间","targetTime="+targetTime);
                        hide();
                    }
                    GESTURE_FLAG=0;
                }
                return progressGestureDetector.onTouchEvent(event);
            }
        });
        mMediaController.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the bar shows it again and restarts the five-second auto-hide.
                show();
            }
        });
    }

    private int GESTURE_FLAG=0;

    class ProgressGestureListenr implements GestureDetector.OnGestureListener {

        private int currentPosition;
        private int slop;
        private int totalPosition;
        private String totalTime;
        private boolean firstScroll=false;

        @Override
        public boolean onDown(MotionEvent e) {
            // slop is 2 dp converted to pixels; scroll steps smaller than this change nothing in
            // the seek, volume or brightness branches. Position and duration are read again at
            // every touch-down, so each seek starts from the bar's current position, and
            // firstScroll makes the next onScroll choose the mode.
            slop=DensityUtil.dp2px(getContext(),2);
            // The seek bar holds the player's position (progress) and duration (max), in ms.
            currentPosition=((ProgressBar) mContainer.findViewById(R.id.media_progress)).getProgress();
            totalPosition=((ProgressBar) mContainer.findViewById(R.id.media_progress)).getMax();
            totalTime=getTimeString(totalPosition);
            firstScroll=true;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The dominant axis of the first scroll picks the mode: horizontal means seek, while
            // vertical means volume on the right half of the screen and brightness on the left.
            // For example, with a width of 1080 px, a drag starting at x 700 is past 540 and
            // controls volume.
            if(firstScroll){
                LogUtil.e("xxxxxxx",""+e1.getX());
                LogUtil.e("yyyyyyy",""+e1.getY());
                int shieldingWidth = OtherUtils.getShieldingWidth((Activity) mContext);
                LogUtil.e("屏宽",""+shieldingWidth);
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    mProgressIndicator.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    mProgressInfo.setVisibility(View.VISIBLE);
                    GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
                    // While seeking, the bar stays visible with no auto-hide pending; the release
                    // in the touch listener hides it.
                    endTimer();
                    showLong();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    mProgressInfo.setVisibility(View.INVISIBLE);
                    if (e1.getX() > shieldingWidth / 2) {
                        progressBar.setMax(maxVolume);
                        progressBar.setProgress(currentVolume);
                        mProgressIndicator.setVisibility(View.VISIBLE);
                        mProgressIndicator.setBackgroundResource(R.drawable.yinliang);
                        GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                    } else {
                        progressBar.setMax(maxBrightness);
                        progressBar.setProgress(currentBrightness);
                        mProgressIndicator.setVisibility(View.VISIBLE);
                        mProgressIndicator.setBackgroundResource(R.drawable.liangdu);
                        GESTURE_FLAG = GESTURE_MODIFY_BRIGHTNESS;
                    }
                }
            }
            if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
                String target= "";
                // distanceX is the previous x minus the current x, so a positive value means the
                // finger moved left and rewinds 1000 ms per scroll event, while a negative one
                // advances 1000 ms. The bound is checked before each step. Example: a leftward
                // step from 65000 ms shows "01:04/" followed by the total time.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    if (distanceX >= slop) {
                        mProgressIndicator.setBackgroundResource(R.drawable.kuaitui);
                        if (currentPosition > 0) {
                            currentPosition-=1000;
                        }
                    }else if (distanceX <= -slop ) {
                        mProgressIndicator.setBackgroundResource(R.drawable.kuaijin);
                        if (currentPosition<totalPosition){
                            currentPosition+=1000;
                        }
                    }
                }
                targetTime=currentPosition;
                LogUtil.e("进度时间","currentPosition="+currentPosition);
                target=getTimeString(targetTime)+"/"+totalTime;
                mProgressInfo.setText(target);
            }
            if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
                // The volume is read again from the system on every event, so changes made
                // elsewhere are picked up. A positive distanceY means the finger moved up, which
                // raises the volume one step up to maxVolume; moving down lowers it to no less
                // than 0. Flags 0 sets the stream without showing the system volume panel.
                currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    if (distanceY >= slop) {
                        if (currentVolume < maxVolume) {
                            currentVolume++;
                        }
                        mProgressIndicator.setBackgroundResource(R.drawable.yinliang);
                    } else if (distanceY <= -slop && currentVolume > 0) {
                        currentVolume--;
                        if (currentVolume == 0) {
                            mProgressIndicator.setBackgroundResource(R.drawable.jingying);
                        }
                    }
                    progressBar.setProgress(currentVolume);
                    audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                }
            }
            if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHTNESS) {
                // Brightness is read again on every event; once changeAppBrightness has set an
                // override, this reads the window value rather than the system setting. Each step
                // moves 16 out of 255 and is clamped, so 250 plus 16 gives 266, which is cut to
                // 255.
                currentBrightness = getCurrentBrightness();
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    if (distanceY >= slop) {
                        if (currentBrightness < maxBrightness) {
                            currentBrightness += 16;
                        }
                        if (currentBrightness > maxBrightness) {
                            currentBrightness = maxBrightness;
                        }
                        mProgressIndicator.setBackgroundResource(R.drawable.liangdu);
                    }
                    if (distanceY <= -slop ) {
                        if (currentBrightness > 0) {
                            currentBrightness -= 16;
                        }
                        if (currentBrightness < 0) {
                            currentBrightness = 0;
                        }
                    }
                    progressBar.setProgress(currentBrightness);
                    changeAppBrightness(mContext, currentBrightness);
                }
            }
            // Clearing firstScroll keeps the chosen mode for the rest of the drag until the next
            // onDown.
            firstScroll=false;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

    }

    /**
     * Clears isShow, hides the bar and cancels any pending auto-hide.
     */
    public void hide() {
        isShow = false;
        mMediaController.setVisibility(View.INVISIBLE);
        endTimer();
    }

    /**
     * Unlike showLong, this also starts the five-second auto-hide.
     */
    public void show() {
        isShow = true;
        mMediaController.setVisibility(View.VISIBLE);
        startTimer();
    }

    /**
     * Removing any pending message first keeps only one hide queued, so the five seconds count
     * from the latest call.
     */
    private void startTimer() {
        if (hideHandler != null) {
            hideHandler.removeMessages(0);
        }
        hideHandler.sendEmptyMessageDelayed(0, 5000);
    }

    private void endTimer() {
        hideHandler.removeMessages(0);
    }

    /**
     * Callers use this to extend the bar's display by another five seconds from now.
     */
    public void resetTimer() {
        endTimer();
        startTimer();
    }

    /**
     * Schedules no hide, so the bar stays until hide(), toggle() or the release at the end of a
     * seek.
     */
    public void showLong() {
        isShow = true;
        mMediaController.setVisibility(View.VISIBLE);
    }

    public void toggle() {
        if (isShow) {
            hide();
        } else {
            show();
        }
    }

    /**
     * The container is looked up in the inflated layout on each call, and the new listener
     * replaces any earlier one.
     */
    public void setBtn1Listener(OnClickListener listener) {
        mContainer.findViewById(R.id.video_btn1_container).setOnClickListener(listener);
    }

    public void setBtn2Listener(OnClickListener listener) {
        mContainer.findViewById(R.id.video_btn2_container).setOnClickListener(listener);
    }

    /**
     * Callers pass preformatted text; no conversion from milliseconds happens here.
     */
    public void setPlayingTime(String time) {
        ((TextView) mContainer.findViewById(R.id.video_playingtime)).setText(time);
    }

    public void setTotalTime(String time) {
        ((TextView) mContainer.findViewById(R.id.video_totaltime)).setText(time);
    }

    /**
     * 改变屏幕亮度
     *
     * @param context
     * @param brightness 0--255
     */
    public void changeAppBrightness(Context context, int brightness) {
        // This changes only this Activity's window, not the system setting. -1 hands control back
        // to the system; other values map 0 to 1 so the override never reaches zero, and 255 gives
        // 1.0f while 128 gives about 0.502.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            brightness = (brightness <= 0 ? 1 : brightness);
            lp.screenBrightness = brightness / 255f;
        }
        window.setAttributes(lp);
    }

    /**
     * Converts milliseconds to clock text: 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s and
     * gives "01:02:05". Under an hour the hour field is dropped, so 65,000 ms gives "01:05".
     */
    private String getTimeString(int mss) {
        int seconds, hh, mm, ss;
        seconds = mss / 1000;
        hh = seconds / 3600;
        mm = seconds % 3600 / 60;
        ss = seconds % 60;
        return hh != 0 ? String.format("%02d:%02d:%02d", hh, mm, ss) : String.format("%02d:%02d", mm, ss);
    }
}
