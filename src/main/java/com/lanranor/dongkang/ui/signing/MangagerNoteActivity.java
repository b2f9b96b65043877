/*
 * Shows a paged list of schedule entries for one tid, fetched by HttpUtil POST and shown by
 * ManagerNoteAdapter in a ListView inside a SwipeRefreshLayout. onCreate runs initView, initData
 * and initListener in that order, and initData makes the first getInfo call. The scroll listener
 * requests later pages by raising currentPage, while pull-to-refresh and positive results from the
 * send or exam screens reset currentPage to 1. Replies pass through initPage and setInfo, and
 * failures through loadFailed. Rows can play audio through the shared MediaManager, with
 * lastPosition, iv_voice and animationDrawable tracking which row's icon is animating.
 */
package com.lanranor.dongkang.ui.signing;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ManagerNoteInfo;
import com.lanranor.dongkang.ui.adapter.ManagerNoteAdapter;
import com.lanranor.dongkang.ui.group.RecordDetailActivity;
import com.lanranor.dongkang.ui_new.exam.ui.ExamActivityV2;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理进度页面
 */
public class MangagerNoteActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ImageView im_fanhui;
    private TextView tv_title;
    private SwipeRefreshLayout id_swipe_note;
    private ListView id_list_note;
    /**
     * Request codes matched in onActivityResult: SENDNOTE for the note-sending screen, EXAM for
     * the questionnaire screen.
     */
    private static final int SENDNOTE = 1;
    private static final int EXAM = 2;
    private ImageView id_iv_send;
    private ImageView id_iv_common_null;
    private LoadingDialog loadingDialog;
    /**
     * Intent extras read in initData; a from value of "mavin" hides the send button, takes uid
     * from userId, and makes back finish without setting a result.
     */
    private String tid, from, userId;
    /**
     * Backing list handed to mAdapter. Page 1 replaces this reference and a new adapter is built
     * for it, while later pages append into the same list.
     */
    private List<ManagerNoteInfo.ScheduleListBean> scheduleList;
    private ManagerNoteAdapter mAdapter;
    /**
     * Paging values copied from the first body element by initPage; only totalPage limits how far
     * the scroll listener loads.
     */
    private int rows, totalPage;
    /**
     * One-based page number sent as currentPage. It is raised before a next-page request and
     * lowered again by loadFailed if that request fails.
     */
    private int currentPage=1;
    private View mListFooter;
    private ImageView mEndText, mLoadingMoreImage;
    private boolean isLoad=true;
    private ImageView iv_voice;
    private AnimationDrawable animationDrawable;
    /**
     * Adapter position of the row whose voice icon was last tapped, where -1 means none; onRefresh
     * restores -1 so the next tap counts as a new row.
     */
    private int lastPosition=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_note);
        // initView must run before initData, because initData sets id_iv_send visibility and
        // getInfo's callbacks use the swipe layout and list.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = $(R.id.im_fanhui);
        tv_title = $(R.id.tv_title);
        id_swipe_note = $(R.id.id_swipe_note);
        id_list_note = $(R.id.id_list_note);
        id_iv_send = $(R.id.id_iv_send);
        id_iv_common_null = $(R.id.id_iv_common_null);
        tv_title.setText("管理进度");
        // Registers this activity as the refresh listener, so pulls arrive in onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_note, this, this);
        // The footer is added here, before setInfo sets any adapter, which older ListView versions
        // require for addFooterView.
        addFootView();
    }

    private void addFootView() {
        // 添加列表底部“加载中”布局，并设置为不可见的
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        // Glide加载mLoadingMoreImage的GIF图
        Glide.with(getApplicationContext()).load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // Both footer images start hidden. The scroll listener shows the loading image while a
        // next page is pending, and setInfo shows the end image once that page is appended.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        id_list_note.addFooterView(mListFooter);
    }

    private void initData() {
        tid = getIntent().getStringExtra("tid");
        from = getIntent().getStringExtra("from");
        userId = getIntent().getStringExtra("userId");
        LogUtil.e("tid", tid + " ;from=" + from + " ;userId=" + userId);
        // Reviewers coming from "mavin" only read entries, so the button that opens
        // SendManageNoteActivity is hidden for them.
        if ("mavin".equals(from)) {
            id_iv_send.setVisibility(View.GONE);
        } else {
            id_iv_send.setVisibility(View.VISIBLE);
        }
        // The dialog shown here is dismissed by either getInfo callback.
        loadingDialog = LoadingDialog.getLoading(this);
        scheduleList = new ArrayList<>();
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> paramsNote = new HashMap<>();
        LogUtil.e("tid", tid + "");
        paramsNote.put("tid", tid);
        // For "mavin" the uid is the userId string extra, otherwise the long stored under "uid" in
        // preferences, which defaults to 0.
        if ("mavin".equals(from)) {
            paramsNote.put("uid", userId);
        } else {
            paramsNote.put("uid", uid);
        }
        paramsNote.put("currentPage", currentPage);
        String url_note = "https://api.health-notes.example/json/getScheduleList.htm";
        LogUtil.e("管理日记url", url_note);
        HttpUtil.post(this, url_note, paramsNote, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("管理日记info", json);
                ManagerNoteInfo info = JsonUtil.parseJsonToBean(json, ManagerNoteInfo.class);
                if (info == null) {
                    LogUtil.e("管理日记info", "JSON解析失败");
                    loadFailed();
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    initPage(info);
                    setInfo(info);
                } else {
                    loadFailed();
                    ToastUtil.show(MangagerNoteActivity.this, info.msg);
                }
                // Dismissing the dialog and stopping the spinner runs for every reply, including
                // next-page loads that never showed the dialog.
                loadingDialog.dismiss();
                id_swipe_note.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String paramStr) {
                loadFailed();
                LogUtil.e("管理日记error", e + "");
                ToastUtil.show(MangagerNoteActivity.this, paramStr);
                loadingDialog.dismiss();
                id_swipe_note.setRefreshing(false);
            }
        });
    }

    /**
     * A failed page 1 shows the empty image. A failed later page rolls the counter back and allows
     * loading again: if page 2 fails, currentPage goes from 2 to 1 and isLoad becomes true, so the
     * next idle scroll at the bottom asks for page 2 again.
     */
    private void loadFailed() {
        if (currentPage == 1) {
            isNull(0);
        } else {
            currentPage--;
            isLoad = true;
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * kind 0 shows the empty image and hides the list, and any other value does the reverse; both
     * re-enable the swipe layout, which onScroll may have disabled.
     */
    private void isNull(int kind) {
        id_swipe_note.setEnabled(true);
        if (kind == 0) {
            id_iv_common_null.setVisibility(View.VISIBLE);
            id_list_note.setVisibility(View.GONE);
        } else {
            id_iv_common_null.setVisibility(View.GONE);
            id_list_note.setVisibility(View.VISIBLE);
        }
    }

    private void initPage(ManagerNoteInfo info) {
        ManagerNoteInfo.BodyBean bodyBean = info.body.get(0);
        // If the first body element is null, rows and totalPage keep their earlier values.
        if (bodyBean != null) {
            rows = bodyBean.rows;
            totalPage = bodyBean.totalPage;
        }
    }

    private void setInfo(ManagerNoteInfo info) {
        final ManagerNoteInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean != null) {
            // Page 1 swaps in the server's list and builds a new adapter for it. Later pages are
            // appended into the existing list, so the current adapter only needs
            // notifyDataSetChanged.
            if (currentPage == 1) {
                scheduleList = bodyBean.scheduleList;
                mAdapter = new ManagerNoteAdapter(this, scheduleList);
                id_list_note.setAdapter(mAdapter);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scheduleList.addAll(bodyBean.scheduleList);
                        id_list_note.requestLayout();
                        mAdapter.notifyDataSetChanged();
                        isLoad = true;
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                });
            }
            if (scheduleList != null && scheduleList.size() > 0) {
                isNull(1);
            } else {
                isNull(0);
            }
        } else {
            isNull(0);
        }
        // The click listener is attached again after each load, because page 1 creates a new
        // adapter that has no listener yet.
        if (mAdapter != null) {
            setClickListen();
        }
    }

    private void setClickListen() {
        mAdapter.setOnClickListener(new ManagerNoteAdapter.OnClickListener() {
            @Override
            public void onClick(View view, String type, int position, ImageView imageView) {
                LogUtil.e("initData==", type);
                // The position is checked against scheduleList before get. A "voice" tap plays the
                // entry's audio, a "skip" tap opens the entry's target screen, and other types are
                // ignored.
                if (scheduleList != null && position < scheduleList.size()) {
                    ManagerNoteInfo.ScheduleListBean bean = scheduleList.get(position);
                    if (bean != null) {
                        if ("voice".equals(type)) {
                            toListenVoice(bean.audio, imageView, position);
                        } else if ("skip".equals(type)) {
                            toActivity(bean);
                        }
                    }
                }
            }
        });
    }

    private void toActivity(ManagerNoteInfo.ScheduleListBean bean) {
        int isFinish = bean.isFinish;
        String content = bean.content;
        // Type 1 is a questionnaire. Outside "mavin", an unanswered one (isFinish 0) opens
        // ExamActivityV2 with content as eid and waits for an EXAM result, while isFinish 1 only
        // shows a toast.
        if (bean.type == 1) {//问卷
            if ("mavin".equals(from)) {

            } else {
                if (isFinish == 0) {
                    Intent intent = new Intent(this, ExamActivityV2.class);
                    intent.putExtra("eid", content);
                    intent.putExtra("sid", bean.sid + "");
                    intent.putExtra("from", "fangan");
                    intent.putExtra("title", "营养问卷");
                    startActivityForResult(intent, EXAM);
                } else if (isFinish == 1) {
                    ToastUtil.show(this, "已回答");
                }
            }
        } else if (bean.type == 2) {//日记报告
            Intent intent = new Intent(this, RecordDetailActivity.class);
            intent.putExtra("reportId", content);
            intent.putExtra("sid", bean.sid + "");
            startActivity(intent);
        }
    }

    private void toListenVoice(String url, ImageView iv, int i) {
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }
        // When a different row is tapped, the previous row's animation is stopped and
        // MediaManager.reset is called before the playing and paused checks below.
        if (i != lastPosition) {
            stopAnimation();
            MediaManager.reset();
        }
        // selectItem receives the new position and the previous one, so it runs before
        // lastPosition is overwritten.
        mAdapter.selectItem(i, lastPosition);
        this.iv_voice = iv;
        lastPosition = i;
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG + " 语音播放", "地址为空");
        } else {
            // Repeated taps on the same row toggle playback. On row 3, the first tap calls
            // playSound, the second pauses, and the third resumes.
            if (MediaManager.isPlaying()) {// 正在播放
                stopAnimation();
                MediaManager.pause();
            } else {// 没有播放
                playAnimation();
                if (MediaManager.isPause()) {
                    MediaManager.resume();
                } else {
                    MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            LogUtil.e("onCompletion", "播放完成");
                            // When playback completes, the icon goes back to static and the player
                            // is stopped, so the next tap starts a new playSound.
                            stopAnimation();
                            MediaManager.stop();
                        }
                    }, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            LogUtil.e("onPrepared", "语音播放准备好了");
                        }
                    });
                }
            }
        }
    }

    /**
     * iv_voice must already be set, and toListenVoice assigns it before calling here. The started
     * drawable is kept in animationDrawable so stopAnimation and onPause can stop it.
     */
    private void playAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_voice.setBackgroundResource(R.drawable.animation_voice);
                animationDrawable = (AnimationDrawable) iv_voice.getBackground();
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        });
    }

    /**
     * Does nothing until playAnimation has stored a drawable and a voice icon exists; otherwise it
     * restores the static voice_listen icon.
     */
    private void stopAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null && iv_voice != null) {
                    iv_voice.setBackgroundResource(R.drawable.voice_listen);
                    animationDrawable.stop();
                }
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        id_iv_send.setOnClickListener(this);
        id_list_note.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑动状态改变
                // 滚动到底部
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    LogUtil.e("当前页 ===",currentPage + " ; 总页数===" + totalPage);
                    // isLoad blocks a second page request while one is pending. It is set back to
                    // true when a later page is appended in setInfo or fails in loadFailed, so a
                    // page-1 reload never touches it.
                    if (isLoad && currentPage < totalPage) {
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        currentPage++;
                        isLoad = false;
                        getInfo();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visi, int total) {
                boolean enable = true;
                if (id_list_note != null && id_list_note.getChildCount() > 0) {
                    // 检查第一个item是否可见
                    boolean firstItemVisible = id_list_note.getFirstVisiblePosition() == 0;
                    // 检查第一个item的top值是否等于规定的列表距顶部的距离
                    boolean topOfFirstItemVisible = id_list_note.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // 启用或禁用刷新布局
                id_swipe_note.setEnabled(enable);
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 0.5 s delay the list reloads from page 1, row selection is cleared, and playing
        // audio is stopped; isLoad and the footer images are not touched here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                lastPosition = -1;
                getInfo();
                if (MediaManager.isPlaying()) {
                    stopAnimation();
                    MediaManager.stop();
                }
            }
        }, 500); // 延时0.5秒
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow behaves like onBackPressed.
            case R.id.im_fanhui:
                if ("mavin".equals(from)) {
                    finish();
                } else {
                    back();
                }
                break;
            case R.id.id_iv_send:
                // The send screen gets the tid and from="manageNote", and a RESULT_OK reply with
                // isSendNote true reloads page 1.
                Intent intent = new Intent(this, SendManageNoteActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("from", "manageNote");
                startActivityForResult(intent, SENDNOTE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case reloads page 1 only when the reply is RESULT_OK, has data, and its boolean
        // extra is true.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case SENDNOTE:
                    boolean isSendNote = data.getBooleanExtra("isSendNote", false);
                    if (isSendNote) {
                        LogUtil.e("刷新吧 皮卡丘", isSendNote + "");
                        currentPage = 1;
                        getInfo();
                    }
                    break;
                case EXAM:
                    boolean isExam = data.getBooleanExtra("isExam", false);
                    LogUtil.e("答题返回的", isExam + "");
                    if (isExam) {
                        currentPage = 1;
                        getInfo();
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing rather than stopping lets a later tap on the same row see the paused state and
        // resume. The icon is reset directly here instead of through stopAnimation.
        if (MediaManager.isPlaying()) {
            MediaManager.pause();
            if (iv_voice != null && animationDrawable != null) {
                iv_voice.setBackgroundResource(R.drawable.voice_listen);
                animationDrawable.stop();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Outside "mavin", back returns RESULT_OK with isManager set to true.
        if ("mavin".equals(from)) {
            finish();
        } else {
            back();
        }
    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("isManager", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before MediaManager.release, and the animation is then cleared
        // through stopAnimation.
        super.onDestroy();
        if (MediaManager.isPlaying()) {
            MediaManager.stop();
        }
        MediaManager.release();
        stopAnimation();
    }
}
