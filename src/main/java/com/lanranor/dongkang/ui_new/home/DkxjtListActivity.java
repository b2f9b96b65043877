/*
 * Shows a paged list of daily audio reports and plays them from the list. getInfo posts the
 * current page number, and setJrbbInfo either builds the adapters from the first page or appends
 * later pages to the shared objs list. Scrolling to the bottom loads the next page, and
 * pull-to-refresh stops playback and reloads page 1. Tapping an item's play button either hands
 * the item to MediaPlayerHelper (isGlobalPlay) or plays it in place through MediaManager, holding
 * audio focus and a wake lock while voiceRunnable advances the progress ring once a second. A
 * PlayEvent received over EventBus triggers one listen-count report per playback.
 */
package com.lanranor.dongkang.ui_new.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CommonVoiceInfo;
import com.lanranor.dongkang.info_new.MediaEvent;
import com.lanranor.dongkang.info_new.PlayEvent;
import com.lanranor.dongkang.info_new.home.JrbbInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.media.MediaPlayerHelper;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonLoadMoreAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CircleProgressBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DkxjtListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseRecycleAdapter.OnItemClickListener,
        DkxjtVoiceAdapter.OnClickListener {
    /**
     * Context used for HTTP calls, toasts and the detail intent.
     */
    private Activity mContext;
    /**
     * iv_voice and cpb point at the play icon and progress ring of the row being played; they are
     * set from the adapter click and refreshed by voiceRunnable after rows are recycled.
     */
    private ImageView im_fanhui, iv_voice;
    private TextView tv_title;
    private SwipeRefreshLayout id_swipe_voice;
    private RecyclerView id_recycle_voice;
    private DkxjtVoiceAdapter dkxjtAdapter;
    private CommonLoadMoreAdapter mLoadMoreAdapter;
    private LoadingDialog loadingDialog;
    private AudioManager audioManager;
    private CircleProgressBar cpb;
     private LinearLayoutManager layoutManager;

    /**
     * Held only while in-list playback runs; initData makes it non-reference-counted, so a single
     * release undoes any number of acquires.
     */
    private PowerManager.WakeLock wakeLock;// 获取设置电源的服务
    /**
     * Index in objs of the item last tapped for playback; read by toListenVoice, voiceRunnable and
     * the PlayEvent handler.
     */
    private int position;
    /**
     * second is the current item's length in seconds; progressTime is the number of seconds
     * counted so far by voiceRunnable and is what the ring displays.
     */
    private long second = 0, progressTime = 0;
    private int audioResult; // 申请音频焦点返回结果
    /**
     * The same list instance backs dkxjtAdapter, so later pages are appended to it in place rather
     * than replaced.
     */
    private List<JrbbInfo.ObjsBean> objs;
    /**
     * Bound to the main looper so progress ticks can touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int page = 1, rows;   //page第几页，rows每页条数,起始状态为状态为1
    /**
     * Starts at 1 so the scroll listener cannot request another page before the first response
     * supplies the real total.
     */
    private int totalPage=1;
    private MediaPlayerHelper playerHelper;

    /**
     * False while a next-page request is in flight; setJrbbInfo's append or restoreLoadMore sets
     * it back to true.
     */
    private boolean isLoad = true;
    /**
     * Chooses the playback path: true hands the item to MediaPlayerHelper, false plays it in the
     * list via toListenVoice.
     */
    private boolean isGlobalPlay = true;
    /**
     * True while the listen count for the current playback has not been reported yet.
     */
    private boolean isTodayReport = true;
    /**
     * In global-play mode, onDestroy releases MediaManager only when this is true; it is cleared
     * on completion and when a different row is tapped.
     */
    private boolean isCancel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dkxjt_list);
        mContext = this;

        // Order matters: initView registers for events and finds the views that getInfo's
        // callbacks touch, and initListener then needs those views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Paired with unregister in onDestroy; onEventMainThread receives PlayEvent.
        EventBus.getDefault().register(this);
        playerHelper = MediaPlayerHelper.getInstance(App.getContext());
        im_fanhui = findView(R.id.im_fanhui);
        tv_title = findView(R.id.tv_title);
        tv_title.setText(R.string.glsj);

        id_swipe_voice = findView(R.id.id_swipe_voice);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_voice, this, this);
        id_recycle_voice = findView(R.id.id_recycle_voice);
    }

    private void initData() {
        // The key is the hash code of the class object, so every instance of this activity shares
        // one entry.
        MediaManager.setPathMap(Integer.valueOf(DkxjtListActivity.class.hashCode()), "");

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voiceLock");
        wakeLock.setReferenceCounted(false);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Shown before the first request and dismissed by closeLoadingAndRefresh on both success
        // and error.
        loadingDialog = LoadingDialog.getLoading(this);

        // Starts empty so that setNullAdapter shows the empty view if the first request fails.
        objs=new ArrayList<>();
        loadingDialog.show();
        getInfo();
    }

    /**
     * Posts the current page. Only status "1" with a non-empty body updates paging and the list.
     * Every other outcome undoes a pending page advance and shows the empty view if nothing is
     * loaded yet. All outcomes end in closeLoadingAndRefresh.
     */
    private void getInfo() {
        Map<String,Object> params=new HashMap<>();
        params.put("currentPage",page);
        HttpUtil.post(mContext, "https://api.voiceapp.example/json/todayReportList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String t) {
                LogUtil.e("今日播报列表", t);
                JrbbInfo jrbb = JsonUtil.parseJsonToBean(t, JrbbInfo.class);
                // A null bean means the response could not be parsed.
                if (jrbb == null) {
                    restoreLoadMore();
                    setNullAdapter();
                    LogUtil.e("今日播报列表", "JSON解析失败");
                } else {
                    if ("1".equals(jrbb.status)) {
                        // The first body element carries both the paging numbers and the item
                        // list.
                        if(jrbb.body!=null&&jrbb.body.size()>0){
                            initPage(jrbb);
                            setJrbbInfo(jrbb);
                        }else{
                            restoreLoadMore();
                            setNullAdapter();
                            ToastUtil.show(mContext, jrbb.msg);
                        }
                    } else {
                        restoreLoadMore();
                        setNullAdapter();
                        ToastUtil.show(mContext, jrbb.msg);
                    }
                }
                closeLoadingAndRefresh();
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtil.e("今日播报列表", e.getMessage());
                ToastUtil.show(mContext, s);
                restoreLoadMore();
                setNullAdapter();
                closeLoadingAndRefresh();
            }
        });
    }

    /**
     * Reports a listen of item tid for the stored uid, which is 0 if none is saved. Only a
     * non-empty successful body leaves isTodayReport false; parse failure, an error status or a
     * network error set it back to true, so the next start event retries the report.
     */
    public void getPlayTodayReport(String id) {
        long uid = PrefUtil.getLong("uid", 0, DkxjtListActivity.this);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("tid", id);
        HttpUtil.post(mContext, "https://api.voiceapp.example/json/playTodayReport.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String t) {
                LogUtil.e("获取今日播报人数 ", t);
                PlayTodayReportInfo info = JsonUtil.parseJsonToBean(t, PlayTodayReportInfo.class);
                if (info == null) {
                    isTodayReport = true;
                    LogUtil.e("获取今日播报人数 onSuccess", "JSON解析失败");
                } else {
                    if ("1".equals(info.status)) {
                        if (info.body != null && info.body.size() > 0) {
                            isTodayReport = false;
                            LogUtil.e("获取今日播报人数", info.body.get(0).listenNum + "");
                        } else {
                            isTodayReport = true;
                            ToastUtil.show(mContext, info.msg);
                        }
                    } else {
                        isTodayReport = true;
                        ToastUtil.show(mContext, info.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String s) {
                isTodayReport = true;
                LogUtil.e("获取今日播报人数 onError", e.getMessage());
                ToastUtil.show(mContext, s);
            }
        });
    }

    /**
     * Stops the pull-to-refresh spinner, if it is shown, and closes the loading dialog.
     */
    private void closeLoadingAndRefresh() {
        if (id_swipe_voice.isRefreshing()) {
            id_swipe_voice.setRefreshing(false);
        }
        loadingDialog.dismiss();
    }

    /**
     * Acts only when a load-more is in flight, and undoes its page++ so a later scroll requests
     * the same page again. For example, a failed request for page 3 leaves page 2 and isLoad true.
     * The page never drops below 1.
     */
    private void restoreLoadMore() {
        if (!isLoad) {
            if (page > 1) {
                page--;
            }
            isLoad = true;
        }
    }
    
    /**
     * Adopts the server's paging. For example, currentPage 2 with totalPage 5 lets scrolling load
     * pages 3 through 5.
     */
    private void initPage(JrbbInfo jrbb) {
        JrbbInfo.BodyBean pageBody = jrbb.body.get(0);
        if (pageBody != null) {
            this.page = pageBody.currentPage;
            this.rows = pageBody.rows;
            this.totalPage = pageBody.totalPage;
        }
    }
    
    /**
     * Page 1 replaces objs and builds a new layout manager and adapters, so a refresh discards the
     * old rows. Later pages are appended to the existing list.
     */
    private void  setJrbbInfo(final JrbbInfo jrbb){
        final JrbbInfo.BodyBean bodyBean=jrbb.body.get(0);
        if(page==1){
            objs=bodyBean.objs;
            layoutManager = new LinearLayoutManager(this);
            id_recycle_voice.setLayoutManager(layoutManager);
            id_recycle_voice.setHasFixedSize(true);

            // The load-more adapter wraps the item adapter to add a loading footer below the rows.
            dkxjtAdapter = new DkxjtVoiceAdapter(this, objs);
            mLoadMoreAdapter = new CommonLoadMoreAdapter(this, dkxjtAdapter);
            mLoadMoreAdapter.setLoadMoreView(R.layout.default_loading);
            id_recycle_voice.setAdapter(mLoadMoreAdapter);
        }else{//加载更多
            if (mLoadMoreAdapter != null) {
                // isLoad is restored only after the rows are appended, so the next page cannot be
                // requested before this one is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objs.addAll(bodyBean.objs);
                        mLoadMoreAdapter.notifyDataSetChanged();
                        isLoad = true;
                    }
                });
            }
        }
        // Listeners are attached again on every response; page 1 always builds fresh adapters,
        // which need them.
        dkxjtAdapter.setOnClickListener(this);
        mLoadMoreAdapter.setOnItemClickListener(this);
        // Shows the empty view when page 1 arrives with no items.
        setNullAdapter();
    }

    /**
     * Swaps in the empty-state adapter only when no items are loaded, so a failed load-more leaves
     * the rows already shown.
     */
    public void setNullAdapter(){
        if(objs==null||objs.isEmpty()){
            ViewUtils.setRecycleNullAdapter(this, id_recycle_voice);
        }
    }

    private void initListener() {
        // The back arrow is handled in onClick(View), which finishes the activity.
        im_fanhui.setOnClickListener(this);
        id_swipe_voice.setOnRefreshListener(this);
        id_recycle_voice.addOnScrollListener(scrollListener);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id== R.id.im_fanhui){
            finish();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The Handler is created on the main thread, so the delayed reload also runs there, 500 ms
        // after the pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Playback is stopped first, then page is reset to 1 so setJrbbInfo treats the
                // response as a first page and rebuilds the list.
                refreshVoice();
                page=1;
                getInfo();
            }
        }, 500);

    }

    /**
     * Stops in-list playback and resets the progress, icon, wake lock and audio focus before a
     * reload. It also posts a MediaEvent to EventBus subscribers. Setting lastPosition to -1 makes
     * the next tap count as a new item.
     */
    private void refreshVoice() {
        EventBus.getDefault().post(new MediaEvent("jrbbList_startPlay"));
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
            iv_voice.setImageResource(R.drawable.icon_play);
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
        LogUtil.e("onClick", position + "");
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
        } else {
            if (position < objs.size()) {
                if (TextUtils.isEmpty(objs.get(position).audio)) {
                    ToastUtil.show(this, "没有语音文件");
                } else {
                    this.iv_voice = iv_voice;
                    this.cpb = cpb;
                    cpb.setVisibility(View.VISIBLE);
                    this.position = position;
                    if(position!=lastPosition){
                        isCancel=false;
                    }
                    LogUtil.e(TAG + " isCancel", isCancel + "");

                    if(isGlobalPlay){
                        MediaPlayerHelper.getInstance(App.getContext()).playByWindowAndNotification(this,objs.get(position));
                    }else{
                        toListenVoice();
                    }
                }
            }
        }
    }
    
    /**
     * Asks whether to enable the overlay-window permission; OK passes the item, cast to
     * CommonVoiceInfo, to MediaPlayerHelper.reqPermission.
     */
    private void showPermissionDialog(final int position) {
        final MyDialog dialog = new MyDialog(this, "你需要开启悬浮窗权限吗?");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerHelper.getInstance(App.getContext()).reqPermission(mContext, (CommonVoiceInfo) objs.get(position));
                dialog.dismiss();
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Runs when switching to another item. It resets MediaManager and stops ticks, the wake lock
     * and focus, passing null so no icon changes here. It then zeroes progress and resets the
     * previous row's visuals, and re-arms isTodayReport so the new item is reported.
     */
    private void clickDifferentPosition(){
        isTodayReport = true;
        MediaManager.reset();
        stopPlay(null);
        progressTime = 0;
        setLastCpbAndImg();
    }
    
    /**
     * Toggles playback of objs[position]. A playing item is paused. A paused item resumes once
     * focus is granted. Otherwise the file is loaded from its path. Paths without ".mp3" are only
     * logged.
     */
    private void toListenVoice() {
        JrbbInfo.ObjsBean bean = this.objs.get(position);
        String path = bean.audio;
        second = bean.second;

        LogUtil.e(TAG + " 语音文件地址==", path);
        LogUtil.e(TAG + " 点击的position==", position + " second=" + second);

        if (TextUtils.isEmpty(path) || !path.contains(".mp3")) {
            LogUtil.e(TAG, "不是合法的语音文件");
        } else {
            if (position != lastPosition) {
                // 切换语音时，将 MediaManager中对象置空
                clickDifferentPosition();
            }
            // Runs before lastPosition is updated, so the adapter receives both the new and the
            // previous index.
            dkxjtAdapter.selectItem(position, lastPosition);
            lastPosition = position;

            if (MediaManager.isPlaying()) {
                LogUtil.e(TAG, "暂停播放1");
                MediaManager.pause();
                stopPlay(iv_voice);
            } else {
                // Focus is requested only when starting or resuming; if it is denied, nothing
                // plays.
                boolean b = requestAudioFocus();
                if (b) {
                    if (MediaManager.isPause()) {
                        LogUtil.e(TAG, "继续播放");
                        MediaManager.resume();
                        startPlay();
                    } else {
                        // Playback and ticking begin only in onPrepared, so the progress count
                        // starts when audio actually starts; completion resets everything through
                        // resetVoice.
                        MediaManager.playSound(this, path, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                LogUtil.e(TAG + " onCompletion", "播放完成");
                                resetVoice();
                            }
                        }, new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                LogUtil.e(TAG, "开始播放");
                                mp.start();
                                startPlay();
                            }
                        });
                    }
                } else {
                    LogUtil.e(TAG, "当前语音焦点被占用了");
                }
            }
             
        }


        // Set on every call, whichever branch ran. Returning false lets MediaPlayer go on to call
        // the completion listener, which leads to resetVoice.
        MediaManager.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e(TAG + " 今日播报列表onError "+what);
                return false;
            }
        });
    }

    /**
     * Index of the previously played row, or -1 when there is none.
     */
    private int lastPosition = -1;
    /**
     * Resets the previous row's ring to 0 and its icon to play, but only while that row is on
     * screen. The lookup expects each row to be a RelativeLayout whose second child is a
     * FrameLayout holding the icon at index 0 and the ring at index 1.
     */
    private void setLastCpbAndImg() {
        if (lastPosition == -1) {
            return;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        RelativeLayout childAt1 = (RelativeLayout) layoutManager.findViewByPosition(lastPosition);
        CircleProgressBar cpbLast=null;
        ImageView ivLast=null;
        if (lastPosition >= firstVisibleItemPosition && lastPosition <= lastVisibleItemPosition && childAt1 != null) {// 当前View是可见的,赋值
            FrameLayout child = (FrameLayout) childAt1.getChildAt(1);
            cpbLast = (CircleProgressBar) child.getChildAt(1);
            ivLast = (ImageView) child.getChildAt(0);
        }

        if (cpbLast != null) {
            cpbLast.setFirstProgress(0);
        }
        if (ivLast != null) {
            ivLast.setImageResource(R.drawable.icon_play);
        }
    }

    /**
     * Requests transient focus on the music stream; returns true only when the request is granted.
     */
    private boolean requestAudioFocus() {
        boolean isPlayAudio = true;
        // 请求媒体音频焦点
        audioResult = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        LogUtil.e(TAG + " 首页 audioResult", audioResult + "");
        if (audioResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            isPlayAudio = false;
        }

        return isPlayAudio;
    }

    /**
     * Ticks once a second while MediaManager is playing and stops itself otherwise, so a pause
     * ends ticking until startPlay posts it again. With second 3, the ticks give 1, 2 and 3, and
     * the tick that reaches 3 is not rescheduled. It re-fetches the row's views on every tick
     * because recycling may have bound the row to new views.
     */
    private final Runnable voiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (!MediaManager.isPlaying()) {
                mHandler.removeCallbacks(this);
                return;
            }
            progressTime++;
            if (progressTime < second) {
                mHandler.postDelayed(this, 1000);
            } else {
                progressTime = second;
            }

             int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            RelativeLayout childAt = (RelativeLayout) layoutManager.findViewByPosition(position);
            if (position >= firstVisibleItemPosition && position <= lastVisibleItemPosition && childAt != null) {// 当前View是可见的,赋值
                FrameLayout child = (FrameLayout) childAt.getChildAt(1);
                cpb = (CircleProgressBar) child.getChildAt(1);
                iv_voice = (ImageView) child.getChildAt(0);
            }
            if (cpb != null) {
                cpb.setFirstProgress(progressTime);
            }
        }
    };

    /**
     * The first tick comes after one second, and the wake lock keeps the CPU awake while audio
     * plays.
     */
    private void startPlay() {// 开始播放语音
        iv_voice.setImageResource(R.drawable.icon_pause);
        mHandler.postDelayed(voiceRunnable, 1000);
        wakeLock.acquire();
    }

    /**
     * Pass null to leave the icon unchanged; the ring and progressTime are not reset here.
     */
    private void stopPlay(ImageView iv_voice) {// 停止播放
        if (wakeLock != null) {
             wakeLock.release();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        mHandler.removeCallbacks(voiceRunnable);
        if (iv_voice != null) {
            iv_voice.setImageResource(R.drawable.icon_play);
        }
    }

 
    /**
     * Called on completion and on permanent focus loss. It uses cpb and iv_voice, which onClick
     * sets before any playback.
     */
    private void resetVoice() {
        isCancel = false;
        isTodayReport = true;
        MediaManager.reset();
        mHandler.removeCallbacks(voiceRunnable);
        progressTime = 0;
        cpb.setFirstProgress(0);
        iv_voice.setImageResource(R.drawable.icon_play);
        wakeLock.release();
        audioManager.abandonAudioFocus(focusChangeListener);
    }

    /**
     * In global-play mode, MediaManager is released only when isCancel is true; in in-list mode it
     * is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(voiceRunnable);
        if (iv_voice != null) {
            iv_voice.setImageResource(R.drawable.icon_play);
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
        lastPosition = -1;
        EventBus.getDefault().unregister(this);
        if(isGlobalPlay){
            if(isCancel){
                MediaManager.release();
            }
        }else{
            MediaManager.stop();
        }
    }

    /**
     * Permanent loss releases the player and resets the UI, transient loss pauses, and regaining
     * focus resumes a paused player.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN: // 获得焦点
                    if (MediaManager.isPause()) {
                        MediaManager.resume();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS: // 获取失去
                    MediaManager.release();
                    resetVoice();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 短暂失去
                    if (MediaManager.isPlaying()) {
                        MediaManager.pause();
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(View view, int position) {
        if (position < objs.size()) {
            mHandler.removeCallbacks(voiceRunnable);// 关闭语音播放
            if (cpb != null) {
                cpb.setFirstProgress(progressTime);
            }

            MediaManager.releaseMediaUI(this);
            
            JrbbInfo.ObjsBean bean = objs.get(position);
            Intent intent = new Intent(mContext, JrbbDetailActivity.class); 
            intent.putExtra("shareUrl", bean.shareUrl);
            intent.putExtra("title", bean.title);
            intent.putExtra("zy", bean.zy);
            intent.putExtra("image", bean.logo);
            intent.putExtra("tid", bean.tid + "");
            startActivity(intent);
        }
    }
 
    /**
     * EventBus delivers events to this method on the main thread. On a start event, the flag is
     * cleared before the request, so repeated start events send only one report. A completion
     * event re-arms it.
     */
    public void onEventMainThread(PlayEvent event) {
        if (event.isSuccess()) {// 开始播放
            if (isTodayReport) {
                if (objs != null && position < objs.size()) {
                    isTodayReport = false;
                    String id = objs.get(position).tid;
                    LogUtil.e("今日播报 id", id + "");
                    getPlayTodayReport(id);
                }
            }
        } else if (event.isComplete()) {// 播放完成
            isTodayReport = true;
        }
    }

     private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogUtil.e("onScrollStateChanged", newState + "");
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING://1 滚动中
                    distance1 = getScrollDistance();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING://2 滑行中
                    distance2 = getScrollDistance();
                    break;
                case RecyclerView.SCROLL_STATE_IDLE://0 停下来
                    // The layout manager does not exist until the first page has been received.
                    if (layoutManager == null) {
                        return;
                    }
                     int childCount = layoutManager.getChildCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    LogUtil.e("page=" + page + " ;totalPage=" + totalPage + " isLoad =" + isLoad);
                    // Loads the next page when scrolling stops with the last item in view. For
                    // example, firstVisibleItem 6 plus 5 children reaches an itemCount of 11.
                    // isLoad blocks a second request until setJrbbInfo appends the page or the
                    // request fails. page is increased before getInfo so the request asks for the
                    // next page.
                    if (isLoad && page < totalPage && (childCount + firstVisibleItem) >= itemCount) {
                        isLoad = false;
                        page++;
                        mLoadMoreAdapter.showFootView();
                        getInfo();
                    } else if (page > 1 && page == totalPage && isLoad) {
                        mLoadMoreAdapter.hideFootView();
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

     private int distance1,distance2;
    /**
     * Estimates the scroll offset by assuming equal row heights. For example, first visible row 4,
     * height 200 and top -50 give 4*200+50=850.
     */
    private int getScrollDistance() {
        if (layoutManager == null) {
            return 0;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
         View viewByPosition = layoutManager.findViewByPosition(firstVisibleItem);

        return firstVisibleItem * viewByPosition.getHeight() - viewByPosition.getTop();
    }
}
