/*
 * Shows the launch screen, plays a scale animation and then routes the user once, to the agreement
 * dialog, login or the main screen. onCreate drops launches that only bring an existing task
 * forward. It then registers for EventBus events, reads the stored uid and fills screen-derived
 * sizes in Constants. onResume starts the animation, and the animation's end calls tiao() once,
 * guarded by isTiao. tiao() picks the target from first-launch, version, uid and status values
 * read through PrefUtil. onDestroy cancels the animation and unregisters from EventBus.
 */
package com.lanranor.dongkang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.lanranor.dongkang.info.ThirdEvent;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogOnce;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.VersionUtil;

import de.greenrobot.event.EventBus;

/**
 * 启动图
 */
public class SplashActivity extends BaseActivity {
    /**
     * 是否还未跳转
     */
    boolean isTiao = true;

    View rl_splash;
    private boolean complete;
    private boolean third;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so that BaseActivity.onCreate already sees
        // them.
        isSplash = true;
        this.isSetStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        int flags = getIntent().getFlags();
        // Android sets this flag when the launch only brings an existing task forward, so
        // finishing here leaves the running screen in front instead of starting the flow again.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //防止从桌面重复起来
            finish();
            return;
        }

        LogUtil.e(TAG, "onCreate");
        init();
        initConfig();
    }

    /**
     * 根据首次启动、版本和登录状态跳转
     */
    private void tiao() {
        boolean isFirstAccess = PrefUtil.getBoolean("isFirstAccess", true, this);
        String version_code = PrefUtil.getString("version_code", "", this);
        // Starts true, so an empty stored version also counts as changed; it becomes false only
        // when the stored version equals the current version name.
        boolean isChanged = true;
        if (!TextUtils.isEmpty(version_code)) {
            String versionName = VersionUtil.getName(this);
            if (!version_code.equals(versionName)) {
                // On a version change, all rows are deleted through aiDao on a separate thread,
                // without waiting for it to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        App.getDBAI().aiDao().deleteAll();
                    }
                }).start();
            } else {
                isChanged = false;
            }
        }
        LogUtil.e(TAG, "isFirstAccess=" + isFirstAccess);
        if (isFirstAccess || isChanged) {
            // Dismissing the dialog finishes the splash. Accepting it stores both values, so the
            // next launch with the same version skips this branch, and then opens GuideActivity.
            MyDialogOnce strictlyDialog = new MyDialogOnce(this);
            strictlyDialog.showNoAnimat();
            strictlyDialog.setOnDialogListener(new MyDialogOnce.OnDialogListener() {
                @Override
                public void onDismiss() {
                    finish();
                }

                @Override
                public void onClick() {
                    //第一次进入app的标识
                    PrefUtil.putBoolean("isFirstAccess", false, SplashActivity.this);
                    PrefUtil.putString("version_code", VersionUtil.getName(SplashActivity.this), SplashActivity.this);
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    intent.putExtra("comefrom", "splash");
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            long uid = PrefUtil.getLong("uid", 0, App.getContext());

            // 0 is the default when no uid is stored, so this case goes to the login screen.
            if (uid == 0) {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                intent.putExtra("className", "first");
                // NEW_TASK with CLEAR_TASK makes the login screen the only activity in a new task,
                // so back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                AnimUtil.fastOpen(SplashActivity.this);
            } else {
                // Both keys are per user; uid 42 reads isThird42 and isThirdSuccess42, and isThird
                // without isThirdSuccess sends the user to login.
                boolean isThirdSuccess = PrefUtil.getBoolean("isThirdSuccess" + uid, false, this);
                boolean isThird = PrefUtil.getBoolean("isThird" + uid, false, this);
                if (isThird && !isThirdSuccess) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.putExtra("className", "first");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    AnimUtil.fastOpen(SplashActivity.this);
                } else if (PrefUtil.getLong("assessStatus", 0, App.getContext()) == 1) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.putExtra("className", "first");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    AnimUtil.fastOpen(SplashActivity.this);
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    AnimUtil.fastOpen(SplashActivity.this);
                }
            }
        }
    }

    private void init() {
        EventBus.getDefault().register(this);
        // Sets the uid field inherited from BaseActivity; tiao() reads the stored value again
        // rather than using this field.
        uid = PrefUtil.getLong("uid", 0, SplashActivity.this);
        initView();
    }

    private void initView() {
        LogUtil.e(TAG, "initView");
        rl_splash = (findViewById(R.id.rl_splash));
    }

    private void initConfig() {
        //获取屏幕的宽和高
        Constants.screenWidth = DensityUtil.getScreenWidth(this);
        Constants.screenHeight = DensityUtil.getScreenHeight(this);
        //获取启动宣传图片高度
        float v = getResources().getDimension(R.dimen.overview_panel);
        int deleteHeight = DensityUtil.dp2px(SplashActivity.this, 50);
        // A 16:9 height from the screen width: with Constant.screenWidth at 1080, 1080/16*9 is
        // 607.5, which rounds to 608, and videoHeight adds 1 to give 609.
        Constants.itemHeight = Math.round(Constant.screenWidth / 16f * 9f);
        Constants.overviewHeight = Constant.screenHeight - deleteHeight - (int) v;
        Constants.videoHeight = Math.round(Constant.screenWidth / 16f * 9f) + 1;
    }


    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Runs on every resume, so the animation restarts each time, but isTiao lets the routing
        // happen only once.
        initDong();

    }

    private void initDong() {
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
        animation.setDuration(1500);
        //设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        animation.setFillAfter(true);
        rl_splash.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {//添加动画监听
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.e(TAG, "动画结束isTiao" + isTiao);
                if (isTiao) {
                    // Cleared before tiao() runs, so a later end event, such as one after a resume
                    // restarts the animation, cannot route twice.
                    isTiao = false;
                    tiao();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


    @Override
    protected void onDestroy() {


        super.onDestroy();
        if (rl_splash != null) {
            // Frees a bitmap only if rl_splash is an ImageView holding a BitmapDrawable; for any
            // other view it does nothing.
            recycleImageView(rl_splash);
            if (rl_splash.getAnimation() != null)
                rl_splash.getAnimation().cancel();
        }

        EventBus.getDefault().unregister(this);
    }

    public static void recycleImageView(View view) {
        if (view == null) return;

        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            Drawable drawable = iv.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    // The image is cleared before recycling so the view never draws a recycled
                    // bitmap.
                    iv.setImageBitmap(null);
                    bmp.recycle();
                }
            }
        }
    }

    /**
     * Called by EventBus on the main thread; it only stores the two flags and logs them.
     */
    public void onEventMainThread(ThirdEvent thirdEvent) {

        complete = thirdEvent.isComplete();//是否完善过资料
        third = thirdEvent.isThird();//完善是否通过
        LogUtil.e("是否完善了资料", complete + " " + third);
    }


    private void tryRecycleAnimationDrawable(AnimationDrawable animDrawable) {
        // Stops playback before recycling so no frame is drawn after its bitmap is freed; clearing
        // the callbacks detaches each frame and the drawable from their view.
        if (animDrawable != null) {
            // this will stop playing frame
            animDrawable.stop();

            // each frame of animDrawable should be recycled
            for (int i = 0; i < animDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animDrawable.getFrame(i);

                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }

                frame.setCallback(null);
            }
            animDrawable.setCallback(null);
        }
    }


    /**
     * Empty and without a super call, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
