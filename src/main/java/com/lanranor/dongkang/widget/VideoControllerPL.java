/*
 * A gesture overlay for a video player that inflates a controller layout and feeds touches on its
 * gesture area to a GestureDetector. On the first scroll of each touch it locks one mode: a
 * horizontal drag seeks, a vertical drag on the right half changes music-stream volume, and one on
 * the left half changes this window's brightness. The mode is kept in GESTURE_FLAG, which the
 * inner listener sets and the touch listener reads on ACTION_UP to seek through the attached
 * VideoBusinessPL. A Handler hides the panel 5000 ms after show(). The context must be an
 * Activity, and setVideoBusiness must be called before gestures take effect.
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
import com.lanranor.dongkang.business.VideoBusinessPL;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

/**
 * 视频控制面板，支持手势调节进度、音量和亮度
 * @ClassName: VideoControllerPL
 *
 */
public class VideoControllerPL extends RelativeLayout {

	private Context mContext;
	/**
	 * Read by the hide handler and by toggle(); cleared by hide() and set by show() or showLong().
	 */
	public boolean isShow = true;// controllerpanel是否显示
	private TextView mProgressInfo;
	private View mContainer;
	private WindowManager.LayoutParams brightnessLp;

	private RelativeLayout mMediaController;
	private LinearLayout progressArea, volumnArea, brightnessArea;
	private RelativeLayout mProgressIndicator;
	private ProgressBar progressBar;
	// 手势识别
	private GestureDetector progressGestureDetector, volumnGestureDetector,
			brightnessGestureDetector;
	private AudioManager audiomanager;
	// 当前手势常量
	private int GESTURE_FLAG = 0;
	private static final int GESTURE_MODIFY_PROGRESS = 1;
	private static final int GESTURE_MODIFY_VOLUME = 2;
	private static final int GESTURE_MODIFY_BRIGHTNESS = 3;
	// 跳转到的目标时间
	private int targetTime;

	// 当前时间，将被更新
	private int currentProgress;
	// 总时间
	private int maxProgress;
	// 控制器最大音量
	private int maxVolume;
	// 控制器当前音量
	private int currentVolume;
	// 滑动的步长，进度
	private static final int SOUNDSTEP = 200;
	// 屏幕最大亮度
	private int maxBrightness;
	// 屏幕当前亮度
	private int currentBrightness;
	// 滑动的步长，亮度
	private static final int BRIGHTNESSSTEP = 16;

	/**
	 * Null until setVideoBusiness is called; onDown then ignores every touch.
	 */
	private VideoBusinessPL videoBusiness;

	public VideoControllerPL(Context context) {
		this(context, null);
	}

	public VideoControllerPL(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public VideoControllerPL(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// init must come first, because initListener attaches listeners to views that initView
		// creates.
		init();
		initListener();
	}

	/**
	 * 初始化音量、亮度和视图
	 */
	private void init() {
		// 音量
		audiomanager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		// Volume is counted in whole stream steps from 0 to maxVolume.
		maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = audiomanager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// 亮度
		brightnessLp = ((Activity) mContext).getWindow().getAttributes();
		// Kept on a 0–255 scale so that it shares units with maxBrightness and the progress bar.
		currentBrightness = getCurrentBrightness();
		maxBrightness = 255;
		initView();
	}

	/**
	 * 获取当前亮度
	 * 
	 * @return 亮度值
	 */
	private int getCurrentBrightness() {
		// -1 is BRIGHTNESS_OVERRIDE_NONE, meaning the window follows the system, so the 0–255
		// system setting is read instead; an override of 0.5f maps to (int)(0.5*255) = 127.
		if (brightnessLp.screenBrightness == -1) {
			// 获取系统亮度
			int tmpInt;
			try {
				tmpInt = android.provider.Settings.System.getInt(
						((Activity) mContext).getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				// If the setting cannot be read, full brightness is assumed.
				tmpInt = 255;
			}
			return tmpInt;
		} else {
			// 应用程序亮度
			return (int) (brightnessLp.screenBrightness * 255);
		}
	}

	private void initView() {
		// Inflated without a parent and then added as this layout's only child at the end.
		mContainer = View.inflate(mContext, R.layout.video_controller, null);
		mMediaController = (RelativeLayout) mContainer
				.findViewById(R.id.media_controller);
		mProgressIndicator = (RelativeLayout) mContainer
				.findViewById(R.id.progress_indicator);
		progressBar = (ProgressBar) mContainer
				.findViewById(R.id.gesture_progress);
		volumnArea = (LinearLayout) mContainer
				.findViewById(R.id.video_gesture_volumn);
		brightnessArea = (LinearLayout) mContainer
				.findViewById(R.id.video_gesture_brightness);
		progressArea = (LinearLayout) mContainer
				.findViewById(R.id.video_gesture_progress);
		mProgressInfo = (TextView) mContainer
				.findViewById(R.id.video_progress_info);
		this.addView(mContainer);
	}

	/**
	 * 手势处理
	 */
	private void initListener() {
		progressGestureDetector = new GestureDetector(getContext(),
				new ProgressGestureListenr());
		progressGestureDetector.setIsLongpressEnabled(true);
		// A long-clickable view consumes ACTION_DOWN in its own onTouchEvent even when the
		// detector returns false, so move and up events keep arriving here.
		progressArea.setLongClickable(true);
		progressArea.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops an enclosing container from taking over the drag as its own scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
				// ACTION_UP is handled before the detector sees it, because only here does the
				// drag end and the seek get committed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mProgressIndicator.setVisibility(View.INVISIBLE);
					switch (GESTURE_FLAG) {
					case GESTURE_MODIFY_PROGRESS:
						LogUtil.e("进度时间", "targetTime=" + targetTime);
						videoBusiness.seekToPlay(targetTime);
						videoBusiness.isSeekBarEnable = true;
						// The panel was shown without a timer during the seek drag, so it is
						// hidden explicitly.
						hide();
						break;
					case GESTURE_MODIFY_BRIGHTNESS:
						break;
					case GESTURE_MODIFY_VOLUME:
						break;
					}
					GESTURE_FLAG = 0;
				}
				// 让ProgressGesture启用onTouchEvent
				return progressGestureDetector.onTouchEvent(event);
			}
		});
		// Tapping the panel keeps it visible and restarts the 5000 ms auto-hide.
		mMediaController.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				show();
			}
		});
	}

	/**
	 * Only message code 0 is used; it fires hide() when the delay set by startTimer runs out.
	 */
	private Handler hideHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Skips the call if the panel was already hidden some other way.
			if (isShow) {
				hide();
			}
		}

	};

	public void hide() {
		isShow = false;
		mMediaController.setVisibility(View.INVISIBLE);
		endTimer();
	}

	public void show() {
		isShow = true;
		mMediaController.setVisibility(View.VISIBLE);
		startTimer();
	}

	private void startTimer() {
		if (hideHandler != null) {
			hideHandler.removeMessages(0);
		}
		// Earlier pending hides are removed first, so only the latest show() decides when the
		// panel goes away.
		hideHandler.sendEmptyMessageDelayed(0, 5000);
	}

	private void endTimer() {
		hideHandler.removeMessages(0);
	}

	public void resetTimer() {
		endTimer();
		startTimer();
	}

	/**
	 * Shows the panel without scheduling a hide; used while a seek drag is in progress.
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

	public void setBtn1Listener(OnClickListener listener) {
		LogUtil.e("fff", "setBtn1Listener");
		mContainer.findViewById(R.id.video_btn1_container).setOnClickListener(
				listener);
	}

	public void setBtn2Listener(OnClickListener listener) {
		LogUtil.e("fff", "setBtn2Listener");
		mContainer.findViewById(R.id.video_btn2).setOnClickListener(listener);
	}

	/**
	 * 进度手势监听器
	 * 
	 * @ClassName: ProgressGestureListenr
	 * @Description: 这是ProgressGestureListenr
	 * 
	 */
	class ProgressGestureListenr implements GestureDetector.OnGestureListener {

		private String totalTime;
		private int currentPosition;
		private int totalPosition;
		/**
		 * Each scroll event must move at least 1 dp on an axis before it changes a value.
		 */
		private int slop;
		/**
		 * Set by onDown so that only the first onScroll of a touch picks the mode.
		 */
		private boolean firstScroll = false;

		@Override
		public boolean onDown(MotionEvent e) {
			// Without a player, no state is prepared and the touch is not claimed.
			if (videoBusiness == null || videoBusiness.mVideoView == null) {
				return false;
			}

			slop = DensityUtil.dp2px(getContext(), 1);
			// 拖动到的目标时间
			currentPosition = (int) videoBusiness.mVideoView
					.getCurrentPosition();
			totalPosition = videoBusiness.totalSecond;
			totalTime = getTimeString(totalPosition);
			firstScroll = true;
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap on a paused player starts playback and marks the panel hidden; otherwise the
			// tap toggles the panel.
			if (videoBusiness.isPlay == false) {
				videoBusiness.play();
				isShow = false;
				return true;
			} else {
				toggle();
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// The first scroll chooses the mode by its dominant axis. A vertical drag is split by
			// its starting x against half the screen width, so on a 1080-wide screen a start at
			// x=700 adjusts volume.
			if (firstScroll) {
				LogUtil.e("xxxxxxx", e1.getX() + "");
				LogUtil.e("yyyyyyy", e1.getY()+"");
				int width = OtherUtils.getShieldingWidth((Activity) mContext);
				LogUtil.e("屏宽",width+"");
				if (Math.abs(distanceX) >= Math.abs(distanceY)) {// 进度控制
					progressBar.setVisibility(View.INVISIBLE);
					mProgressIndicator.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					mProgressInfo.setVisibility(View.VISIBLE);
					GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
					// Cleared for the duration of the drag and set back to true on ACTION_UP.
					videoBusiness.isSeekBarEnable = false;
					endTimer();
					// The timer is removed and the panel stays up until the finger lifts.
					showLong();
				} else {
					progressBar.setVisibility(View.VISIBLE);

					mProgressInfo.setVisibility(View.INVISIBLE);

					if (e1.getX() > width / 2) {// 音量控制
						progressBar.setMax(maxVolume);
						progressBar.setProgress(currentVolume);
						
						mProgressIndicator.setVisibility(View.VISIBLE);
						mProgressIndicator
								.setBackgroundResource(R.drawable.yinliang);
						GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
					} else {// 亮度控制
						
						progressBar.setMax(maxBrightness);
						progressBar.setProgress(currentBrightness);
						
						mProgressIndicator.setVisibility(View.VISIBLE);
						mProgressIndicator
								.setBackgroundResource(R.drawable.liangdu);
						GESTURE_FLAG = GESTURE_MODIFY_BRIGHTNESS;
					}

				}
			}
			// GestureDetector distances are previous minus current position, so a positive
			// distanceX means the finger moved left and playback rewinds. Each qualifying event
			// moves the position by SOUNDSTEP (200), so ten events move it by 2000.
			if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
				if (Math.abs(distanceX) > Math.abs(distanceY)) { // 进度
					if (distanceX >= slop) { // 快退，用步长控制改变速度
						mProgressIndicator
								.setBackgroundResource(R.drawable.kuaitui);
						if (currentPosition > 0) {
							currentPosition = currentPosition - SOUNDSTEP;
						}
					} else if (distanceX <= -slop) { // 快进
						mProgressIndicator
								.setBackgroundResource(R.drawable.kuaijin);
						if (currentPosition < totalPosition) {
							currentPosition = currentPosition + SOUNDSTEP;
						}
					}
				}
				// 更新目标跳转时间
				targetTime = currentPosition;
				LogUtil.e("进度时间", "currentPosition=" + targetTime);
				String time = getTimeString(targetTime) + "/" + totalTime;
				mProgressInfo.setText(time);
				// Mirrors the drag target on the player's own progress bar and current-time label.
				videoBusiness.mProgress.setProgress(targetTime);
				videoBusiness.updateTextViewWithTimeFormat(
						videoBusiness.mCurrPosition, targetTime);
			}
			if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
				// Re-read on each event so that volume changed elsewhere, for example by hardware
				// keys, is respected.
				currentVolume = audiomanager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				LogUtil.e("当前音量=", currentVolume + "");
				// A positive distanceY means the finger moved up, so an upward drag raises the
				// volume by one step per event.
				if (Math.abs(distanceY) > Math.abs(distanceX)) { // 音量，屏幕坐标系Y轴正方向朝下，和音量条刚好相反
					if (distanceY >= slop) { // 前一个移动事件的Y轴在下，则声音增加
						if (currentVolume < maxVolume) {// 如果当前系统音量小于控制器最大音量
							currentVolume += 1;
						}
						mProgressIndicator
								.setBackgroundResource(R.drawable.yinliang);
					} else if (distanceY <= -slop) { // 前一个移动事件的Y轴在上，则声音变小
						if (currentVolume > 0) {// 如果当前系统音量大于0
							currentVolume -= 1;
							// Reaching 0 swaps the indicator to the muted image.
							if (currentVolume == 0) {
								mProgressIndicator
										.setBackgroundResource(R.drawable.jingying);
							}
						}
					}
					progressBar.setProgress(currentVolume);
					LogUtil.e("调节音量=", currentVolume + "");
					audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC,
							currentVolume, 0);
				}
			}
			if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHTNESS) {
				// Re-derived from the window on every event instead of relying on the field.
				currentBrightness = getCurrentBrightness();

				if (Math.abs(distanceY) > Math.abs(distanceX)) { // 亮度，屏幕坐标系Y轴正方向朝下
					if (distanceY >= slop) { // 前一个移动事件的Y轴在下，则亮度增加
						if (currentBrightness < maxBrightness) {// 如果当前亮度小于最大亮度
							// One step is 16 on the 0–255 scale, so 250 becomes 266;
							// changeAppBrightness caps that at 255, and the next read then returns
							// 255, which stops further increases.
							currentBrightness += BRIGHTNESSSTEP;
						} else if (currentBrightness > maxBrightness) {
							currentBrightness = maxBrightness;
						}
						mProgressIndicator
								.setBackgroundResource(R.drawable.liangdu);
					} else if (distanceY <= -slop) { // 前一个移动事件的Y轴在上，则亮度变小
						// Lowering clamps at 0, so 10 becomes -6 and then 0.
						if (currentBrightness > 0) {// 如果当前亮度大于0
							currentBrightness -= BRIGHTNESSSTEP;
						}
						if (currentBrightness < 0) {
							currentBrightness = 0;
						}
					}
					progressBar.setProgress(currentBrightness);
					changeAppBrightness(mContext, currentBrightness);
				}
			}
			// Later scroll events of the same touch reuse the locked mode.
			this.firstScroll = false;
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}
	}

	public void setVideoBusiness(VideoBusinessPL videoBusiness) {
		this.videoBusiness = videoBusiness;
	}

	/**
	 * Sets the playing-time label inside the inflated layout.
	 */
	public void setPlayingTime(String playtime) {
		((TextView) mContainer.findViewById(R.id.video_playingtime))
				.setText(playtime);
	}

	public void setTotalTime(String totaltime) {
		((TextView) mContainer.findViewById(R.id.video_totaltime))
				.setText(totaltime);
	}

	/**
	 * 调节亮度，最大值为255
	 * 
	 * @param context
	 * @param brightness
	 */
	public void changeAppBrightness(Context context, int brightness) {
		// Only this window's brightness changes; the system setting is left as it is.
		LogUtil.e("调节亮度==", brightness + "");
		// 调节亮度
		if (brightness > maxBrightness) {
			brightness = maxBrightness;
		}
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// -1 hands control back to the system brightness.
		if (brightness == -1) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			// 0 and below are raised to 1, so the darkest override is 1/255f instead of 0.
			if (brightness <= 0) {
				brightness = 1;
			}
			// Maps 0–255 to the 0–1 float range, so 128 becomes about 0.502.
			lp.screenBrightness = (brightness) / 255f;
		}
		window.setAttributes(lp);
	}

	/**
	 * Integer division drops the sub-second part. For example, 3725000 gives 3725 s, which is
	 * "01:02:05", while 65000 gives "01:05" because the hour is omitted when it is zero.
	 */
	private String getTimeString(int milliseconds) {
		int totalSeconds = milliseconds / 1000;
		int hour = totalSeconds / 3600;
		int minute = totalSeconds % 3600 / 60;
		int seconds = totalSeconds % 60;
		return hour != 0 ? String.format("%02d:%02d:%02d", hour, minute,
				seconds) : String.format("%02d:%02d", minute, seconds);
	}

}
