/*
 * Shows a paged list of audio talks loaded from a server, with pull-to-refresh, load-more at the
 * bottom and inline mp3 playback for each row. getInfo posts the current page; its callback either
 * stores the paging fields and fills or appends the list, or undoes a pending load-more and shows
 * the empty-state adapter. A tap on a row's voice button goes through onClick(ImageView, ...) to
 * toListenVoice, which picks pause, resume or a fresh start through the static MediaManager.
 * startPlay and stopPlay pair a wake lock, audio focus and a once-per-second progress runnable,
 * while lastPosition, lastIvVoice and lastCpb remember the playing row so that switching rows
 * resets it.
 */
package com.lanranor.dongkang.ui_new.home;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MediaEvent;
import com.lanranor.dongkang.info_new.home.JrbbInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonListNullAdapter;
import com.lanranor.dongkang.ui_new.adapter.home.JrbbAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CircleProgressBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JrbbListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, JrbbAdapter.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private SwipeRefreshLayout id_swipe_voice;
	private ListView id_list_voice;
	private JrbbAdapter yybbAdapter;
	private CircleProgressBar cpb;
	private ImageView iv_voice;
	private CircleProgressBar lastCpb;
	private ImageView lastIvVoice;
	private List<JrbbInfo.ObjsBean> objs;
	/**
	 * -1 means no row has been played yet; -1 also never passes the visibility check in
	 * onScrollStateChanged, because firstVisiblePosition is at least 0.
	 */
	private int lastPosition = -1;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private View mListFooter;
	private ImageView mLoadingMoreImage;
	/**
	 * page is the page last requested; rows and totalPage come from the server through initPage.
	 * Load-more only runs while rows > 0 and page < totalPage.
	 */
	private int totalPage = 1, page = 1, rows;
	/**
	 * False while a next-page request is in flight, which blocks further load-more requests from
	 * scrolling; the append branch of setJrbbInfo or cancelLoadMore sets it back to true.
	 */
	private boolean isLoad = true;
	private LoadingDialog loadingDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yybb_list);
		mContext = this;
		initView();
		initData();
		initListener();
	}

	private void initView() {
		//根据id在布局中找到控件对象
		im_fanhui = findView(R.id.im_fanhui);
		tv_title = findView(R.id.tv_title);
		tv_title.setText("健康小讲堂");
		id_swipe_voice = findView(R.id.id_swipe_voice);
		SwipeRefreshUtil.setSiwpeLayout(id_swipe_voice, this, this);
		id_list_voice = findView(R.id.id_list_voice);
		addFootView();
	}

	private void addFootView() {
		mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
		mListFooter.setVisibility(View.VISIBLE);
		mListFooter.setClickable(false);
		mListFooter.setEnabled(false);
		mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
		mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
		Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
		mEndText.setVisibility(View.INVISIBLE);
		mLoadingMoreImage.setVisibility(View.INVISIBLE);
		id_list_voice.addFooterView(mListFooter);
	}

	private void initData() {
		// Stores an empty path under this class's hash code, the same base key that onPrepared
		// offsets by the row position.
		MediaManager.setPathMap(JrbbListActivity.class.hashCode(), "");
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voiceLock");
		// Not reference-counted, so one release() undoes any number of acquire() calls, and the
		// many release paths need no matching count.
		wakeLock.setReferenceCounted(false);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		loadingDialog = LoadingDialog.getLoading(this);
		objs = new ArrayList<>();
		// Shown only for the first load; closeLoadingAndRefresh dismisses it after every response,
		// whether it succeeded or failed.
		loadingDialog.show();
		getInfo();
	}

	//请求今日播报列表 参数:currentPage 当前页数
	private void getInfo() {
		Map<String, Object> params = new HashMap<>();
		// page is read when the request is built, so callers set it first: onRefresh sets 1 and
		// onScrollStateChanged increments it.
		params.put("currentPage", page);
		HttpUtil.post(mContext, "https://api.healthapp.example/json/todayReportList.htm", params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("今日播报列表", result);
				JrbbInfo jrbbInfo = JsonUtil.parseJsonToBean(result, JrbbInfo.class);
				// A failed parse, a status other than "1", an empty body and a network error all
				// end the same way: any pending load-more is undone, and the empty view appears
				// only if no rows are held.
				if (jrbbInfo == null) {
					cancelLoadMore();
					setNullAdapter();
					LogUtil.e("今日播报列表", "JSON解析失败");
				} else {
					if ("1".equals(jrbbInfo.status) && jrbbInfo.body != null && jrbbInfo.body.size() > 0) {
						// initPage must run first, because setJrbbInfo branches on the page number
						// the server returns. With currentPage 1 the list is replaced; with
						// currentPage 3 the rows are appended.
						initPage(jrbbInfo);
						setJrbbInfo(jrbbInfo);
					} else {
						cancelLoadMore();
						setNullAdapter();
						ToastUtil.show(mContext, jrbbInfo.msg);
					}
				}
				closeLoadingAndRefresh();
			}

			@Override
			public void onError(Exception e, String msg) {
				LogUtil.e("今日播报列表", e.getMessage());
				ToastUtil.show(mContext, msg);
				cancelLoadMore();
				setNullAdapter();
				closeLoadingAndRefresh();
			}
		});
	}

	//获取今日播报人数 参数:uid 用户Id,tid 课程Id
	public void getPlayTodayReport(String tid) {
		// Falls back to 0 when no uid is stored.
		long uid = PrefUtil.getLong("uid", 0, JrbbListActivity.this);
		Map<String, Object> params = new HashMap<>();
		params.put("uid", uid);
		params.put("tid", tid);
		HttpUtil.post(mContext, "https://api.healthapp.example/json/playTodayReport.htm", params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("获取今日播报人数 ", result);
				PlayTodayReportInfo playTodayReportInfo = JsonUtil.parseJsonToBean(result, PlayTodayReportInfo.class);
				if (playTodayReportInfo == null) {
					LogUtil.e("获取今日播报人数 onSuccess", "JSON解析失败");
				} else {
					if ("1".equals(playTodayReportInfo.status) && playTodayReportInfo.body != null && playTodayReportInfo.body.size() > 0) {
						// The listen count is only logged; nothing on screen uses it.
						LogUtil.e("获取今日播报人数", "" + playTodayReportInfo.body.get(0).listenNum);
					} else {
						ToastUtil.show(mContext, playTodayReportInfo.msg);
					}
				}
			}

			@Override
			public void onError(Exception e, String msg) {
				LogUtil.e("获取今日播报人数 onError", e.getMessage());
				ToastUtil.show(mContext, msg);
			}
		});
	}

	private void closeLoadingAndRefresh() {
		//下拉控件正在刷新,需要停止刷新
		if (id_swipe_voice.isRefreshing()) {
			//主动结束刷新效果
			id_swipe_voice.setRefreshing(false);
		}
		loadingDialog.dismiss();
	}

	private void initPage(JrbbInfo jrbbInfo) {
		// Only the first body element carries paging; a null element leaves page, rows and
		// totalPage unchanged.
		JrbbInfo.BodyBean bodyBean = jrbbInfo.body.get(0);
		if (bodyBean != null) {
			page = bodyBean.currentPage;
			rows = bodyBean.rows;
			totalPage = bodyBean.totalPage;
		}
	}

	private void setJrbbInfo(final JrbbInfo jrbbInfo) {
		final JrbbInfo.BodyBean bodyBean = jrbbInfo.body.get(0);
		// Page 1 replaces the list and builds a new adapter, so a refresh drops all earlier rows.
		// Later pages append to the same list object the adapter holds, which is why
		// notifyDataSetChanged is enough.
		if (page == 1) {
			objs = bodyBean.objs;
			yybbAdapter = new JrbbAdapter(this, objs);
			id_list_voice.setAdapter(yybbAdapter);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					objs.addAll(bodyBean.objs);
					id_list_voice.requestLayout();
					yybbAdapter.notifyDataSetChanged();
					// Re-enables load-more and restores the end marker in place of the spinner.
					isLoad = true;
					mEndText.setVisibility(View.VISIBLE);
					mLoadingMoreImage.setVisibility(View.INVISIBLE);
				}
			});
		}
		// Reattached on every response; on page 1 it goes to the adapter just created.
		yybbAdapter.setOnClickListener(this);
		// On page 1, a null or empty objs from the server swaps in the empty-state adapter.
		if (objs == null || objs.size() <= 0) {
			id_list_voice.setAdapter(new CommonListNullAdapter(this, null));
		}
	}

	public void setNullAdapter() {
		// A failed later page keeps the rows already shown; the empty view only replaces an empty
		// list.
		if (objs == null || objs.isEmpty()) {
			id_list_voice.setAdapter(new CommonListNullAdapter(this, null));
		}
	}

	/**
	 * Undoes a next-page request that did not deliver a page, so the same page can be requested
	 * again.
	 */
	private void cancelLoadMore() {
		// When the scroll handler moved page from 2 to 3 and that request fails, page goes back to
		// 2, and the next scroll to the bottom asks for 3 again.
		if (!isLoad) {
			page = page - 1;
			isLoad = true;
			mEndText.setVisibility(View.VISIBLE);
			mLoadingMoreImage.setVisibility(View.INVISIBLE);
		}
	}

	private void initListener() {
		//设置监听
		im_fanhui.setOnClickListener(this);
		id_swipe_voice.setOnRefreshListener(this);
		id_list_voice.setOnScrollListener(this);
		id_list_voice.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.im_fanhui:
				finish();
				break;
		}
	}

	@Override
	public void onRefresh() {
		//下拉刷新,调用系统操作
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//下拉刷新,调用系统操作
				refreshVoice();
				// refreshVoice runs first so playback tied to the old rows stops before the list
				// is replaced.
				page = 1;
				getInfo();
			}
		}, 500);
	}

	private void refreshVoice() {
		// Forgetting the row keeps the next tap from resetting a view that belonged to the old
		// list.
		lastPosition = -1;
		if (MediaManager.isPlaying()) {
			MediaManager.stop();
		}
		mHandler.removeCallbacks(voiceRunnable);
		progressTime = 0;
		if (cpb != null) {
			cpb.setFirstProgress(progressTime);
		}
		if (iv_voice != null) {
			iv_voice.setImageResource(R.drawable.jrbb_stop);
		}
		if (wakeLock != null) {
			wakeLock.release();
		}
		if (audioManager != null) {
			audioManager.abandonAudioFocus(focusChangeListener);
		}
	}

	@Override
	public void onClick(ImageView iv_voice, CircleProgressBar cpb, int position) {
		LogUtil.e("onClick", "" + position);
		if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
			ToastUtil.show(this, "网络不给力");
			return;
		}
		//获取今日播报人数
		if (position < objs.size()) {
			// jrbbMaps remembers, per position, that the listen-count request was sent, so each
			// position reports at most once per activity instance, even across refreshes.
			boolean able = jrbbMaps.get(position, false);
			if (!able) {
				jrbbMaps.put(position, true);
				String id = objs.get(position).tid;
				LogUtil.e("getPlayTodayReport id", "" + id);
				getPlayTodayReport(id);
			}
			// Playback toggles whether or not the count request was sent.
			toListenVoice(iv_voice, cpb, position);
		}
	}

	@Override
	public void onCompletion() {
		// Stops the progress ticker and zeroes the elapsed seconds.
		progressTime = 0;
		mHandler.removeCallbacks(voiceRunnable);
	}

	/**
	 * second is the current item's length from objsBean.second; progressTime counts elapsed
	 * seconds drawn on cpb.
	 */
	private long second;
	private long progressTime;
	private final Runnable voiceRunnable = new Runnable() {
		@Override
		public void run() {
			// Ticks once per second and reschedules itself until progressTime reaches second, then
			// clamps. With second = 3, it reposts after 1 and 2, and at 3 it stops and draws 3.
			progressTime++;
			if (progressTime < second) {
				mHandler.postDelayed(this, 1000);
			} else {
				progressTime = second;
			}
			if (cpb != null) {
				cpb.setFirstProgress(progressTime);
			}
		}
	};

	// 电话/闹铃处理
	AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			// Only a permanent loss is handled; transient loss changes nothing, so playback goes
			// on.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				//永久丢失焦点
				if (audioManager != null) {
					audioManager.abandonAudioFocus(focusChangeListener);
				}
				//释放掉MediaPlay。
				mHandler.removeCallbacks(voiceRunnable);
				progressTime = 0;
				if (cpb != null) {
					cpb.setFirstProgress(0);
				}
				if (iv_voice != null) {
					iv_voice.setImageResource(R.drawable.jrbb_stop);
				}
				if (wakeLock != null) {
					wakeLock.release();
				}
				// Releases the shared player instead of pausing it.
				MediaManager.release();
			}
		}
	};
	private int audioResult;
	private AudioManager audioManager;
	private PowerManager.WakeLock wakeLock;

	private void toListenVoice(ImageView iv_voice, CircleProgressBar cpb, final int position) {
		this.iv_voice = iv_voice;
		this.cpb = cpb;
		JrbbInfo.ObjsBean objsBean = objs.get(position);
		final String videoUrl = objsBean.audio;
		second = objsBean.second;

		LogUtil.e(TAG + " 语音文件地址==", videoUrl);
		LogUtil.e(TAG + " 点击的position==", position + "");
		// Only URLs containing ".mp3" are played; anything else is skipped with just a log line.
		if (TextUtils.isEmpty(videoUrl) || !videoUrl.contains(".mp3")) {
			LogUtil.e(TAG, "不是合法的语音文件");
			return;
		}
		String path = MediaManager.getPath();
		// A URL other than the one the player last held resets the player, so the old track cannot
		// resume.
		if (path == null || !videoUrl.equals(path)) {
			MediaManager.reset();
		}
		// Switching to another row clears the previous row's icon and progress ring.
		if (lastPosition != -1 && position != lastPosition) {
			progressTime = 0;
			MediaManager.reset();
			stopPlay(lastIvVoice);
			if (lastCpb != null) {
				lastCpb.setFirstProgress(0);
			}
		}
		// Gets both the new and the previous position so the adapter can move the highlight.
		yybbAdapter.selectItem(position, lastPosition);
		lastIvVoice = this.iv_voice;
		lastCpb = this.cpb;
		lastPosition = position;
		// Tapping while audio plays pauses it; a paused player resumes; otherwise the track is
		// loaded and started once prepared.
		if (MediaManager.isPlaying()) {
			LogUtil.e(TAG, "暂停播放");
			MediaManager.pause();
			stopPlay(this.iv_voice);
		} else {
			if (MediaManager.isPause()) {
				LogUtil.e(TAG, "继续播放");
				MediaManager.resume();
				startPlay();
			} else {
				MediaManager.playSound(this, videoUrl, new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						LogUtil.e(TAG + " onCompletion", "播放完成");
						resetVoice();
					}
				}, new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mediaPlayer) {
						LogUtil.e(TAG, "开始播放");
						// startPlay runs before start() so the wake lock and audio focus are held
						// before sound begins.
						startPlay();
						mediaPlayer.start();
						//记录实时播放路径,防止Adapter复用
						MediaManager.setPathMap(JrbbListActivity.class.hashCode() + position, videoUrl);
						EventBus.getDefault().post(new MediaEvent("jrbbList_startPlay"));
					}
				});
				MediaManager.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
						LogUtil.e(TAG + " 今日播报列表onError " + what);
						// Returning false makes MediaPlayer call the completion listener, so an
						// error also ends in resetVoice.
						return false;
					}
				});
			}
		}
	}

	private void startPlay() {
		if (wakeLock != null) {
			wakeLock.acquire();
		}
		// 请求Audiofocus 当前进程请求音频焦点
		audioResult = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		LogUtil.e(TAG + " 列表", audioResult + "");
		if (audioResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, getPackageName()));
		}
		//滚动条
		mHandler.postDelayed(voiceRunnable, 1000);
		iv_voice.setImageResource(R.drawable.jrbb_play);
	}

	/**
	 * Takes the icon as a parameter because it also clears a previous row's icon (lastIvVoice),
	 * not only the current one.
	 */
	private void stopPlay(ImageView iv_voice) {
		if (wakeLock != null) {
			wakeLock.release();
		}
		if (audioManager != null) {
			audioManager.abandonAudioFocus(focusChangeListener);
		}
		mHandler.removeCallbacks(voiceRunnable);
		iv_voice.setImageResource(R.drawable.jrbb_stop);
	}

	/**
	 * lastPosition stays the same, so a later tap on the same row starts the track from the
	 * beginning, because the player was reset and the pause flag cleared.
	 */
	private void resetVoice() {
		MediaManager.reset();
		mHandler.removeCallbacks(voiceRunnable);
		progressTime = 0;
		MediaManager.setPause(false);
		cpb.setFirstProgress(0);
		iv_voice.setImageResource(R.drawable.jrbb_stop);
		wakeLock.release();
		audioManager.abandonAudioFocus(focusChangeListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the ticker stops it from drawing on views after the activity is gone.
		mHandler.removeCallbacks(voiceRunnable);
		if (iv_voice != null) {
			iv_voice.setImageResource(R.drawable.jrbb_stop);
		}
		if (wakeLock != null) {
			wakeLock.release();
		}
		if (audioManager != null) {
			audioManager.abandonAudioFocus(focusChangeListener);
		}
		MediaManager.release();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			int firstVisiblePosition = view.getFirstVisiblePosition();
			int lastVisiblePosition = view.getLastVisiblePosition();
			int position = lastPosition;
			// When scrolling stops with the playing row on screen, it is marked isChecked so the
			// adapter redraws its selected state on the recycled row view.
			if (objs != null && position < objs.size() && position >= firstVisiblePosition && position <= lastVisiblePosition) {
				JrbbInfo.ObjsBean objsBean = objs.get(position);
				objsBean.isChecked = true;
				objs.set(position, objsBean);
				yybbAdapter.notifyDataSetChanged();
			}
			// getCount includes the footer, so this is true once the footer is on screen.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// 到达底部了
				LogUtil.e("当前页 ===", page + " ; 总页数===" + totalPage);
				// At page 2 of 3: isLoad turns false, page becomes 3 and getInfo requests it; at
				// page 3 nothing more is requested.
				if (isLoad && rows > 0) {
					if (page < totalPage) {
						isLoad = false;
						mEndText.setVisibility(View.INVISIBLE);
						mLoadingMoreImage.setVisibility(View.VISIBLE);
						page = page + 1;
						getInfo();
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean able = false;
		// Pull-to-refresh is only enabled when the first row sits flush at the top; with no child
		// views it stays disabled.
		if (id_list_voice != null && id_list_voice.getChildCount() > 0) {
			// 检查ListView的第一个item是否可见
			boolean firstItemVisible = id_list_voice.getFirstVisiblePosition() == 0;
			// 检查第一个item的顶部位置是否与父View可视容器的顶部对齐，该项的顶部将包括它上方的任何分隔符
			boolean topOfFirstItemVisible = id_list_voice.getChildAt(0).getTop() == 0;
			// 开启刷新需要满足的条件
			able = firstItemVisible && topOfFirstItemVisible;
		}
		id_swipe_voice.setEnabled(able);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The footer's position equals objs.size(), so this guard also filters out footer clicks.
		if (objs != null && position < objs.size()) {
			JrbbInfo.ObjsBean objsBean = objs.get(position);
			toActivity(JrbbDetailActivity.class, "shareUrl", objsBean.shareUrl, "title", objsBean.title, "zy", objsBean.zy, "image", objsBean.logo);
		}
	}

	private SparseArray<Boolean> jrbbMaps = new SparseArray<>();
	private TextView tv_title;
	private ImageView im_fanhui;
	private ImageView mEndText;
}
