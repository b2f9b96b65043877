/*
 * Loads one interpretation report by its id and shows the author, a column of voice recording
 * rows, tag lists, attached images and, when present, the user's comment. initView binds views,
 * initHttp fetches the report, and initData fills the screen only after the JSON parses; initHttp
 * runs again after a successful comment so the screen shows the new comment. The voice rows share
 * recordings, iv_voices and mPosition, so the row that is playing can be found and stopped before
 * another starts, and finishing one recording starts the next. transXY slides the bottom panel by
 * a detail height that initData measures 100 ms after filling the views. Commenting goes
 * showDialogHttp, then showDialog, then pingjia.
 */
package com.lanranor.dongkang.ui.report;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MeteDateListinfo;
import com.lanranor.dongkang.info.ReportReviewAdminInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.report.ReportSubmitAdapter;
import com.lanranor.dongkang.ui.fenda.MediaManage;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogReportComment;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyReportDetailsNewActivity extends BaseActivity {

    /**
     * Used only by playSound, to refuse playback while offline.
     */
    private NetworkStateUtil net;
    LoadingDialog loadingDialog;
    private String id;
    TextView tv_Overall_title;
    ImageView im_fanhui;
    ScrollView scroll_view;
    TextView tv_name;
    ImageView im_avatar;
    LinearLayout ll_root;
    TextView tv_qupingjia;
    LinearLayout ll_scroll;
    ReportReviewAdminInfo info;
    TextView tv_label;
    RelativeLayout rl_add_2;
    TagFlowLayout id_fl_label1;
    TagFlowLayout id_fl_label2;
    GridView grid_view;
    LinearLayout ll_pj;
    ImageView im_user_avatar;
    TextView tv_user_name;
    TextView tv_time;
    TextView tv_bz_pl;
    TagFlowLayout id_fl_label1_pl;
    /**
     * Index into recordings and iv_voices of the row whose playback was last started, or -1 when
     * none; palyAndDong compares it with the tapped index.
     */
    int mPosition = -1;
    /**
     * Copy of the first body entry's voice list, rebuilt in initData; its indices line up with
     * iv_voices and with the rows added to ll_root.
     */
    List<ReportReviewAdminInfo.VideoListBean> recordings = new ArrayList<>();
    ArrayList<ImageView> iv_voices = new ArrayList<>();
    RelativeLayout rl_an;
    RelativeLayout id_rl_sign;
    LinearLayout id_ll_bottom;
    LinearLayout id_ll_data_head;
    TextView tv_bz;
    /**
     * Main-thread handler for the 100 ms delayed measurements and layout changes and for starting
     * frame animations.
     */
    private Handler mHandler = new Handler();
    /**
     * Whether the detail panel counts as open; it flips only at the end of the delayed runnable
     * after each transXY animation, so a tap before then still sees the old state.
     */
    boolean isOpen = false;
    /**
     * Measured height of id_rl_sign, captured in initData's delayed runnable; transXY uses it both
     * as the slide distance and as the height added or removed.
     */
    private int mHeight;
    private boolean isFirst = true;
    /**
     * Height of id_ll_data_head measured before mHeight was added to it; opening the panel sets
     * all four containers back to this value.
     */
    private int rootViewHeight;
    private int id_ll_bottomHieght;
    int pingH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report_details_new);
        // initView must run first, because it reads the id extra and binds the views that the HTTP
        // callback and the listeners use.
        initView();
        initHttp();
        initListener();
    }

    private void initView() {
        pingH = OtherUtils.getShieldingHeight(this);
        LogUtil.e("屏高==",""+pingH);
        net = NetworkStateUtil.instance();
        loadingDialog = LoadingDialog.getLoading(this);
        // Sent as the request parameter here and appended to the comment URL in pingjia.
        id = getIntent().getStringExtra("id");

        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("我的解读报告详情");
        im_fanhui = $(R.id.im_fanhui);
        scroll_view = $(R.id.scroll_view);
        // Stays hidden until initData fills it, so it remains hidden if the request fails or the
        // response is rejected.
        scroll_view.setVisibility(View.GONE);//先隐藏控件
        tv_name = $(R.id.tv_name);
        im_avatar = $(R.id.im_avatar);
        tv_label = $(R.id.tv_label);
        tv_qupingjia = $(R.id.tv_qupingjia);

        ll_root = $(R.id.ll_root);

        ll_pj = $(R.id.ll_pj);
        im_user_avatar = $(R.id.im_user_avatar);
        tv_user_name = $(R.id.tv_user_name);
        tv_time = $(R.id.tv_time);
        tv_bz_pl = $(R.id.tv_bz_pl);
        id_fl_label1_pl = $(R.id.id_fl_label1_pl);

        rl_an = $(R.id.rl_an);
        //详情布局
        id_rl_sign = $(R.id.id_rl_sign);
        id_ll_bottom = $(R.id.id_ll_bottom);
        id_ll_data_head = $(R.id.id_ll_data_head);

        grid_view = $(R.id.grid_view);
        id_fl_label1 = $(R.id.id_fl_label1);
        id_fl_label2 = $(R.id.id_fl_label2);
        tv_bz = $(R.id.tv_bz);
        ll_scroll = $(R.id.ll_scroll);
        rl_add_2 = $(R.id.rl_add_2);

    }

    private void initHttp() {
        // Both callbacks dismiss the dialog, so it closes on success and on error.
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        HttpUtil.post(this, "https://api.healthreport.example/json/libSheet.htm",
                map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("我的解读报告详情", result);
                        info = JsonUtil.parseJsonToBean(result, ReportReviewAdminInfo.class);
                        // The response counts only if it parses and body has entries; every later
                        // read uses body.get(0). If the response is rejected, info is cleared so
                        // the comment button does nothing.
                        if (info != null && !info.body.isEmpty()) {
                            initData();
                        } else {
                            info = null;
                            LogUtil.e("我的解读报告详情", "Json解析出错");
                        }

                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception error, String result) {
                        loadingDialog.dismiss();
                    }
                });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_qupingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the comment flow only for a loaded report whose commentStatus is not "1",
                // the same value for which initData shows the existing comment.
                if (info != null) {
                    if (!info.body.get(0).commentStatus.equals("1")) {
                        showDialogHttp();
                    }
                }


            }
        });
        // Toggles the detail panel. The slide takes 700 ms and the layout change follows 100 ms
        // later, so isOpen changes about 800 ms after the tap.
        rl_an.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                transXY(id_ll_bottom);
            }
        });

        TreeObserver(); //键盘打开时滚动scroll_view

    }

    /**
     * 监听布局变化，键盘打开时滚动scroll_view
     */
    private void TreeObserver() {
        id_ll_data_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                // Full root height minus the data head's height. Example: a root of 2000 px and a
                // head of 1200 px give 800 px, which exceeds 200 dp at density 3 (600 px), so this
                // counts as the keyboard being open. The listener fires on every layout pass,
                // including those caused by transXY resizing the containers.
                int taH = id_ll_data_head.getRootView().getMeasuredHeight();
                int roH = id_ll_data_head.getMeasuredHeight();//挣到的控件的高度，不包括状态栏
                int errorSH = taH - roH;
                LogUtil.e("initListener", "" + errorSH);

                //当键盘打开时高度大于200dp
                if (errorSH > DensityUtil.dp2px(MyReportDetailsNewActivity.this, 200)) {
                    LogUtil.e("initListener", "键盘打开了" + scroll_view.getMeasuredHeight());
                    // The requested distance is the scroll view's pixel height passed through
                    // dp2px; ScrollView.smoothScrollBy stops at the end of the content, so this
                    // scrolls toward the bottom.
                    scroll_view.smoothScrollBy(0, DensityUtil.dp2px(MyReportDetailsNewActivity.this, scroll_view.getMeasuredHeight()));
                } else {
                    LogUtil.e("initListener", "键盘关闭了");

                }
            }
        });
    }

    /**
     * 动画展开隐藏详情布局
     */
    public void transXY(View viewById) {
        ObjectAnimator animator;
        // When the panel is open, the view moves from mHeight back to 0; when it is closed, the
        // view moves from 0 down by mHeight, and id_rl_sign is made visible before the slide
        // starts.
        if (isOpen) {
            animator = ObjectAnimator.ofFloat(viewById, "translationY", mHeight, 0);
        } else {
            animator = ObjectAnimator.ofFloat(viewById, "translationY", 0, mHeight);
            id_rl_sign.setVisibility(View.VISIBLE);

        }
        animator.setDuration(700);
        animator.start();
        // The listener is added after start(), but the end callback still fires because the
        // animation runs on later frames.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                //延迟设置布局
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ViewGroup.LayoutParams params = id_ll_data_head.getLayoutParams();
                        ViewGroup.LayoutParams paramsScroll = scroll_view.getLayoutParams();
                        ViewGroup.LayoutParams llparamsScroll = ll_scroll.getLayoutParams();
                        ViewGroup.LayoutParams rlparams = rl_add_2.getLayoutParams();
                        LogUtil.e(" 动画完rootViewHeight", "" + rootViewHeight);
                        LogUtil.e(" 动画完height", "" + mHeight);
                        LogUtil.e(" 动画完id_ll_bottomHieght", "" + id_ll_bottomHieght);
                        LogUtil.e(" 动画完height1", "" + params.height);
                        LogUtil.e(" 动画完height2", "" + paramsScroll.height);
                        LogUtil.e(" 动画完height3", "" + llparamsScroll.height);
                        LogUtil.e(" 动画完height4", "" + rlparams.height);
                        // Example with rootViewHeight 1500 and mHeight 400. Closing adds 400 to
                        // the head, scroll and inner heights and sets rl_add_2 to the bottom
                        // height plus 400. Opening sets all four to 1500. INVISIBLE hides
                        // id_rl_sign but keeps its space.
                        if (isOpen) {
                            LogUtil.e(" 打开-关闭", "" + mHeight);
                            params.height = params.height + mHeight;
                            paramsScroll.height = paramsScroll.height + mHeight;
                            llparamsScroll.height = llparamsScroll.height + mHeight;
                            rlparams.height = id_ll_bottomHieght + mHeight;

                            id_rl_sign.setVisibility(View.INVISIBLE);
                        } else {
                            LogUtil.e(" 关闭-打开", "" + mHeight);
                            params.height = rootViewHeight;
                            paramsScroll.height = rootViewHeight;
                            llparamsScroll.height = rootViewHeight;
                            rlparams.height = rootViewHeight;

                        }

                        rl_add_2.setLayoutParams(rlparams);
                        scroll_view.setLayoutParams(paramsScroll);
                        ll_scroll.setLayoutParams(llparamsScroll);
                        id_ll_data_head.setLayoutParams(params);

                        // Flipped only here, after the new heights are applied.
                        isOpen = !isOpen;

                    }
                }, 100);


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void initData() {

        // Every field shown comes from the first body entry.
        tv_name.setText(info.body.get(0).aTrueName);
        ImageUtil.showCircle(im_avatar, info.body.get(0).auserImg);
        // With no voice list, no voice rows are added; the rest is still filled.
        //添加语音数据
        recordings.clear();
        if (info.body.get(0).videoList != null) recordings.addAll(info.body.get(0).videoList);
        // initData runs again after a comment is saved, so the old rows and image references are
        // cleared first to keep the indices aligned with recordings.
        iv_voices.clear();
        ll_root.removeAllViews();
        for (int i = 0; i < recordings.size(); i++) {
            View inflate = View.inflate(App.getContext(), R.layout.item_report_recording, null);
            // This local im_avatar hides the field of the same name and refers to the row's
            // avatar.
            final ImageView im_avatar = inflate.findViewById(R.id.iv_expert_touxiang);
            final ImageView iv_voice = inflate.findViewById(R.id.id_iv_voice);
            View view_bj = inflate.findViewById(R.id.view_bj);
            ImageUtil.showCircle(im_avatar, info.body.get(0).auserImg);
            // The time string is parsed as a float to set the row width; a non-numeric value
            // throws NumberFormatException.
            voiceExtend(view_bj, Float.valueOf(recordings.get(i).time));
            FrameLayout ll_voice_kuang = inflate.findViewById(R.id.ll_voice_kuang);
            iv_voices.add(iv_voice);
            // Copied into a final local so each row's listener keeps its own index.
            final int p = i;
            ll_voice_kuang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行单条播放语音
                    LogUtil.e("点击第几个", "" + p);
                    palyAndDong(recordings.get(p).url, p);
                }
            });
            ll_root.addView(inflate);

        }

        //显示评价状态
        if (info.body.get(0).commentStatus.equals("1")) {
            ll_pj.setVisibility(View.VISIBLE);
            LogUtil.e("msg", "显示评论");
            ImageUtil.showCircle(im_user_avatar, info.body.get(0).userImg);
            tv_user_name.setText(info.body.get(0).trueName);
            tv_time.setText(info.body.get(0).commentDate);
            tv_bz_pl.setText(info.body.get(0).comment);
            // Tag names are shown in server order; the same pattern is used for libr, libq and
            // accessory below.
            final List<ReportReviewAdminInfo.PjsBean> pjs = info.body.get(0).pjs;
            ArrayList<String> pjs1 = new ArrayList<>();
            for (int i = 0; i < pjs.size(); i++) {
                pjs1.add(pjs.get(i).name);
            }
            id_fl_label1_pl.setAdapter(new TagAdapter<String>(pjs1) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView view = (TextView) View.inflate(App.getContext(), R.layout.report_reason_item2, null);
                    view.setText(o);
                    return view;
                }
            });
            //置灰
            tv_qupingjia.setTextColor(getResources().getColor(R.color.e7));
            tv_qupingjia.setClickable(false);

        } else {
            LogUtil.e("msg", "隐藏评论");
            tv_qupingjia.setClickable(true);
            ll_pj.setVisibility(View.GONE);
            tv_qupingjia.setTextColor(getResources().getColor(R.color.main_color));
        }

        //其他信息填充
        tv_bz.setText(info.body.get(0).bz);
        tv_label.setText(info.body.get(0).a_honor);

        final List<ReportReviewAdminInfo.LibrBean> libr = info.body.get(0).libr;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < libr.size(); i++) {
            list.add(libr.get(i).name);
        }


        id_fl_label1.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView view = (TextView) View.inflate(MyReportDetailsNewActivity.this, R.layout.report_reason_item2, null);
                view.setText(o);
                return view;
            }
        });

        final List<ReportReviewAdminInfo.LibqBean> libq = info.body.get(0).libq;
        ArrayList<String> list2 = new ArrayList<>();
        for (int i = 0; i < libq.size(); i++) {
            list2.add(libq.get(i).name);
        }


        id_fl_label2.setAdapter(new TagAdapter<String>(list2) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView view = (TextView) View.inflate(MyReportDetailsNewActivity.this, R.layout.report_reason_item2, null);
                view.setText(o);
                return view;
            }
        });

        // Only the attachment URLs are passed to the grid adapter.
        List<ReportReviewAdminInfo.AccessoryBean> accessory = info.body.get(0).accessory;
        ArrayList<String> list1 = new ArrayList<>();
        for (int i = 0; i < accessory.size(); i++) {
            list1.add(accessory.get(i).url);
        }

        ReportSubmitAdapter adapter = new ReportSubmitAdapter(this, list1);
        grid_view.setAdapter(adapter);

        // Runs after a delay so the newly filled views have been measured. It records the detail,
        // head and bottom heights that transXY depends on, then enlarges the scroll view and head
        // by the detail height. Example: a head of 1500 and a detail of 400 give a head of 1900. A
        // toggle before this runs would slide by 0.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams paramsScroll = scroll_view.getLayoutParams();
                ViewGroup.LayoutParams params = id_ll_data_head.getLayoutParams();
                mHeight = id_rl_sign.getMeasuredHeight();
                rootViewHeight = id_ll_data_head.getMeasuredHeight();
                id_ll_bottomHieght = id_ll_bottom.getMeasuredHeight();
                LogUtil.e("根布局高度height", "" + rootViewHeight);
                LogUtil.e("评论和语音高度", "" + id_ll_bottomHieght);
                LogUtil.e("详情高度", "" + mHeight);
                LogUtil.e("scroll_view", "" + scroll_view.getMeasuredHeight());
                LogUtil.e("id_ll_data_head", "" + id_ll_data_head.getMeasuredHeight());

                //控件高度+详情高度
                paramsScroll.height = scroll_view.getMeasuredHeight() + mHeight;

                params.height = id_ll_data_head.getMeasuredHeight() + mHeight;
                id_ll_data_head.setLayoutParams(params);
                scroll_view.setLayoutParams(paramsScroll);
            }
        }, 100);


        // Made visible at once, before the runnable posted above runs, so its measurements see a
        // laid-out scroll view.
        scroll_view.setVisibility(View.VISIBLE);
    }

    /**
     * 按时长对播放语音条目拉伸布局控制
     */
    private void voiceExtend(View view_bj, float floatTime) {
        // Base size is 148 by 36 dp, and the width grows with the recording time. Example: a time
        // of 12 adds 12 × 0.8333333 ≈ 10 dp, so the row is about 158 dp wide, converted to pixels
        // by dp2px.
        FrameLayout.LayoutParams kuang_params = new FrameLayout.LayoutParams(DensityUtil.dp2px(App.getContext(), 148), DensityUtil.dp2px(App.getContext(), 36));
        kuang_params.setLayoutDirection(15);
        int am = DensityUtil.dp2px(App.getContext(), floatTime * 0.8333333f);
        kuang_params.width = kuang_params.width + am;
        view_bj.setLayoutParams(kuang_params);
    }

    /**
     * 播放和停止
     */
    private void palyAndDong(String url, int p) {
        //如果点击的条目正播放
        if (p == mPosition) {
            // Tapping the playing row stops its animation, pauses playback and clears mPosition,
            // so the next tap on it plays again.
            LogUtil.e("msg1", "如果点击的条目正播放,停止播放当前");
            stopDong(iv_voices.get(p));
            MediaManage.pause();
            mPosition = -1;
        } else {
            //点击上一个和停止上一个
            if (mPosition != -1) {
                //如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音
                LogUtil.e("msg2", "如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音");
                // The previous row's animation and playback are stopped before the tapped row
                // starts, so only one row appears active.
                stopDong(iv_voices.get(mPosition));
                mPosition = -1;
                MediaManage.pause();
                playSound(url, p);
            } else {
                //如果没有其他的语音播放，直播播放当前条目语音
                LogUtil.e("msg3", "如果没有其他的语音播放，直播播放当前条目语音");
                playSound(url, p);
            }
        }
    }

    /**
     * 停止显示动画
     */
    private void stopDong(ImageView iv_animation) {
        //获取到启动动画的帧动画
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_animation.getBackground();
        // Acts only while the frame animation is running: the row is reset to the end frame, and
        // stop is called on the drawable captured before the reset.
        if (animationDrawable != null) {
            //不为空并且还在运行时，停止播放动画
            if (animationDrawable.isRunning()) {
                //将播放声音条目的动画控件还原成第一帧
                iv_animation.setBackgroundResource(R.drawable.shengyin_end100);
                //先停止动画
                animationDrawable.stop();
            }
        }
    }

    private void playSound(String url, final int p) {
        // Offline: a toast is shown and nothing changes, including mPosition.
        if (!net.isNetworkConnected(this)) {
            ToastUtil.showL(App.getContext(), "网络不给力");
            return;
        }
        final ImageView iv_voice = iv_voices.get(p);
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("toListen ==", "语音文件路径为空");
        } else {
            // Only URLs containing ".mp3" are played; empty and other URLs are only logged.
            if (!url.contains(".mp3")) {
                LogUtil.e("toListen==", "不是合法的语音文件");
            } else {
                //设置播放动画
                iv_voice.setBackgroundResource(R.drawable.animation_voice);
                //启动动画
                final AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice.getBackground();
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    // The start is posted with zero delay, so it runs on a later pass of the main
                    // message loop, not inside this call.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("msg==", "播放动画");
                            animationDrawable.start();
                        }
                    }, 0);
                    // mPosition is set only when the animation was not already running.
                    mPosition = p;
                } else {
                    LogUtil.e("playSound==", "正在播放");
                }
                MediaManage.playSound(this, url, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Example with 3 recordings: finishing row 1 starts row 2, and finishing
                        // row 2 stops the animation, resets the frame and sets mPosition to -1.
                        if (p >= recordings.size() - 1) {
                            //播放完最后一个条目语音
                            //停止播放
                            animationDrawable.stop();
                            iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                            mPosition = -1;
                        } else {
                            //播放完一个条目停止并播放下一个条目语音
                            stopDong(iv_voices.get(mPosition));
                            playSound(recordings.get(p + 1).url, p + 1);
                        }
                    }
                });
            }
        }
    }

    private void showDialog(final List<MeteDateListinfo.MetesBean> mete) {
        // A null or empty tag list opens no dialog, so nothing is submitted.
        if (mete == null) return;
        if (mete.size() == 0) return;

        // Names keep the order of mete, so the indices the dialog returns index straight back into
        // mete.
        List<String> mNames = new ArrayList<>();
        for (int i = 0; i < mete.size(); i++) {
            mNames.add(mete.get(i).mName);
        }
        MyDialogReportComment myDialogReportComment = new MyDialogReportComment(this, mNames);
        myDialogReportComment.show(new MyDialogReportComment.OnValueListener() {
            @Override
            public void getStarValur(String pingjia, Set<Integer> set) {
                pingjia(mete, pingjia, set);
            }
        });

    }

    private void showDialogHttp() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // Fixed type value for fetching the comment tag options; only the first body entry's metes
        // are used.
        map.put("type", "jdpj");
        HttpUtil.post(this, "https://api.healthreport.example/json/meteDateListByType.htm",
                map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("评价标签result", result);
                        MeteDateListinfo meteDateslist = JsonUtil.parseJsonToBean(result, MeteDateListinfo.class);
                        if (meteDateslist != null) {
                            List<MeteDateListinfo.MetesBean> mete = meteDateslist.body.get(0).metes;
                            showDialog(mete);
                        } else {
                            LogUtil.e("评价标签", "Json解析出错");
                        }

                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception error, String result) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * @param mete    评价标签列表
     * @param pingjia 评价内容
     * @param index1  选中标签的下标
     */
    private void pingjia(List<MeteDateListinfo.MetesBean> mete, String pingjia, Set<Integer> index1) {
        loadingDialog.show();
        //拼接URL
        String url = "https://api.healthreport.example/json/pjLibSheet.htm" + "?id=" + id + "&comment=" + Uri.encode(pingjia);
        for (Integer index : index1) {
            String mid = mete.get(index).mid;
            LogUtil.e(" 标签ID ==", mid + "");
            LogUtil.e(" 评价 ==", mete.get(index).mName);
            url = url + "&options=" + mid;
        }
        LogUtil.e(" 评价url ==", url);

        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("评价result", result);
                SimpleInfo pingjiaInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (pingjiaInfo != null) {
                    ToastUtil.show(App.getContext(), pingjiaInfo.msg);
                    // On status "1", the report is reloaded through initHttp, and initData then
                    // shows the new comment and greys the button.
                    if (pingjiaInfo.status.equals("1")) {
                        ToastUtil.show(App.getContext(), "已评价");
                        initHttp();
                    }
                } else {
                    LogUtil.e("评价", "Json解析出错");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String result) {
                loadingDialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback when the activity is destroyed, so audio does not continue after the
        // screen closes.
        MediaManage.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        MediaManage.pause();
    }
}
