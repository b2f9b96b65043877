/*
 * Runs a live classroom screen: a video player sits above three swipeable pages (chat, ask,
 * ranking) whose tab buttons and pager stay in step. A ClassRoomInfo from the launching intent
 * drives everything: onCreate reads share fields, initView binds views and sizes the player,
 * initData builds the pages, picks the stream address and configures the player, and initListener
 * wires the buttons, in that order because listeners and data use the views and fragments made
 * earlier. isFullScreen and canChanged are shared by the orientation sensor, the buttons and
 * onConfigurationChanged to switch between a 16:9 portrait layout and a full-window landscape
 * player. Player callbacks, a reconnect handler and canReconnect manage the offline and reload
 * state, while EventBus messages trigger the end-of-class rating dialog.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.util.EasyUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.fragment.FragmentAdapter;
import com.lanranor.dongkang.info.ClassRoomInfo;
import com.lanranor.dongkang.info.EventInXiaoZu;
import com.lanranor.dongkang.info.EventMenu;
import com.lanranor.dongkang.info.SelectMessageCollerInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.im.room.RChatFragment;
import com.lanranor.dongkang.ui.im.room.RoomAskFragment;
import com.lanranor.dongkang.ui.im.room.RoomChatFragment;
import com.lanranor.dongkang.ui.im.room.RoomRankingFragment;
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.MyDialogEstimate;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.MyViewPagerByMain;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One activity instance plays one chat room's stream; onNewIntent restarts the activity when a
 * different room is requested.
 */
public class ClassroomActivity2 extends BaseActivity {
    /**
     * Page indices in the order initData adds the fragments to the pager: chat, ask, ranking.
     */
    static final int TAB_0 = 0;
    static final int TAB_1 = 1;
    static final int TAB_2 = 2;

    /**
     * Turns raw sensor angles into screen orientation requests while the user rotates the device,
     * unless a button has just forced an orientation.
     */
    public class MyOrientationDetector extends OrientationEventListener {
        public MyOrientationDetector(Context context) {
            super(context);
        }

        /**
         * Angles map to bands: 81..99 and 261..279 request sensor landscape, 171..189 requests
         * reverse portrait, and anything below 10 or above 350 requests sensor portrait. Other
         * angles such as 45 only set mOrientation to -1. isSHU and mOrientation are recorded
         * before the canChanged test, so the posture is tracked even while requests are blocked.
         */
        @Override
        public void onOrientationChanged(int orientation) {     //屏幕转动时调用
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // Angles 0..9 and 351..359 miss this range and fall to the portrait branch at the
            // bottom.
            if (orientation <= 350 && orientation >= 10) {
                if (orientation > 80 && orientation < 100) {  //横屏
                    isSHU = false;
                    mOrientation = 90;
                    if (!canChanged) {
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); //根据当前旋转动作改变方向
                } else if (orientation > 170 && orientation < 190) { //竖屏
                    isSHU = true;
                    mOrientation = 180;
                    if (!canChanged) {
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT); //根据当前旋转动作改变方向
                } else if (orientation > 260 && orientation < 280) {  //横屏
                    isSHU = false;
                    mOrientation = 270;
                    if (!canChanged) {
                        return;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); //根据当前旋转动作改变方向
                } else {
                    mOrientation = -1;
                }
            } else { //竖屏
                isSHU = true;
                mOrientation = 0;
                if (!canChanged) {
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); //根据当前旋转动作改变方向
            }
            // While canChanged is false, every recognised band returns early, so only an
            // in-between angle reaches this test. Example: the user taps full screen in portrait
            // (canChanged false, isFullScreen true), turns the device to 90 (isSHU false, early
            // return), then passes 60; !false equals true, so sensor control comes back.
            if (!isSHU == isFullScreen) {
                canChanged = true;
            }
            if (isSHU == !isFullScreen) {
                canChanged = true;
            }
        }
    }

    FragmentAdapter adapter;
    MyViewPagerByMain viewPager;
    Button btn_one, btn_two, btn_three;
    View selectline1, selectline2, selectline3;
    TextView tv_num;
    /**
     * im_zhuan opens the stream address dialog; im_zhuan_fangda toggles full screen.
     */
    ImageView im_zhuan, im_zhuan_fangda;
    /**
     * rl_chat holds the tabs and pager and is hidden in landscape; rl_video is the player box
     * resized in initView and onConfigurationChanged.
     */
    RelativeLayout rl_chat;
    RelativeLayout rl_video;
    View video_bj;
    TextView tv_title;

    /**
     * 是否可以查询评分
     */
    boolean canCheck = true;

    /**
     * 成员个数
     */
    int memberNumber;

    /**
     * 视频
     */
    PLVideoView mVideoView;
    /**
     * 顶部返回
     */
    View rl_fanhui;

    /**
     * ll_head3 and video_bj form the overlay shown and hidden by runnable.
     */
    RelativeLayout ll_head2;
    RelativeLayout ll_head3;

    /**
     * 返回
     */
    ImageView im_fanhui2;
    /**
     * 分享
     */
    ImageView im_fenxiang2;
    /**
     * 加载
     */
    TextView tv_jiazai;
    /**
     * im_jiazai and tv_jiazai show either a "loading" state or a tappable reload button, depending
     * on canReconnect.
     */
    ImageView im_jiazai;
    /**
     * 视频中断图标
     */
    ImageView im_room_video_off;

    /**
     * 标题
     */
    View id_rl_title;
    TextView tv_Overall_title;

    protected String toChatUsername;

    LoadingDialog loadingDialog;

    /**
     * 分享
     */
    private String shareTitle, shareImg, shareUrl, sharezy;
    private ShareBusiness mShareBusiness;

    /**
     * fragment
     */
    private RoomChatFragment chatFragment2;

    /**
     * 加入小组
     */
    TextView tv_Join_group;
    /**
     * Membership flag from ClassRoomInfo; "1" means the user already belongs to the group.
     */
    private String isMember;

    private int chatType;

    private RoomAskFragment roomAskFragment;

    private RoomRankingFragment roomRankingFragment;
    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 评价
     */
    MyDialogEstimate dialog;

    /**
     * 标题
     */
    String title = "";

    private String TAG = "视频";

    /**
     * Wake Lock
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Stream address currently played and replayed by the reconnect handler; set in initData,
     * showDialogBZ and toLIve.
     */
    private String mVideoPath = "";
    /**
     * Portrait aspect ratio restored by onConfigurationChanged after landscape used the
     * paved-parent mode.
     */
    private int mDisplayAspectRatio = PLVideoView.ASPECT_RATIO_16_9;
    private boolean mIsActivityPaused = true;

    private static final int ANIMATIONTIME = 500;
    TranslateAnimation mShowAction;
    TranslateAnimation mHiddenAction;
    TranslateAnimation mShowAction3;
    TranslateAnimation mHiddenAction3;

    /**
     * Tells runnable what to do next: true hides the overlay, false shows it.
     */
    boolean showF = true;

    /**
     * False right after a button or the back key forces an orientation, so the sensor cannot undo
     * it; MyOrientationDetector sets it back to true.
     */
    private boolean canChanged = true;
    /**
     * Last band seen by the sensor: 0, 90, 180, 270, or -1 between bands.
     */
    private int mOrientation = -1;
    /**
     * True when the last recognised sensor band was upright or upside-down portrait.
     */
    private boolean isSHU = true;
    MyOrientationDetector myOrientationDetector;

    Handler handler = new Handler();
    /**
     * Toggles the video overlay on each run. After showing it, it schedules itself again 5000 ms
     * later, so a shown overlay hides itself. Example: onStart posts it after 3000 ms and hides; a
     * tap on rl_video runs it at once to show, and 5 s later it hides again.
     */
    final Runnable runnable = new Runnable() {
        public void run() {
            LogUtil.e("执行动画", showF + "");
            if (showF) {
                ll_head3.setVisibility(View.GONE);
                video_bj.setVisibility(View.GONE);
            } else {
                ll_head3.setVisibility(View.VISIBLE);
                video_bj.setVisibility(View.VISIBLE);
                show_or_hidden(5000);
            }
            showF = !showF;
        }
    };


    /**
     * Each step below must run before initView and initData, because those read the share fields
     * and the wake lock and dialogs they create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_rom2);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        // Registration lets onEventMainThread receive EventMenu posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Hardware volume keys then change media volume, which is the stream the player uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Set the wakelock

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A full wake lock keeps the screen bright during playback; ON_AFTER_RELEASE asks the
        // platform to keep the screen on a little longer after release.
        mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Test");
        // Without reference counting, the single release in onStop cancels every acquire, even
        // when onResume, showDialogBZ and toLIve have each acquired the lock.
        mWakeLock.setReferenceCounted(false);

        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(ANIMATIONTIME);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(ANIMATIONTIME);
        mShowAction3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction3.setDuration(ANIMATIONTIME);
        mHiddenAction3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f);
        mHiddenAction3.setDuration(ANIMATIONTIME);

        dialog = new MyDialogEstimate(this);
        classRoomInfo = getIntent().getParcelableExtra("ClassRoomInfo");

        // The share fields all come from the first body entry, so body must hold at least one
        // element.
        shareUrl = classRoomInfo.body.get(0).shareUrl;
        shareImg = classRoomInfo.body.get(0).shareImg;
        sharezy = classRoomInfo.body.get(0).zy;
        shareTitle = classRoomInfo.body.get(0).title;
        initView();
        if (classRoomInfo == null) {
            LogUtil.e("ClassRoomInfo", "对象这空");
        } else {
            initData();
            initListener();
        }
    }

    /**
     * Back-style buttons in full screen first return to portrait and only finish the activity from
     * the normal layout.
     */
    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("finish", "返回");
                if (isFullScreen) {
                    // Blocking the sensor stops it from rotating straight back to landscape while
                    // the device is still held sideways.
                    canChanged = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }

            }
        });

        im_fanhui2.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("finish", "返回");
                if (isFullScreen) {
                    canChanged = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            }
        });
        im_fenxiang2.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "分享");
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareTo();
                }
            }
        });
        // A 50 ms guard lets quick taps through; delay 0 runs the overlay toggle on the next loop.
        rl_video.setOnClickListener(new NoDoubleClickListener(50) {
            @Override
            public void onNoDoubleClick(View v) {
                show_or_hidden(0);
            }
        });
        im_zhuan.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                showDialogBZ();
            }
        });


        // isFullScreen is flipped here at once, and onConfigurationChanged sets the same value
        // again when the new orientation arrives.
        im_zhuan_fangda.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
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


        // Tab buttons hide the keyboard and move the pager through initBtnColor, which also uses
        // roomAskFragment, so initData must have run first.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomAskFragment.setCursorVisible();
                OtherUtils.hideKeyboard(ClassroomActivity2.this);
                initBtnColor(0);
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomAskFragment.setCursorVisible();
                OtherUtils.hideKeyboard(ClassroomActivity2.this);
                initBtnColor(1);
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUtils.hideKeyboard(ClassroomActivity2.this);
                roomAskFragment.setCursorVisible();
                initBtnColor(2);
            }
        });
        tv_Join_group.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                String sid = classRoomInfo.body.get(0).sid;
                String isInvitation = classRoomInfo.body.get(0).isInvitation;
                // Only isTeam "1" has a group to join; any other value, including null, shows a
                // toast.
                if ("1".equals(classRoomInfo.body.get(0).isTeam)) {//有圈子
                    joinGroup(isMember, isInvitation, sid);
                } else {//无圈子
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(App.getContext(), "当前直播没有小组");
                        }
                    });
                }
            }
        });

        tv_jiazai.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // canReconnect is 1 only while the reload button is shown, so taps during
                // "loading" do nothing.
                if (canReconnect == 1) {
                    toLIve();
                }
            }
        });
    }

    /**
     * Builds the pages and player from the first body entry of classRoomInfo; views must already
     * be bound by initView.
     */
    private void initData() {
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        cid = classRoomInfo.body.get(0).cid;
        oid = classRoomInfo.body.get(0).signId;
        questionUrl = classRoomInfo.body.get(0).questionUrl;
        isMember = classRoomInfo.body.get(0).isMember;
        LogUtil.e("组isMember", isMember + "");
        chatFragment2 = new RChatFragment();
        // These arguments are replaced at the end of this method with a bundle that also carries
        // nickname, identity, userId and chatType.
        chatFragment2.setArguments(getIntent().getExtras());
        roomAskFragment = new RoomAskFragment();
        Bundle b2 = new Bundle();
        b2.putString("userName", classRoomInfo.body.get(0).admin.userBz);
        b2.putString("userImg", classRoomInfo.body.get(0).admin.userImg);
        b2.putString("userInfo", classRoomInfo.body.get(0).admin.userInfo);
        b2.putString("cid", cid);
        roomAskFragment.setArguments(b2);
        roomRankingFragment = new RoomRankingFragment();
        Bundle b3 = new Bundle();
        b3.putString("pxb_url", classRoomInfo.body.get(0).paiUrl);
        roomRankingFragment.setArguments(b3);
        fragments.add(chatFragment2);
        fragments.add(roomAskFragment);
        fragments.add(roomRankingFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit of 3 keeps all three pages alive, so switching tabs does not rebuild the chat or
        // ask page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        initBtnColor(0);
        // qUrl joins questionUrl with uid, oid and cid as query parameters.
        qUrl = OtherUtils.addString(questionUrl, "?uid=", uid + "", "&oid=", oid, "&cid=", cid);
        // source "1" takes the aliyunLive address; any other value, including null, takes
        // qiniuLive, which must then be present.
        if ("1".equals(classRoomInfo.body.get(0).source)) {//阿里云
            mVideoPath = classRoomInfo.body.get(0).aliyunLive.flvUrl;
        } else {//七牛
            mVideoPath = classRoomInfo.body.get(0).qiniuLive.flvUrl;
        }
        // Integer.valueOf throws NumberFormatException unless memberNumber is a decimal string.
        memberNumber = Integer.valueOf(classRoomInfo.body.get(0).memberNumber);
        tv_num.setText(memberNumber + "");

        timeTableId = classRoomInfo.body.get(0).timeTableId;
        title = classRoomInfo.body.get(0).title;
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_Overall_title.setText(title);
        }

        toChatUsername = classRoomInfo.body.get(0).chatRoomId;//聊天室id
        LogUtil.e("timeTableId", timeTableId + "");
        LogUtil.e("toChatUsername", toChatUsername);
        LogUtil.e("mVideoPath", mVideoPath);
        // Runs after mVideoPath is chosen because initVidio hands that path to the player.
        initVidio();
        String nickname = PrefUtil.getString("trueName", "游客", App.getContext());
        String identity = "";
        if ("1".equals(classRoomInfo.body.get(0).identity)) {//老师
            identity = "老师";
        } else {//学生
            identity = "学生";
        }
        LogUtil.e("聊天室昵称", nickname);
        LogUtil.e("聊天室身份", identity);
        // The identity label is saved in preferences as well as being passed to the chat fragment.
        PrefUtil.putString("identity", identity, App.getContext());//存一份
        getIntent().putExtra("nickname", nickname);
        getIntent().putExtra("identity", identity);
        getIntent().putExtra("userId", toChatUsername);
        getIntent().putExtra("chatType", 3);
        // Passes the intent extras again so the chat fragment sees the nickname, identity, room id
        // and chatType 3 added just above.
        chatFragment2.setArguments(getIntent().getExtras());
    }


    /**
     * Each start hides the chat fragment's title bar and schedules the overlay to hide after 3 s.
     */
    @Override
    protected void onStart() {
        super.onStart();
        chatFragment2.hideTitleBar();
        show_or_hidden(3000);
    }

    /**
     * Handles the "练习题" event; it only hides the chat title bar, like replaceFragment_chat.
     */
    public void replaceFragment() {
        chatFragment2.hideTitleBar();
    }

    public void replaceFragment_chat() {
        chatFragment2.hideTitleBar();
    }


    /**
     * Configures the player before the path is set, so the options and listeners apply to the
     * first connection.
     */
    @SuppressWarnings("deprecation")
    private void initVidio() {
        AVOptions options = new AVOptions();
        // Missing extras default to liveStreaming 1 and mediaCodec 2; live mode also turns on
        // delay optimisation.
        final int isLiveStreaming = getIntent().getIntExtra("liveStreaming", 1);
        // Prepare and frame-read limits are 10 s each; a read-frame timeout reaches
        // mOnErrorListener and starts an automatic retry.
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, isLiveStreaming);
        if (isLiveStreaming == 1) {
            options.setInteger(AVOptions.KEY_DELAY_OPTIMIZATION, 1);
        }

        int codec = getIntent().getIntExtra("mediaCodec", 2);
        options.setInteger(AVOptions.KEY_MEDIACODEC, codec);
        // With 0 the view waits for an explicit start(), which onResume issues.
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, 0);
        mVideoView.setAVOptions(options);

        // Set some listeners
        mVideoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_16_9);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mVideoView.setOnErrorListener(mOnErrorListener);

        mVideoView.setVideoPath(mVideoPath);

    }


    /**
     * Binds views and gives the player box a 16:9 height from the screen width.
     */
    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        id_rl_title = $(R.id.id_rl_title);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Join_group = $(R.id.tv_Join_group);
        im_room_video_off = $(R.id.im_room_video_off);


        btn_one = $(R.id.btn_one);
        btn_two = $(R.id.btn_two);
        btn_three = $(R.id.btn_three);
        selectline1 = $(R.id.selectline1);
        selectline2 = $(R.id.selectline2);
        selectline3 = $(R.id.selectline3);
        viewPager = $(R.id.viewpager);
        viewPager.setNoScroll(false);

        tv_num = $(R.id.tv_num);
        im_zhuan = $(R.id.im_zhuan);
        im_zhuan_fangda = $(R.id.im_zhuan_fangda);
        rl_chat = $(R.id.rl_chat);
        rl_video = $(R.id.rl_video);
        mVideoView = $(R.id.video_view);
        video_bj = $(R.id.video_bj);
        tv_title = $(R.id.tv_title);
        ll_head2 = $(R.id.ll_head2);
        ll_head3 = $(R.id.ll_head3);
        im_fanhui2 = $(R.id.im_fanhui2);
        im_fenxiang2 = $(R.id.im_fenxiang2);
        tv_jiazai = $(R.id.tv_jiazai);
        im_jiazai = $(R.id.im_jiazai);

        int width = OtherUtils.getShieldingWidth(this);
        // Integer division truncates: width 1080 gives 1080 * 9 / 16 = 607.
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
        rl_video.setLayoutParams(params2);
    }

    /**
     * True while the landscape layout is applied; read by the back handlers, the full-screen
     * button and the sensor.
     */
    boolean isFullScreen = false;

    /**
     * 错误重连
     *
     * @param message  错误提示
     * @param canRetry 是否需要可以重连
     */
    private void showToastTips(final String message, boolean canRetry) {
        LogUtil.e("Play==", message);

        if (canRetry) {
            canReconnect = 1;
            im_room_video_off.setVisibility(View.VISIBLE);
            im_jiazai.setVisibility(View.VISIBLE);
            tv_jiazai.setVisibility(View.VISIBLE);
            tv_jiazai.setBackgroundResource(R.drawable.shape_btn_main_k_5dp);
            tv_jiazai.setText("重新加载");
        } else {
            canReconnect = 0;
            sendReconnectMessage();
        }
    }

    /**
     * Shows the "loading" state and reloads the same path after 3000 ms. Clearing pending messages
     * first keeps at most one retry queued however often this runs.
     */
    private void sendReconnectMessage() {
        im_jiazai.setVisibility(View.VISIBLE);
        tv_jiazai.setVisibility(View.VISIBLE);
        tv_jiazai.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
        tv_jiazai.setText("正在加载...");
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 3000);
    }

    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    /**
     * Runs on the main looper, so the view calls inside act on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MESSAGE_ID_RECONNECTING) {
                return;
            }

            // With no network it toasts and queues another try, repeating every 3 s until a
            // connection exists or onDestroy clears the queue.
            if (!NetworkStateUtil.instance().isNetworkConnected(App.getContext())) {
                ToastUtil.show(App.getContext(), "网络不给力");
                sendReconnectMessage();
                return;
            }
            mVideoView.setVideoPath(mVideoPath);
            mVideoView.start();
        }
    };

    /**
     * Switches between the full-window landscape player and the portrait 16:9 box with chat and
     * title visible. Orientations other than landscape or portrait change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.e("全屏2  竖屏==1", newConfig.orientation + "");

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            LogUtil.show("设置成横屏");
            fullscreen(true);
            // Paved-parent fills the whole window, unlike the 16:9 ratio used in portrait.
            mVideoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);
            rl_chat.setVisibility(View.GONE);
            id_rl_title.setVisibility(View.GONE);
            LogUtil.e("横屏Width", "" + RelativeLayout.LayoutParams.MATCH_PARENT + "");
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params2.setMargins(0, 0, 0, 0);
            rl_video.setLayoutParams(params2);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            isFullScreen = true;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            LogUtil.show("设置成竖屏");
            fullscreen(false);
            mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Same 16:9 sizing as initView; width 720 gives height 405.
            int width = OtherUtils.getShieldingWidth(this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width, height);
            rl_video.setLayoutParams(params2);
            isFullScreen = false;
            rl_chat.setVisibility(View.VISIBLE);
            id_rl_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Playback, the wake lock and sensor listening start here and stop in onStop; the detector is
     * created anew each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsActivityPaused = false;
        mVideoView.start();

        mWakeLock.acquire();
        myOrientationDetector = new MyOrientationDetector(this);//只有在Activity  onResume时才开始监听屏幕方向
        myOrientationDetector.enable();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Playback pauses here rather than in onPause, so it continues while the activity is partly
     * covered.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mIsActivityPaused = true;
        mVideoView.pause();
        mWakeLock.release();
        myOrientationDetector.disable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }

        // Drops the shared message list and this room's entry in MainActivity's map so another
        // room starts empty.
        MainActivity.messages_v.clear();
        if (!TextUtils.isEmpty(toChatUsername)) {
            MainActivity.messagesMap.remove(toChatUsername);
        }
        // Stopping playback and clearing both handlers keeps reconnect messages and overlay
        // toggles from running after destruction.
        mVideoView.stopPlayback();
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only logs; returning false leaves the event unhandled here.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            LogUtil.e("Play", "Info");
            return false;
        }
    };

    /**
     * End of stream is treated like a recoverable failure: the offline icon and the reload button
     * appear.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            LogUtil.e("Play", "播放完成");
            canReconnect = 1;
            im_room_video_off.setVisibility(View.VISIBLE);
            im_jiazai.setVisibility(View.VISIBLE);
            tv_jiazai.setVisibility(View.VISIBLE);
            tv_jiazai.setBackgroundResource(R.drawable.shape_btn_main_k_5dp);
            tv_jiazai.setText("重新加载");


        }
    };

    /**
     * Any buffering update counts as data arriving, so the offline icon and reload button go away
     * and reload taps are ignored.
     */
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
            canReconnect = 0;
            im_room_video_off.setVisibility(View.GONE);
            tv_jiazai.setVisibility(View.INVISIBLE);
            im_jiazai.setVisibility(View.INVISIBLE);
        }
    };


    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
            canReconnect = 0;
            LogUtil.e("Play", "链接完成");
            im_room_video_off.setVisibility(View.GONE);
            tv_jiazai.setVisibility(View.INVISIBLE);
            im_jiazai.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Picks between the manual reload button and automatic retry. Code -1 changes no UI, and the
     * default case covers codes not listed. Returning true marks every error as handled here.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            LogUtil.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case PLMediaPlayer.ERROR_CODE_INVALID_URI:
                    showToastTips("无效的播放地址 ！", true);
                    break;
                case PLMediaPlayer.ERROR_CODE_404_NOT_FOUND:
                    showToastTips("未找到资源 ！", true);
                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_REFUSED:
                    showToastTips("连接错误", true);

                    break;
                case PLMediaPlayer.ERROR_CODE_CONNECTION_TIMEOUT:
                    showToastTips("连接超时 ！", true);

                    break;
                case PLMediaPlayer.ERROR_CODE_EMPTY_PLAYLIST:
                    showToastTips("空的播放列表 ！", true);

                    break;
                case PLMediaPlayer.ERROR_CODE_STREAM_DISCONNECTED:
                    showToastTips("断开连接 ！", true);

                    break;
                case PLMediaPlayer.ERROR_CODE_IO_ERROR:
                    showToastTips("网络IO错误 ！", true);

                    break;
                case PLMediaPlayer.ERROR_CODE_UNAUTHORIZED:
                    showToastTips("未经授权的错误 ！", true);

                    break;
                case PLMediaPlayer.ERROR_CODE_PREPARE_TIMEOUT:
                    showToastTips("请求超时 ！", true);

                    break;
                case PLMediaPlayer.ERROR_CODE_READ_FRAME_TIMEOUT:
                    showToastTips("读帧超时 ！", false);
                    break;
                case -1:
                    break;
                default:
                    showToastTips("未知错误 ！", true);
                    break;
            }
            return true;
        }
    };

    /**
     * Hides the status bar and navigation bar and lets the window extend past screen limits;
     * onPortrait undoes each step in turn.
     */
    public void onLandscape() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    public void onPortrait() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * In full screen, back returns to portrait and is consumed, so onBackPressed is not reached;
     * otherwise the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
            canChanged = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * super is not called: the chat fragment handles back first, and the activity finishes here
     * only when EasyUtils.isSingleActivity returns true.
     */
    @Override
    public void onBackPressed() {
        LogUtil.e("msg", "onBackPressed" + isFullScreen);
        chatFragment2.onBackPressed();
        if (EasyUtils.isSingleActivity(this)) {
            finish();
        }
    }

    /**
     * The same chat room keeps this instance; a different room finishes it and starts a fresh one
     * with the new intent. Without ClassRoomInfo in the intent, the current room is compared with
     * itself and the instance stays.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        ClassRoomInfo newInfo = intent.getParcelableExtra("ClassRoomInfo");
        if (newInfo != null) {
            classRoomInfo = newInfo;
        }
        String chatRoomId = classRoomInfo.body.get(0).chatRoomId;
        if (toChatUsername.equals(chatRoomId)) {
            super.onNewIntent(intent);
        } else {
            LogUtil.e("finish", "打开多个");
            finish();
            startActivity(intent);
        }
    }

    /**
     * EventBus calls this on the main thread for each EventMenu post; messages are matched by
     * their exact text, and unknown or empty text is ignored.
     */
    public void onEventMainThread(EventMenu message) {
        if (TextUtils.isEmpty(message.getMsg())) {
            return;
        }
        if ("练习题".equals(message.getMsg())) {
            LogUtil.e("msg", "练习题");
            replaceFragment();
        } else if ("收键盘".equals(message.getMsg())) {
            OtherUtils.hideKeyboard(this);
        } else if ("聊天".equals(message.getMsg())) {
            replaceFragment_chat();
        } else if ("直播结束".equals(message.getMsg())) {
            LogUtil.e("查评分", "onEvent直播结束");

            // lastBackPressTime doubles as the time of the last "直播结束" event that went on. An
            // event within 2 s of it is dropped; otherwise the time is recorded and the event
            // reaches the dialog and canCheck test. Example: events at 10 000 and 11 000 ms; the
            // first goes on and the second is dropped.
            if (lastBackPressTime >= System.currentTimeMillis() - 2000) {
                LogUtil.e("查评分", "还在两秒内不能查");
            } else {
                lastBackPressTime = System.currentTimeMillis();
                // Rating is checked only when no rating dialog is open and no query is pending.
                if (!dialog.isShowing() && canCheck) {
                    canCheck = false;
                    selectMessageColler();
                } else {
                    LogUtil.e("查评分", "不能查");
                }
            }
        }
    }

    /**
     * Asks the server whether the user may still rate this lesson; commentstate 0 opens the rating
     * dialog.
     */
    private void selectMessageColler() {
        // Both ids come from initData; without them no request is sent.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(timeTableId)) {
            LogUtil.e("msg", "数据没有初始化");
            return;
        }
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("timeTableid", timeTableId);
        params.put("courseLiveid", cid);
        HttpUtil.post(ClassroomActivity2.this, "https://api.classroom.example/json/selectMessagecoller.htm", params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e("查评分result", json);
                SelectMessageCollerInfo selectMessageCollerInfo = JsonUtil.parseJsonToBean(json, SelectMessageCollerInfo.class);
                if (selectMessageCollerInfo != null) {
                    // Reads the first body entry, so the reply must contain at least one.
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
                // Set again on every parsed or unparsed reply, and in onError, so a later "直播结束"
                // event can check again.
                canCheck = true;
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtil.e("查评分onError", error);
                canCheck = true;
            }
        });
    }

    /**
     * The four star values and text come back through the listener and go straight to
     * getMessageColler.
     */
    private void showDialog() {

        dialog.show(new MyDialogEstimate.OnValueListener() {
            @Override
            public void getStarValur(int star1, int star2, int star3, int star4, String content) {
                LogUtil.e("star1", star1 + "");
                LogUtil.e("star2", star2 + "");
                LogUtil.e("star3", star3 + "");
                LogUtil.e("star4", star4 + "");
                LogUtil.e("content", content);
                getMessageColler(star1, star2, star3, star4, content);
            }
        });

    }

    /**
     * Sends the rating; star1 to star4 go under the keys contents, Lattitude, assistantHelp and
     * videoFluency.
     */
    private void getMessageColler(int star1, int star2, int star3, int star4, String content) {
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("timeTableid", timeTableId);
        params.put("courseLiveid", cid);
        params.put("contents", star1);
        params.put("Lattitude", star2);
        params.put("assistantHelp", star3);
        params.put("videoFluency", star4);
        params.put("comment", content);
        HttpUtil.post(ClassroomActivity2.this, "https://api.classroom.example/json/getMessagecoller.htm", params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e("result", json);
                final SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                if (info != null) {
                    // The toast is posted to the main thread, which works whichever thread
                    // HttpUtil calls back on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(ClassroomActivity2.this, info.msg);
                        }
                    });
                } else {
                    LogUtil.e("Json解析失败", "评论Json");
                }
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtil.e("msg", error);
            }
        });
    }

    /**
     * Cancelling before posting keeps a single pending toggle. t is the delay in ms; onStart
     * passes 3000.
     */
    private void show_or_hidden(int t) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, t);
    }

    long lastBackPressTime = 0;
    String cid;

    String qUrl, questionUrl;
    String timeTableId;

    String oid;

    ClassRoomInfo classRoomInfo;
    /**
     * 1 while the reload button is shown; starts at 1, so a reload tap before any error also
     * refetches details.
     */
    private int canReconnect = 1;

    /**
     * Both the sum and the text update run on the main thread; add_num may be negative. Example:
     * 10 members and add_num -1 shows 9.
     */
    public void setTv_num(final int add_num) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                memberNumber += add_num;
                tv_num.setText(memberNumber + "");
            }
        });
    }

    /**
     * Lets the user type another stream address; the new path replaces mVideoPath, so later
     * reconnects use it too.
     */
    private void showDialogBZ() {
        MyDialogEditText dialog = new MyDialogEditText(this, "修改地址");

        dialog.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String value) {
                LogUtil.e("valur", value);
                if (TextUtils.isEmpty(value)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(App.getContext(), "请输入地址");
                        }
                    });
                } else {
                    mVideoPath = value;
                    mVideoView.setVideoPath(mVideoPath);
                    mIsActivityPaused = false;
                    mVideoView.start();

                    mWakeLock.acquire();
                }
            }
        });
    }

    /**
     * Members open the group page at once; otherwise isInvitation "1" asks for a code, and any
     * other value applies with an empty code.
     */
    private void joinGroup(String isMember, String isInvitation, String sid) {
        LogUtil.e("ROOMisMember", isMember);
        LogUtil.e("ROOMisInvitation", isInvitation + "");
        LogUtil.e("ROOMsid==", sid + "");
        if (!TextUtils.isEmpty(isMember) && isMember.equals("1")) {
            Intent intent = new Intent(this, CircleDetailsActivity.class);
            intent.putExtra("sid", sid);
            startActivity(intent);
            return;
        }
        if ("1".equals(isInvitation)) {
            showDialog(sid);
        } else {
            httpYqm("", sid);
        }
    }

    /**
     * The code field accepts digits only and at most six characters.
     */
    private void showDialog(final String sid) {

        MyDialogEditText dialog = new MyDialogEditText(this, "邀请码");
        dialog.et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        dialog.et_content.setFilters(filters);

        dialog.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String value) {
                LogUtil.e("valur", value);
                if (TextUtils.isEmpty(value)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(App.getContext(), "请输入邀请码");
                        }
                    });
                } else {
                    httpYqm(value, sid);
                }
            }
        });
    }

    /**
     * The loading dialog shown here is dismissed on every path: parse failure, success and error.
     */
    private void httpYqm(String value, final String sid) {
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        loadingDialog.show();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("invitation", value);
        HttpUtil.post(this, "https://api.classroom.example/json/applySocialCircleV2.htm", params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e("申请小组result", json);
                final SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("Json解析失败", "申请小组");
                    loadingDialog.dismiss();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                });
                // Status "1" means the request succeeded: other screens are told through EventBus,
                // then the group page opens.
                if (info.status.equals("1")) {
                    EventBus.getDefault().post(new EventInXiaoZu("加入圈子了"));
                    Intent intent = new Intent(ClassroomActivity2.this, CircleDetailsActivity.class);
                    intent.putExtra("sid", sid);
                    startActivity(intent);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String error) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 分享的方法
     */
    private void shareTo() {
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {

            }
        });
        // An empty summary falls back to the title, and to "." when the title is empty as well;
        // the result stays in sharezy for later shares.
        if (TextUtils.isEmpty(sharezy)) {
            if (TextUtils.isEmpty(shareTitle)) {
                sharezy = ".";
            } else {
                sharezy = shareTitle;
            }
        }
        // Without an image address the bundled dongkang drawable is shared instead.
        if (TextUtils.isEmpty(shareImg)) {
            mShareBusiness.setContent(shareTitle, sharezy, shareUrl, R.drawable.dongkang);
            LogUtil.e("img1", "没图");
        } else {
            mShareBusiness.setContent(shareTitle
                    , sharezy
                    , shareUrl, shareImg);
            LogUtil.e("img1", "有图" + shareImg);
        }
        mShareBusiness.openSharePanel();
    }

    /**
     * Forwards results to UMShareAPI so share callbacks complete after the share screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps the tab buttons in step when the user swipes pages.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * 当新的页面被选中时调用
         */
        @Override
        public void onPageSelected(int position) {
            // The keyboard is hidden on every page change, so typing on the ask page does not
            // leave it open elsewhere.
            OtherUtils.hideKeyboard(ClassroomActivity2.this);
            switch (position) {
                case TAB_0:
                    initBtnColor(0);
                    break;
                case TAB_1:
                    initBtnColor(1);
                    break;
                case TAB_2:
                    initBtnColor(2);
                    break;
            }
        }
    }

    /**
     * Clears every tab, then marks the chosen one, moves the pager without smooth scrolling and
     * colours the labels. A position outside 0..2 leaves all tabs unselected and the page
     * unchanged.
     */
    private void initBtnColor(int position) {
        roomAskFragment.setCursorVisible();
        btn_one.setSelected(false);
        btn_two.setSelected(false);
        btn_three.setSelected(false);
        if (position == 0) {
            btn_one.setSelected(true);
            viewPager.setCurrentItem(0, false);
            selectline1.setVisibility(View.VISIBLE);
            selectline2.setVisibility(View.INVISIBLE);
            selectline3.setVisibility(View.INVISIBLE);
            btn_one.setTextColor(OtherUtils.getColor(R.color.main_color));
            btn_two.setTextColor(OtherUtils.getColor(R.color.char_color1));
            btn_three.setTextColor(OtherUtils.getColor(R.color.char_color1));
        } else if (position == 1) {
            btn_two.setSelected(true);
            viewPager.setCurrentItem(1, false);
            selectline1.setVisibility(View.INVISIBLE);
            selectline2.setVisibility(View.VISIBLE);
            selectline3.setVisibility(View.INVISIBLE);
            btn_one.setTextColor(OtherUtils.getColor(R.color.char_color1));
            btn_two.setTextColor(OtherUtils.getColor(R.color.main_color));
            btn_three.setTextColor(OtherUtils.getColor(R.color.char_color1));
        } else if (position == 2) {
            btn_three.setSelected(true);
            viewPager.setCurrentItem(2, false);
            selectline1.setVisibility(View.INVISIBLE);
            selectline2.setVisibility(View.INVISIBLE);
            selectline3.setVisibility(View.VISIBLE);
            btn_one.setTextColor(OtherUtils.getColor(R.color.char_color1));
            btn_two.setTextColor(OtherUtils.getColor(R.color.char_color1));
            btn_three.setTextColor(OtherUtils.getColor(R.color.main_color));
        }
    }

    /**
     * Refetches course details by cid and replays the stream with the address the new data gives,
     * using the same source rule as initData. Only classRoomInfo and the stream change; title and
     * member count stay as they were.
     */
    private void toLIve() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("cid", cid);
        loadingDialog.show();
        LogUtil.e("直播详情url", "https://api.classroom.example/json/courseliveV2.htm");
        HttpUtil.post(this, "https://api.classroom.example/json/courseliveV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("直播详情", json);
                ClassRoomInfo newInfo = JsonUtil.parseJsonToBean(json, ClassRoomInfo.class);
                if (newInfo != null) {
                    classRoomInfo = newInfo;
                    if ("1".equals(classRoomInfo.body.get(0).source)) {//阿里云
                        mVideoPath = classRoomInfo.body.get(0).aliyunLive.flvUrl;
                    } else {//七牛
                        mVideoPath = classRoomInfo.body.get(0).qiniuLive.flvUrl;
                    }
                    mVideoView.setVideoPath(mVideoPath);
                    mIsActivityPaused = false;
                    mVideoView.start();

                    mWakeLock.acquire();
                } else {
                    // When the reply is not a ClassRoomInfo, it is parsed as SimpleInfo so the
                    // server message can be logged, falling back to the raw JSON.
                    SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                    LogUtil.e("直播详情jSON解析失败", info != null ? info.msg : json);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String error) {
                loadingDialog.dismiss();
            }
        });
    }
}
