/*
 * Shows one interpretation report, fetched by the id passed in the intent: the reviewer's name and
 * avatar, a column of voice recordings, two tag groups, a remark, an image grid and, for a report
 * already rated, the user's rating. onCreate binds the views, starts the detail request and
 * attaches listeners. A successful response fills the views in initData, which then waits briefly
 * for layout, measures sections to size the voice column, and only then reveals the scroll view.
 * Tapping a recording plays it through MediaManage and animates its speaker icon, and each
 * finished clip starts the next one until the last. The rate button loads tag options, opens a
 * dialog, posts the chosen tags and comment, and reloads the report on success.
 */
package com.lanranor.dongkang.ui.report;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MyReportDetailsActivity extends BaseActivity {
    private NetworkStateUtil net;

    TextView tv_Overall_title;
    ImageView im_fanhui;
    ReportReviewAdminInfo info;
    ScrollView scroll_view;
    LoadingDialog loadingDialog;
    TextView tv_name;
    TextView tv_label;
    ImageView im_avatar;
    LinearLayout ll_root;
    RelativeLayout rl_add_2;
    LinearLayout ll_scroll;

    TextView tv_qupingjia;//  评价按钮
    LinearLayout ll_pj;//  评价隐藏起来
    ImageView im_user_avatar;
    TextView tv_user_name;//  名字
    TextView tv_time;//  时间
    TextView tv_bz_pl;//  评论
    TagFlowLayout id_fl_label1_pl;
    LinearLayout rl_ys;
    RelativeLayout rl_an;  //  查看解读报告    底部
    private String id;
    TagFlowLayout id_fl_label1;
    TagFlowLayout id_fl_label2;
    TextView tv_bz;
    GridView grid_view;
    RelativeLayout id_rl_sign;
    LinearLayout id_ll_bottom;
    /**
     * Height of the rating section (ll_pj), measured in initData; transXY adds it to rl_add_2's
     * height when the report is rated.
     */
    int ll_pj_h;

    /**
     * Voice column height taken from ll_root after layout, possibly enlarged in initData so a
     * short rated page still fills the space; transXY builds rl_add_2's height from it.
     */
    int ll_root_h_new;// 选中了保存的语音长度的高度
    /**
     * Measured height of id_rl_sign; transXY uses it as the slide distance and as extra height
     * while that section is open.
     */
    private int mHeight;

    /**
     * Both heights are read in initData's delayed measurement, after the layout pass.
     */
    private int rootViewHeight;// 整个界面的高度
    private int id_ll_bottomHieght;// 评论和语音的高度

    // 播放声音的下标

    int mPosition = -1;// 声音播放的下标

    /**
     * Copy of the response's recordings; index i here matches iv_voices[i] and the i-th child of
     * ll_root.
     */
    List<ReportReviewAdminInfo.VideoListBean> recordings = new ArrayList<>();//  语音资源集合

    /**
     * Speaker icon of each recording row, so playback code can start or stop the animation for a
     * given index.
     */
    ArrayList<ImageView> iv_voices = new ArrayList<>();

    /**
     * Created as an activity field, so it is bound to the main thread; every delayed UI step below
     * runs there.
     */
    private Handler mHandler = new Handler();


    // 判断展开滑动的距离的旗帜
    boolean isOpen = false; //  关闭

    private boolean isFirst = true;


    /**
     * initView must run before initHttp, because the response callback writes into the views it
     * binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report_details);
        initView();
        initHttp();
        initListener();
    }
    /**
     * Binds every view and reads the report id. The scroll view starts hidden and stays hidden
     * until initData has measured the layout.
     */
    private void initView() {
        net=NetworkStateUtil.instance();
        loadingDialog=LoadingDialog.getLoading(this);
        id=getIntent().getStringExtra("id");
        tv_Overall_title=$(R.id.tv_Overall_title);
        tv_Overall_title.setText("解读报告详情");
        im_fanhui=$(R.id.im_fanhui);
        scroll_view=$(R.id.scroll_view);
        scroll_view.setVisibility(View.INVISIBLE);
        tv_name= $(R.id.tv_name);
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
        id_rl_sign = $(R.id.id_rl_sign);
        id_ll_bottom = $(R.id.id_ll_bottom);
        id_ll_data_head = $(R.id.id_ll_data_head);
        grid_view = $(R.id.grid_view);
        id_fl_label1 = $(R.id.id_fl_label1);
        id_fl_label2 = $(R.id.id_fl_label2);
        tv_bz = $(R.id.tv_bz);
        ll_scroll = $(R.id.ll_scroll);
        rl_add_2 = $(R.id.rl_add_2);
        rl_ys = $(R.id.rl_ys);
    }
    /**
     * Loads the report, both at start and again after a rating is accepted. On a parse result with
     * no body entries, info becomes null, so the rate button and transXY's status check skip their
     * work. The loading dialog is dismissed on success, on parse failure and on error.
     */
    private void initHttp() {
        loadingDialog.show();
        HttpUtil.post(this, "https://api.health-report.example/json/libSheet.htm?id="+id, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("解读报告详情", result);
                info = JsonUtil.parseJsonToBean(result, ReportReviewAdminInfo.class);
                if (info != null && !info.body.isEmpty()) {
                    initData();
                } else {
                    info = null;
                    LogUtil.e("解读报告详情", "Json解析出错");
                }
                loadingDialog.dismiss();

            }
            @Override
            public void onError(Exception ex, String errorMsg) {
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

        // Opens the rating flow only if the report is loaded and its commentStatus is not "1";
        // initData also makes the button unclickable for rated reports.
        tv_qupingjia.setOnClickListener(new View.OnClickListener() {// 去评价
            @Override
            public void onClick(View v) {
                // 查询标签    返回标签数据
                if (info != null) {
                    if (!info.body.get(0).commentStatus.equals("1")) {
                        showDialogHttp();
                    }
                }
            }
        });   // 去评价按钮

        // Opens the full report screen for the same id.
        rl_an.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intentDetails = new Intent(MyReportDetailsActivity.this, SimpleiReportDetailsActivity.class);  //  跳解读报告信息
                intentDetails.putExtra("id",id);
                startActivity(intentDetails);
            }
        });  // 查看解读报告

    }


    /**
     * Toggles a section by sliding the view on translationY between 0 and mHeight over 700 ms.
     * Opening shows id_rl_sign and, 20 ms later, grows rl_add_2 to hold the voice column, the slid
     * section and 16dp, plus the rating section when rated. Closing slides back; after the
     * animation ends, rl_add_2 shrinks to voice column plus rating section plus 14dp and
     * id_rl_sign is hidden. isOpen flips only 20 ms after the animation ends, so a call made while
     * it runs takes the same direction again.
     */
    public void transXY(final View view) {//  执行展开或缩放动画
        ObjectAnimator animator;
        if (isOpen == true) {
            animator = ObjectAnimator.ofFloat(view, "translationY", mHeight, 0);
        } else {//  打开
            animator = ObjectAnimator.ofFloat(view, "translationY", 0, mHeight);
            id_rl_sign.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = rl_add_2.getLayoutParams();
                    // Example at density 3: ll_root_h_new 300, ll_pj_h 200, mHeight 150 and 16dp =
                    // 48 px give 698 px for a rated report, or 498 px for an unrated one.
                    if (info != null && info.body.get(0).commentStatus.equals("1")) {//  已评价
                        layoutParams.height = ll_root_h_new + ll_pj_h + mHeight + DensityUtil.dp2px(App.getContext(),16);
                    } else {//  未评价
                        layoutParams.height = ll_root_h_new + mHeight + DensityUtil.dp2px(App.getContext(),16);//  显示所有的
                    }
                    rl_add_2.setLayoutParams(layoutParams);

                }
            }, 20);
        }

        animator.setDuration(700);
        animator.start();

        // The listener is attached right after start(), which still works because the animation's
        // frames and its end callback come on later main-thread messages.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isOpen == true) {
                            ViewGroup.LayoutParams layoutParams = rl_add_2.getLayoutParams();
                            layoutParams.height = ll_root_h_new + ll_pj_h + DensityUtil.dp2px(App.getContext(),14);
                            rl_add_2.setLayoutParams(layoutParams);
                            id_rl_sign.setVisibility(View.INVISIBLE);
                        }

                        // The flip runs for both directions, after the closing resize, so the next
                        // call reverses the motion.
                        isOpen = !isOpen;
                    }
                }, 20);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    RelativeLayout id_ll_data_head;  //  头部数据滑动顶部
    /**
     * Requires info to be non-null with at least one body entry; only body.get(0) is read.
     */
    private void initData() {  //  数据填充
        tv_name.setText(info.body.get(0).aTrueName);
        ImageUtil.showCircle(im_avatar, info.body.get(0).auserImg);   //   圆形图片
        // Only the voice list is built when at least one recording exists. The comment section,
        // the tags, the images and the final reveal of the scroll view always run.
        if (info.body.get(0).videoList != null && !(info.body.get(0).videoList.size() == 0)) {//  语音
            // All three collections are cleared first, so a reload after rating rebuilds the rows
            // instead of appending duplicates.
            recordings.clear();
            recordings.addAll(info.body.get(0).videoList);
            iv_voices.clear();
            ll_root.removeAllViews();
            for (int i = 0; i < info.body.get(0).videoList.size(); i++) {
                View item = View.inflate(App.getContext(), R.layout.item_report_recording, null);
                ImageView id_iv_voice = (ImageView) item.findViewById(R.id.id_iv_voice);//  小喇叭加上的
                View view_bj = item.findViewById(R.id.view_bj);//  添加在语音背景的
                // The duration string is parsed with Float.valueOf, which throws
                // NumberFormatException on text that is not a number.
                voiceExtend(view_bj, Float.valueOf(recordings.get(i).time));
                View line_1 = item.findViewById(R.id.line_1);
                View line_2 = item.findViewById(R.id.line_2);
                // Connector lines are hidden above the first row and below the last; with a single
                // recording both are hidden.
                if (i == 0) {
                    line_1.setVisibility(View.INVISIBLE);
                } else {
                    line_1.setVisibility(View.VISIBLE);
                }
                if (i == (info.body.get(0).videoList.size() - 1)) {
                    line_2.setVisibility(View.INVISIBLE);
                } else {
                    line_2.setVisibility(View.VISIBLE);
                }

                FrameLayout ll_voice_kuang = (FrameLayout) item.findViewById(R.id.ll_voice_kuang);
                iv_voices.add(id_iv_voice);
                // Final copy of the loop index for the click listener, so each row plays its own
                // recording.
                final int position = i;
                ll_voice_kuang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogUtil.e("点击第几个", position + "");
                        palyAndDong(recordings.get(position).url, position);

                    }
                });
                ll_root.addView(item);
            }
        }


            // Status "1" means rated: the reviewer's reply, the rating tags and date are filled
            // in, and the rate button is greyed out and made unclickable.
            if (info.body.get(0).commentStatus.equals("1")) {//  已评价
                LogUtil.e("msg", "显示评论");
                ImageUtil.showCircle(im_user_avatar, info.body.get(0).userImg);
                tv_user_name.setText(info.body.get(0).trueName);
                tv_time.setText(info.body.get(0).commentDate);
                // An empty comment hides its text view entirely instead of leaving a blank line.
                if (!TextUtils.isEmpty(info.body.get(0).comment)) {
                    tv_bz_pl.setVisibility(View.VISIBLE);
                    tv_bz_pl.setText(info.body.get(0).comment);//  评论
                } else {
                    tv_bz_pl.setVisibility(View.GONE);
                }

                List<ReportReviewAdminInfo.PjsBean> pjs = info.body.get(0).pjs;
                final List<String> chars1_pl = new ArrayList<>();
                for (int i = 0; i < pjs.size(); i++) {
                    chars1_pl.add(pjs.get(i).name);
                }

                id_fl_label1_pl.setAdapter(new TagAdapter<String>(chars1_pl) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView textView = (TextView) View.inflate(App.getContext(), R.layout.report_reason_item2, null);
                        textView.setText(o);
                        return textView;
                    }
                }); //  评价标签


                tv_qupingjia.setTextColor(getResources().getColor(R.color.e7));
                tv_qupingjia.setClickable(false);
            } else {//  未评价
                LogUtil.e("msg", "隐藏评论");
                tv_qupingjia.setClickable(true);
                ll_pj.setVisibility(View.GONE);
                tv_qupingjia.setTextColor(getResources().getColor(R.color.main_color));

            }


            tv_bz.setText(info.body.get(0).bz);   //  备注
            tv_label.setText(info.body.get(0).a_honor);   //  标签

            // The names from libr fill the first tag group and those from libq the second, each
            // rendered with the same item layout.
            List<ReportReviewAdminInfo.LibrBean> libr = info.body.get(0).libr;
            final List<String> chars1 = new ArrayList<>();
            for (int i = 0; i < libr.size(); i++) {
                chars1.add(libr.get(i).name);
            }

            id_fl_label1.setAdapter(new TagAdapter<String>(chars1) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView textView = (TextView) View.inflate(MyReportDetailsActivity.this, R.layout.report_reason_item2, null);
                    textView.setText(o);
                    return textView;
                }
            });
            List<ReportReviewAdminInfo.LibqBean> libq = info.body.get(0).libq;
            final List<String> chars2 = new ArrayList<>();
            for (int i = 0; i < libq.size(); i++) {
                chars2.add(libq.get(i).name);
            }

            id_fl_label2.setAdapter(new TagAdapter<String>(chars2) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView textView = (TextView) View.inflate(MyReportDetailsActivity.this, R.layout.report_reason_item2, null);
                    textView.setText(o);
                    return textView;
                }
            }); //   问卷评估

            // Image URLs from the attachments feed the grid adapter in response order.
            List<ReportReviewAdminInfo.AccessoryBean> accessory = info.body.get(0).accessory;//  图片
            ArrayList<String> accessory_img = new ArrayList<>();
            for (int i = 0; i < accessory.size(); i++) {
                accessory_img.add(accessory.get(i).url);
            }

            ReportSubmitAdapter mAdapter = new ReportSubmitAdapter(MyReportDetailsActivity.this, accessory_img);
            grid_view.setAdapter(mAdapter);  //  GridView


            // Kept hidden while the views still lack their final sizes.
            scroll_view.setVisibility(View.INVISIBLE);  //  动画效果启动填充  数据完成后出现
            // The 100 ms delay lets a layout pass run first; before it getHeight returns 0 and
            // every value below would be wrong.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHeight = id_rl_sign.getHeight();   // 底部（评论和语音）滑动距离
                    rootViewHeight = id_ll_data_head.getHeight();
                    id_ll_bottomHieght = id_ll_bottom.getHeight();
                    LogUtil.e("评论和语音高度", id_ll_bottomHieght + "");
                    int h_100 = DensityUtil.getScreenHeight(MyReportDetailsActivity.this) - DensityUtil.dp2px(App.getContext(),50);
                    LogUtil.e("根布局高度height", rootViewHeight + "");
                    LogUtil.e("屏幕高度", h_100 + "");

                    int llhigh ; // 滑动高度
                    if (info.body.get(0).videoList != null && !(info.body.get(0).videoList.size() == 0)) {
                         // Example at density 2 with 3 recordings: 97dp = 194 px plus 3 × 60dp =
                         // 360 px gives 554 px.
                         llhigh = DensityUtil.dp2px(App.getContext(),97)+ DensityUtil.dp2px(App.getContext(),60)*info.body.get(0).videoList.size();
                    }else {
                         llhigh = DensityUtil.dp2px(App.getContext(),97);
                    }


                    int hi_tuo = rl_ys.getHeight();

                    LogUtil.e("滑动高度", llhigh + "");// 根据返回就能判断出底部要藏多少
                    LogUtil.e("tuo高度", hi_tuo + "");
                    // INVISIBLE keeps the rating section's space in the layout, and getHeight
                    // reports the size from the last layout pass. For a rated report it is set
                    // VISIBLE again below; otherwise it stays INVISIBLE.
                    ll_pj.setVisibility(View.INVISIBLE);//  评论关闭看一下高度在开启
                    ll_pj_h = ll_pj.getHeight();

                    int ll_n = ll_root.getHeight();


                    LogUtil.e("评论高度", ll_pj_h + "");// 评论高度
                    LogUtil.e("语音高度", ll_n + "");// 语音

                    // Content height of rating section, voice column and rl_ys plus 74dp, compared
                    // against the header area minus 50dp to see whether the page fills it.
                    int hi = (ll_pj_h + ll_n + hi_tuo + DensityUtil.dp2px(App.getContext(),74));
                    LogUtil.e("hi高度==", hi + "");//   评论 + 语音


                    ll_root_h_new = ll_n;

                    // Only a rated report gets its voice column stretched. Example: rootViewHeight
                    // 2000, 50dp = 150, ll_pj_h 400, hi_tuo 300, 76dp = 228 and ll_n 200 give hi
                    // 1122 < 1850, so ll_root becomes 2000 − 150 − 400 − 300 − 228 = 922 px.
                    if (hi < (rootViewHeight - DensityUtil.dp2px(App.getContext(),50))) {//  撑不满屏幕

                        if (info.body.get(0).commentStatus.equals("1")) {//  已评价
                            ViewGroup.LayoutParams linearParams = ll_root.getLayoutParams();
                            ll_root_h_new = rootViewHeight - DensityUtil.dp2px(App.getContext(),50) - ll_pj_h - hi_tuo - DensityUtil.dp2px(App.getContext(),76);
                            linearParams.height=ll_root_h_new;
                            LogUtil.e("设置高度", linearParams.height + "");
                            ll_root.setLayoutParams(linearParams);
                        }

                    }

                    if (info.body.get(0).commentStatus.equals("1")) {//  已评价
                        ll_pj.setVisibility(View.VISIBLE);
                    }

                    LogUtil.e("新语音", ll_root_h_new + "");
                    LogUtil.e("详情高度", mHeight + "");

                    // Shown only now, after the heights are fixed, so the first visible frame is
                    // already sized.
                    scroll_view.setVisibility(View.VISIBLE);
                }
            }, 100);   //  改变布局

    }  //  数据填充

    /**
     * @param view    要延伸的控件
     * @param seconds 时长
     */
    private void voiceExtend(View view, float seconds) {
        // Width is 148dp plus 0.8333 dp per second, inside 12dp top and bottom margins. Example: a
        // 60-second clip adds 50dp; at density 2 that is 296 + 100 = 396 px wide.
        LogUtil.e("语音时间", "" + seconds);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(App.getContext(),148), DensityUtil.dp2px(App.getContext(),36));
        layoutParams.setLayoutDirection(15);
        // 按时长延长语音条宽度
        int voiceWidth_extend = layoutParams.width + DensityUtil.dp2px(App.getContext(), seconds * 0.8333333F);
        layoutParams.setMargins(0, DensityUtil.dp2px(App.getContext(),12), 0, DensityUtil.dp2px(App.getContext(),12));
        layoutParams.width = voiceWidth_extend;
        view.setLayoutParams(layoutParams);
    }


    /**
     * 点击语音条目：播放或停止
     */
    private void palyAndDong(String voicePath, int position) {
        // Tapping the row that is playing stops its icon, pauses playback and clears mPosition, so
        // a third tap starts it again.
        if (position == mPosition) {
            LogUtil.e("msg1", "如果点击的条目正播放,停止播放当前");
            stopDong(iv_voices.get(position));
            MediaManage.pause();
            mPosition = -1;// 下标为-1

        } else if (mPosition != -1) {
            LogUtil.e("msg2", "如果有其他的语音播放，先停止其他的语音播放，再播放当前条目语音");
            stopDong(iv_voices.get(mPosition));//  停止上一个
            mPosition = -1;// 下标为-1
            MediaManage.pause();
            playSound(voicePath, position);

        } else {
            // Nothing is playing, so the tapped row starts directly.
            LogUtil.e("msg3", "如果没有其他的语音播放，直播播放当前条目语音");
            playSound(voicePath, position);
        }
    }


    /**
     * @param voicePath 播放的文件
     * @param position  当前播放的位置
     */
    private void playSound(String voicePath, final int position) {
        // Without a network only a toast appears; mPosition and the icons stay unchanged.
        if(!net.isNetworkConnected(this)){
            ToastUtil.showL(App.getContext(),"网络不给力");
            return;
        }
        final ImageView iv_voice = iv_voices.get(position);
        // An empty path or one without ".mp3" is only logged; nothing plays and mPosition is not
        // changed.
        if (TextUtils.isEmpty(voicePath)) {
            LogUtil.e("toListen ==", "语音文件路径为空");
        } else if (!voicePath.contains(".mp3")) {
            LogUtil.e("toListen==", "不是合法的语音文件");
        } else {
            // Setting the animation resource gives the icon a fresh background, which
            // getBackground then returns as the AnimationDrawable.
            iv_voice.setBackgroundResource(R.drawable.animation_voice);
            final AnimationDrawable animationDrawable = (AnimationDrawable) iv_voice.getBackground();
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                // Starting is posted, not called inline, so it runs after the current main-thread
                // message has finished.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("msg==", "播放动画");
                        animationDrawable.start();
                    }
                }, 0);
                // mPosition is set only when the animation was not already running.
                mPosition = position;// 下标赋值
            } else {//  当前位置的语音动画正在执行
                LogUtil.e("playSound==", "正在播放");
            }
            // The completion listener chains playback: each finished clip starts the next through
            // playSound, which checks the network again and sets mPosition to the new index.
            MediaManage.playSound(this, voicePath, // 加上iamgeView 点击谁就让谁播放动画
                    new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            //  播放完毕   1.结束动画  2加下一个,看看有没有下一个没有就停止在第一张图片上，有的话递归继续继续播放

                            if (position >= recordings.size() - 1) {// 如果播放完最后一个
                                animationDrawable.stop(); // 停止动画
                                iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                                //下标充值
                                mPosition = -1;

                            } else {// 还有下一个
                                // The finished row's icon is stopped before the next row's icon
                                // starts animating.
                                stopDong(iv_voice);
                                playSound(recordings.get(position + 1).url, position + 1);
                            }
                        }
                    });
        }

    }

    /*
     *  停止动画
     *  */

    private void stopDong(final ImageView iv_voice) {
        // Runs after 20 ms, and only when the icon's background is a running AnimationDrawable;
        // the end icon is swapped in and the animation stopped.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {// 结束动画
                Drawable background = iv_voice.getBackground();
                if (background instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) background;
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        iv_voice.setBackgroundResource(R.drawable.shengyin_end100);
                        animationDrawable.stop();
                    }
                }
            }
        }, 20);
    }

    /*
      评价
     */
    private void showDialog(  final List<MeteDateListinfo.MetesBean> metes) {
        // A null or empty tag list opens no dialog. The dialog gets the tag names and returns the
        // comment text plus the selected positions, which index back into metes.
        if(metes!=null&&metes.size()!=0) {
            final List<String> chars1 = new ArrayList<>();
            for (int i = 0; i < metes.size(); i++) {
                chars1.add(metes.get(i).mName);
            }
            MyDialogReportComment dialog = new MyDialogReportComment(this, chars1);
            dialog.show(new MyDialogReportComment.OnValueListener() {

                @Override
                public void getStarValur(String content, Set<Integer> value) {
                    pingjia(metes, content, value);

                }
            });

        }
    }

    /**
     * 查询 标签
     */
    private void showDialogHttp() {
        // Fetches the tag options for the rating dialog; the local info below is a separate
        // variable and leaves the report field untouched.
        loadingDialog.show();
        HttpUtil.post(MyReportDetailsActivity.this, "https://api.health-report.example/json/meteDateListByType.htm?type=jdpj", new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("评价标签result", result);

                MeteDateListinfo info = JsonUtil.parseJsonToBean(result, MeteDateListinfo.class);
                if (info != null) {
                    // The options come from the first body entry only.
                    showDialog(info.body.get(0).metes);
                } else {
                    LogUtil.e("评价标签", "Json解析出错");
                }
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 评价
     */
    private void pingjia(List<MeteDateListinfo.MetesBean> metes, String content, Set<Integer> value) {
        // Builds the request with the comment passed through Uri.encode and one options parameter
        // per selected tag, in the set's iteration order. Example: id 12, comment "good",
        // selections {0, 2} with mids a and c give "?id=12&comment=good&options=a&options=c".
        loadingDialog.show();
        String url = "https://api.health-report.example/json/pjLibSheet.htm?id=" + id + "&comment=" + Uri.encode(content);
        Iterator<Integer> iterator = value.iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            String mid = metes.get(next).mid;
            LogUtil.e(" 标签ID ==", mid + "");
            LogUtil.e(" 评价 ==", metes.get(next).mName);
            url = url + "&options=" + mid;
        }
        LogUtil.e(" 评价url ==", url);

        HttpUtil.post(MyReportDetailsActivity.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("评价result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    ToastUtil.show(App.getContext(),info.msg);
                    // Status "1" means the rating was stored; initHttp reloads the report, so
                    // initData shows the rating and disables the button.
                    if (info.status.equals("1")) {
                        ToastUtil.show(App.getContext(), "已评价");
                        initHttp();


                    }
                } else {
                    LogUtil.e("评价", "Json解析出错");
                }
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                loadingDialog.dismiss();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped when the screen is destroyed.
        MediaManage.stop();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback stops whenever the screen leaves the foreground.
        MediaManage.stop();

        // The bound check keeps a stale index from throwing IndexOutOfBoundsException on
        // iv_voices; after stopping, mPosition is reset so the next tap starts playback fresh.
        if (mPosition != -1 && mPosition < iv_voices.size()) {// 防止数组越界
            LogUtil.e("mPosition", mPosition + "");
            stopDong(iv_voices.get(mPosition));
            mPosition = -1;// 播放已停止，重置下标
        }
    }


}
