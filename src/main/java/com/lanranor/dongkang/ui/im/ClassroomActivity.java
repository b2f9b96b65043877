/*
 * Plays a live class video stream in a 16:9 box above a container that switches between a chat
 * fragment and a question web-view fragment. onCreate reads the class details from the
 * "ClassRoomInfo" parcelable extra and loads data and listeners only when that extra is present.
 * Player errors of some kinds schedule a reconnect through a main-looper handler. The rotate
 * button, an orientation listener and onConfigurationChanged share isFullScreen and canChanged to
 * move between the portrait layout and full-screen landscape. EventBus messages switch fragments,
 * hide the keyboard, or, for the live-ended message, ask the server whether a rating is due and
 * post back the rating dialog's values.
 */
package com.lanranor.dongkang.ui.im;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.util.EasyUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassRoomInfo;
import com.lanranor.dongkang.info.EventMenu;
import com.lanranor.dongkang.info.SelectMessageCollerInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.im.room.RChatFragment;
import com.lanranor.dongkang.ui.im.room.RoomChatFragment;
import com.lanranor.dongkang.ui.im.room.RoomWebViewFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEstimate;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ClassroomActivity extends BaseActivity {
    /**
     * Show and hide slides for ll_head2, both 500 ms; show starts one full own height above and
     * moves down into place, hide moves from place up by one height.
     */
    TranslateAnimation mShowAction;
    TranslateAnimation mHiddenAction;
    private static final int ANIMATIONTIME = 500;
    private int mRotation = 0;//记录当前视频的角度
    LinearLayout ll_back, ll_group;
    View line, id_head_view;
    TextView tv_subject_name;//学科名称
    RelativeLayout rl_chat;
    ImageView im_zhuan;//转向按钮
    long uid;
    MyDialogEstimate dialog;
    ClassRoomInfo classRoomInfo;
    /**
     * Starts as "0" and is replaced in initData; the reconnect handler keeps waiting for the
     * network only when this is "2".
     */
    String liveStatus = "0";
    /**
     * qUrl is built in initData from questionUrl, uid, oid and cid, and is handed to the web-view
     * fragment as its "qUrl" argument.
     */
    String timeTableId, cid, oid, questionUrl, qUrl;


    private String TAG = "视频";

    private RoomChatFragment chatFragment;
    private RoomWebViewFragment roomWebViewFragment;
    private PowerManager.WakeLock mWakeLock = null;
    private String mVideoPath = "";
    /**
     * Aspect ratio restored on the player when returning to portrait; landscape sets 2 instead.
     */
    private int mDisplayAspectRatio = 3;
    /**
     * Set false in onResume and true in onPause.
     */
    private boolean mIsActivityPaused = true;//判断是否onPause在执行
    private int chatType;
    /**
     * 1 while the chat fragment is shown, 2 while the web-view fragment is shown; onKeyDown reads
     * it to turn back presses into a return to chat.
     */
    private int fragmentType = 1;
    /**
     * Holds the chat room id from the class info; onNewIntent compares it with the room id of a
     * new intent.
     */
    protected String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_rom);
        // Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        // Volume keys adjust the music stream, which the player uses, rather than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(ANIMATIONTIME);
        mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(ANIMATIONTIME);
        dialog = new MyDialogEstimate(this);
        // Falls back to 0 when no uid is stored; the value goes into qUrl and both server posts.
        uid = PrefUtil.getLong("uid", 0, this);
        classRoomInfo = getIntent().getParcelableExtra("ClassRoomInfo");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT keeps the screen on during playback, and ON_AFTER_RELEASE restarts the
        // user-activity timer on release so the screen does not go dark at once; acquired in
        // onResume, released in onPause.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Test");
        // Views are bound before the null check so mVideoView and the header exist even without
        // class info, since onResume, onPause and the orientation code use them in any case.
        initView();
        // Without class info only a log line is written: no stream path, no fragments and no
        // listeners, so chatFragment stays null, which onStart guards against.
        if (classRoomInfo == null) {
            LogUtil.e("ClassRoomInfo", "对象这空");
        } else {
            initData();
            initListener();

        }
    }

    private void initListener() {
        // Both back controls simply finish the activity.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("finish", "返回");
                finish();
            }
        });
        im_fanhui2.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("finish", "返回");
                finish();
            }
        });
        im_fenxiang2.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "分享");
            }
        });
        // A tap on the video runs the header runnable at once (delay 0), which flips ll_head2
        // between shown and hidden.
        rl_video.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                show_or_hidden(0);
            }
        });

        // Forces the other orientation and sets canChanged false so the orientation listener does
        // not undo the request while the device is still held the old way; isFullScreen is flipped
        // here ahead of onConfigurationChanged, which sets it again.
        im_zhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    canChanged = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    canChanged = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                isFullScreen = !isFullScreen;
            }
        });
    }

    /**
     * Reads only element 0 of body, so an empty body list throws IndexOutOfBoundsException here.
     */
    private void initData() {
        cid = classRoomInfo.body.get(0).cid;
        oid = classRoomInfo.body.get(0).signId;
        questionUrl = classRoomInfo.body.get(0).questionUrl;
        qUrl = OtherUtils.addString(questionUrl, "?uid=", String.valueOf(uid), "&oid=", oid, "&cid=", cid);
        // source "1" takes the flvUrl of aliyunLive; any other value, null included, takes the
        // flvUrl of qiniuLive.
        if ("1".equals(classRoomInfo.body.get(0).source)) {
            mVideoPath = classRoomInfo.body.get(0).aliyunLive.flvUrl;
        } else {
            mVideoPath = classRoomInfo.body.get(0).qiniuLive.flvUrl;
        }

        timeTableId = classRoomInfo.body.get(0).timeTableId;
        toChatUsername = classRoomInfo.body.get(0).chatRoomId;
        liveStatus = classRoomInfo.body.get(0).liveStatus;
        LogUtil.e("timeTableId", timeTableId + "");
        LogUtil.e("toChatUsername", toChatUsername);
        LogUtil.e("DEFAULT_TEST_URL", mVideoPath);
        // Must run after mVideoPath is set, because initVidio ends by handing that path to the
        // player.
        initVidio();

        chatFragment = new RChatFragment();
        roomWebViewFragment = new RoomWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("qUrl", qUrl);
        roomWebViewFragment.setArguments(bundle);
        String st3;
        // Nickname falls back to "游客" when no trueName is stored.
        String nickname = PrefUtil.getString("trueName", "游客", App.getContext());
        // identity "1" gives the teacher label, anything else the student label; the label is
        // stored in prefs and passed to the chat fragment.
        if ("1".equals(classRoomInfo.body.get(0).identity)) {
            st3 = "老师";
        } else {
            st3 = "学生";
        }
        LogUtil.e("聊天室昵称", nickname);
        LogUtil.e("聊天室身份", st3);
        PrefUtil.putString("identity", st3, App.getContext());
        // The extras are written into this activity's own intent so that getExtras below carries
        // nickname, identity, userId and chatType into chatFragment; these puts must come before
        // setArguments.
        getIntent().putExtra("nickname", nickname);
        getIntent().putExtra("identity", st3);
        getIntent().putExtra("userId", toChatUsername);
        getIntent().putExtra("chatType", 3);

        chatFragment.setArguments(getIntent().getExtras());
        fragmentType = 1;
        // Both fragments go into the same container, then the web view is hidden and the chat
        // shown; the hide/show commit must follow the two adds, so chat is what the user first
        // sees.
        getSupportFragmentManager().beginTransaction().add(R.id.container, roomWebViewFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(roomWebViewFragment).show(chatFragment).commit();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null only when class info was missing and initData never ran.
        if (chatFragment != null) {
            chatFragment.hideTitleBar();
        }
        // Each start schedules the header runnable 3 s later, so the header hides 3 s after the
        // activity becomes visible.
        show_or_hidden(3000);
    }

    /**
     * Shows the web-view fragment over the chat; fragmentType 2 lets the back key return to chat.
     */
    public void replaceFragment() {
        chatFragment.hideTitleBar();
        fragmentType = 2;
        getSupportFragmentManager().beginTransaction().hide(chatFragment).show(roomWebViewFragment).commit();
    }

    /**
     * Shows the chat fragment again and marks fragmentType 1.
     */
    public void replaceFragment_chat() {
        chatFragment.hideTitleBar();
        fragmentType = 1;
        getSupportFragmentManager().beginTransaction().hide(roomWebViewFragment).show(chatFragment).commit();
    }

    private void initVidio() {
        AVOptions options = new AVOptions();
        // Defaults: liveStreaming 1 when the extra is absent, and mediaCodec 2 below.
        int isLiveStreaming = getIntent().getIntExtra("liveStreaming", 1);
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        // Some optimization with buffering mechanism when be set to 1
        options.setInteger("live-streaming", isLiveStreaming);
        // delay-optimization is set only for live streams, that is when live-streaming is 1.
        if (isLiveStreaming == 1) {
            options.setInteger("delay-optimization", 1);
        }

        int codec = getIntent().getIntExtra("mediaCodec", 2);
        options.setInteger("mediacodec", codec);

        // whether start play automatically after prepared
        options.setInteger("start-on-prepared", 0);


        // Options are applied before the path is set at the end of this method.
        mVideoView.setAVOptions(options);

        // Set some listeners

        mVideoView.setDisplayAspectRatio(3);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mVideoView.setOnErrorListener(mOnErrorListener);

        // Setting the path here does not start playback; start comes from onResume and from the
        // reconnect handler.
        mVideoView.setVideoPath(mVideoPath);
    }

    @SuppressWarnings("all")
    private void initView() {
        id_head_view = $(R.id.id_head_view);
        im_zhuan = $(R.id.im_zhuan);
        line = $(R.id.line);
        rl_chat = $(R.id.rl_chat);
        ll_back = $(R.id.ll_back);
        tv_subject_name = $(R.id.tv_subject_name);
        ll_group = $(R.id.ll_group);
        rl_video = $(R.id.rl_video);
        mVideoView = (PLVideoView) $(R.id.video_view);
        ll_head2 = $(R.id.ll_head2);
        im_fanhui2 = $(R.id.im_fanhui2);
        im_fenxiang2 = $(R.id.im_fenxiang2);

        // The video box is width by width*9/16; for example a width of 1080 gives 9720/16 = 607
        // after integer division.
        int shiedingWidth = OtherUtils.getShieldingWidth(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = shiedingWidth;
        layoutParams.height = shiedingWidth * 9 / 16;
        rl_video.setLayoutParams(layoutParams);
    }

    /**
     * Returns false for every info event.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            LogUtil.e("Play", "播放完成");
        }
    };
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int i) {
        }
    };
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
            LogUtil.e("Play", "寻求完成");
        }
    };

    /**
     * Each error shows a tip (logged only); codes whose case sets isNeedReconnect (-110, -11, -5,
     * -2001, -2002) also schedule a reconnect, -1 does nothing, and any code not listed falls to
     * the unknown tip.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            boolean isNeedReconnect = false;
            LogUtil.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -2:
                    showToastTips("无效的 URL !");
                    break;
                case -875574520:
                    showToastTips("404 未找到资源 !");
                    break;
                case -111:
                    showToastTips("连接拒绝 !");
                    break;
                case -110:
                    showToastTips("连接超时 !");
                    isNeedReconnect = true;
                    break;
                case -541478725:
                    showToastTips("空的播放列表 !");
                    break;
                case -11:
                    showToastTips("流断开连接 !");
                    isNeedReconnect = true;
                    break;
                case -5:
                    showToastTips("网络IO错误 !");
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    showToastTips("未经授权的错误 !");
                    break;
                case -2001:
                    showToastTips("准备超时 !");
                    isNeedReconnect = true;
                    break;
                case -2002:
                    showToastTips("阅读框架超时 !");
                    isNeedReconnect = true;
                    break;
                case -1:
                    break;
                default:
                    showToastTips("未知错误 !");
                    break;
            }
            if (isNeedReconnect) {
                sendReconnectMessage();
            }
            // Return true means the error has been handled
            return true;
        }
    };

    /**
     * Only writes the tip to the log; no toast is shown.
     */
    private void showToastTips(final String tips) {
        LogUtil.e("tips==", tips);
    }


    private static final int MESSAGE_ID_RECONNECTING = 0x01;

    /**
     * Runs on the main looper because it drives the video view.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ID_RECONNECTING:
                    // Example: offline with liveStatus "2" re-posts the retry 500 ms later and
                    // repeats until the network returns; offline with any other status reloads the
                    // path at once.
                    if (!NetworkStateUtil.instance().isNetworkConnected(App.getContext()) && "2".equals(liveStatus)) {
                        sendReconnectMessage();
                        return;
                    }
                    mVideoView.setVideoPath(mVideoPath);
                    mVideoView.start();
                    break;
                default:
                    break;
            }
        }
    };

    private void sendReconnectMessage() {
        // Clearing all pending messages first means a burst of errors leaves one retry, 500 ms
        // after the last error.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }

    /**
     * Overlay header over the video, shown and hidden by the runnable at the end of the class.
     */
    RelativeLayout ll_head2;//点击前的

    /**
     * Rotation handling: landscape fills the parent with the video and hides chat and header;
     * portrait restores the 16:9 box and shows them again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e("全屏2  竖屏==1", newConfig.orientation + "");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.show("设置成横屏");
            fullscreen(true);
            // Landscape uses ratio 2; portrait puts back mDisplayAspectRatio.
            mVideoView.setDisplayAspectRatio(2);
            rl_chat.setVisibility(View.GONE);
            id_head_view.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams;
            LogUtil.e("横屏Width", -1 + "");
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            rl_video.setLayoutParams(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // isFullScreen is set from the actual configuration here, whether the rotate button or
            // the sensor caused the change.
            isFullScreen = true;

        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.show("设置成竖屏");
            fullscreen(false);
            mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int shiedingWidth = OtherUtils.getShieldingWidth(this);
            // Same sizing as initView, so the box is unchanged after a round trip through
            // landscape.
            int shiedingHeight = shiedingWidth * 9 / 16;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(shiedingWidth, shiedingHeight);
            rl_video.setLayoutParams(layoutParams);
            isFullScreen = false;
            rl_chat.setVisibility(View.VISIBLE);
            id_head_view.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("播放liveStatus==", liveStatus + "");
        mIsActivityPaused = false;
        mVideoView.start();
        // Paired with release in onPause; the two must stay in balance across resume and pause.
        mWakeLock.acquire();
        myOrientationDetector = new MyOrientationDetector(this);
        myOrientationDetector.enable();
    }




    @Override
    public void onPause() {
        super.onPause();
        mIsActivityPaused = true;
        mVideoView.pause();
        mWakeLock.release();
        myOrientationDetector.disable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and hides the navigation bar.
     */
    public void onLandscape() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Clears the flags set by onLandscape and shows the system bars again.
     */
    public void onPortrait() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    boolean isFullScreen = false;//是否全屏

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                return true;
            } else {
                if (fragmentType == 2) {
                    fragmentType = 1;
                    chatFragment.hideTitleBar();
                    getSupportFragmentManager().beginTransaction().hide(roomWebViewFragment).show(chatFragment).commit();
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        LogUtil.e("msg", "onBackPressed");
        chatFragment.onBackPressed();
        if (EasyUtils.isSingleActivity(this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        classRoomInfo = intent.getParcelableExtra("ClassRoomInfo");
        if (classRoomInfo == null) {
            super.onNewIntent(intent);
            return;
        }
        String newToChatUserName = classRoomInfo.body.get(0).chatRoomId;
        if (toChatUsername.equals(newToChatUserName)) {
            super.onNewIntent(intent);
        } else {
            LogUtil.e("finish", "打开多个");
            finish();
            startActivity(intent);
        }
    }

    /**
     * Maps sensor degrees to bands: 80–100 and 260–280 landscape, 170–190 reverse portrait, under
     * 10 or over 350 portrait; other readings mark mOrientation -1.
     */
    public class MyOrientationDetector extends OrientationEventListener {

        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // Examples: 95 gives 90 and sensor landscape, 180 gives reverse portrait, 45 gives -1
            // with no request, 5 or 355 give portrait.
            if (orientation <= 350 && orientation >= 10) {
                if (orientation > 80 && orientation < 100) {
                    isSHU = false;
                    mOrientation = 90;
                    if (!canChanged) {
                        return;
                    }
                    //横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if (orientation > 170 && orientation < 190) {
                    isSHU = true;
                    mOrientation = 180;
                    if (!canChanged) {
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if (orientation > 260 && orientation < 280) {
                    isSHU = false;
                    mOrientation = 270;
                    if (!canChanged) {
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    //未知
                    mOrientation = -1;
                }
            } else {
                isSHU = true;
                mOrientation = 0;
                if (!canChanged) {
                    return;
                }
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            // Reached only when canChanged is already true or the reading is in a gap band; both
            // checks hold when isSHU differs from isFullScreen. Example: after the button goes to
            // landscape, canChanged turns true only once a landscape band is seen (isSHU false)
            // and then a gap reading such as 75 arrives.
            if (!isSHU == isFullScreen) {
                canChanged = true;
            }
            if (isSHU == !isFullScreen) {
                canChanged = true;
            }
            LogUtil.e("算后 ", "orientation==:" + mOrientation);
        }
    }

    /**
     * Blocks a second rating query while one is in flight; both callbacks set it true again.
     */
    boolean canCheck = true;

    /**
     * Events are compared by message text; an empty message is ignored.
     */
    public void onEventMainThread(EventMenu eventMenu) {
        if (TextUtils.isEmpty(eventMenu.getMsg())) {
            return;
        }
        if ("练习题".equals(eventMenu.getMsg())) {
            LogUtil.e("msg", "练习题");
            replaceFragment();
        } else if ("收键盘".equals(eventMenu.getMsg())) {
            OtherUtils.hideKeyboard(this);
        } else if ("聊天".equals(eventMenu.getMsg())) {
            replaceFragment_chat();
        } else if ("直播结束".equals(eventMenu.getMsg())) {
            LogUtil.e("查评分", "onEvent直播结束");
            // Throttle for the live-ended event. An event within 2 s of the stored time is
            // dropped; otherwise now is stored and the event goes on. Example: last=0, event at
            // 10000 is stored and passes. An event at 11500 is dropped. An event at 13000 passes.
            if (lastBackPressTime >= System.currentTimeMillis() - 2000) {
                LogUtil.e("查评分", "还在两秒内不能查");
                return;
            }
            lastBackPressTime = System.currentTimeMillis();

            // The rating query starts only when the dialog is closed and no query is pending.
            if (!dialog.isShowing() && canCheck) {
                canCheck = false;
                selectMessageColler();
            } else {
                LogUtil.e("查评分", "不能查");
            }
        }
    }

    /**
     * Returns early when cid or timeTableId is empty, as they are when class info was missing.
     */
    private void selectMessageColler() {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(timeTableId)) {
            LogUtil.e("msg", "数据没有初始化");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("timeTableid", timeTableId);
        params.put("courseLiveid", cid);
        HttpUtil.post(this, "https://api.classroom.example/json/selectMessagecoller.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String responseString) {
                LogUtil.e("查评分result", responseString);
                SelectMessageCollerInfo selectMessageCollerInfo = JsonUtil.parseJsonToBean(responseString, SelectMessageCollerInfo.class);
                if (selectMessageCollerInfo != null) {
                    // Reads only the first body entry; commentstate 0 opens the rating dialog, any
                    // other value only logs.
                    if (selectMessageCollerInfo.body.get(0).commentstate == 0) {
                        LogUtil.e("查评分", "可以评论");
                        showDialog();
                    } else {
                        LogUtil.e("查评分", "不可以评论");
                    }
                    LogUtil.e("msg", selectMessageCollerInfo.msg);
                } else {
                    LogUtil.e("Json解析失败", "查评分");
                }
                canCheck = true;

            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("查评分onError", errorMsg);
                canCheck = true;
            }
        });
    }

    /**
     * The dialog returns four star values and a comment, which go straight to getMessageColler.
     */
    private void showDialog() {

        dialog.show(new MyDialogEstimate.OnValueListener() {
            @Override
            public void getStarValur(int values1, int values2, int values3, int values4, String content) {
                LogUtil.e("star1", values1 + "");
                LogUtil.e("star2", values2 + "");
                LogUtil.e("star3", values3 + "");
                LogUtil.e("star4", values4 + "");
                LogUtil.e("content", content);
                getMessageColler(values1, values2, values3, values4, content);
            }
        });

    }

    /**
     * Posts the four values as contents, Lattitude, assistantHelp and videoFluency plus the
     * comment, and shows the server msg as a toast when the reply parses.
     */
    private void getMessageColler(int values1, int values2, int values3, int values4, String content) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("timeTableid", timeTableId);
        params.put("courseLiveid", cid);
        params.put("contents", values1);
        params.put("Lattitude", values2);
        params.put("assistantHelp", values3);
        params.put("videoFluency", values4);
        params.put("comment", content);
        HttpUtil.post(this, "https://api.classroom.example/json/getMessagecoller.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String responseString) {
                LogUtil.e("result", responseString);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(responseString, SimpleInfo.class);
                if (simpleInfo != null) {
                    ToastUtil.show(ClassroomActivity.this, simpleInfo.msg);
                } else {
                    LogUtil.e("Json解析失败", "评论Json");
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("msg", errorMsg);
            }
        });
    }

    MyOrientationDetector myOrientationDetector;

    /**
     * 当前方向  -1为正在滚动
     */
    private int mOrientation = -1;
    /**
     * Portrait flag of the last matched band; gap readings leave it unchanged.
     */
    private boolean isSHU = true;//是否是竖屏
    PLVideoView mVideoView;

    /**
     * False after the rotate button forces an orientation, so sensor bands stop issuing requests
     * until the re-enable check in the detector passes.
     */
    private boolean canChanged = true;//是否可以切换

    /**
     * Created on the main thread during field setup, so the header runnable runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * True means the next run hides the header, false that it shows it.
     */
    boolean showF = true;

    /**
     * Alternates each run; after showing it schedules itself again in 3 s so the header hides on
     * its own, while after hiding nothing is scheduled and a tap on the video shows it again.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e("执行动画", showF + "");
            if (showF) {
                ll_head2.startAnimation(mHiddenAction);
                ll_head2.setVisibility(View.GONE);
            } else {
                ll_head2.startAnimation(mShowAction);
                ll_head2.setVisibility(View.VISIBLE);
                show_or_hidden(3000);
            }

            showF = !showF;
        }
    };

    private void show_or_hidden(int time) {
        // Removing first keeps at most one pending header toggle, so a new tap restarts the
        // timing.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, time);
    }

    ImageView im_fanhui2, im_fenxiang2;
    RelativeLayout rl_video;

    Handler handler_test = new Handler();
    Runnable runnable_test = new Runnable() {
        @Override
        public void run() {
        }
    };

}
