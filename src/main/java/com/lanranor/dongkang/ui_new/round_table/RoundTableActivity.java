/*
 * Shows one round-table item, picked by the "cid" intent extra, as two independent server calls.
 * One is a detail request that fills the header, guest rows, counts and an optional video player.
 * The other is a paged comment request that fills the list below. onCreate starts both together,
 * so either may finish first; the scroll view stays invisible until the detail reply parses.
 * Scroll events drive comment paging by advancing mCurrentPageIndex and re-running the same
 * comment request. Likes, comment posting and sharing each post to the server and patch the shown
 * counts from the reply. With a video, orientation changes switch the player between a 16:9 inline
 * box and full screen.
 */
package com.lanranor.dongkang.ui_new.round_table;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.VideoBusinessPL;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.info_new.MealCommentInfo;
import com.lanranor.dongkang.info_new.RoundTableInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogComment;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyListView;
import com.lanranor.dongkang.view.MyScrollView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * uid, TAG, loadingDialog and the $ view lookup are used here but not declared, so they come
 * through BaseActivity.
 */
public class RoundTableActivity extends BaseActivity {
    private TextView tv_Overall_title;
    private View rl_send;
    private MyListView list_comment;
    /**
     * Item id from the intent, sent as cid to the detail and play reports, as oid to the comment
     * calls and as id to the item like call.
     */
    private String cid;
    RoundTableInfo mRoundTableInfo;
    /**
     * Set only from a non-empty first comment page; while it is 0 the scroll listener never
     * requests more pages.
     */
    private int totalPage;
    /**
     * 1-based comment page; raised before a later-page request, lowered again if that request
     * fails, and reset to 1 after a comment is posted.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Guard so a burst of scroll callbacks starts at most one later-page request at a time.
     */
    private boolean loaded = true;
    private View mListFooter;
    private ImageView mEndText, mLoadingMoreImage;
    /**
     * Read by onKeyDown so Back leaves full screen instead of closing the screen.
     */
    public boolean isFullScreen = false;
    private MyScrollView my_scroll_view;
    private TextView tv_title_round, tv_title2_round, tv_num_look, tv_num_zan,
            tv_num_comment, tv_context;
    private ImageView img_cou, im_fanhui, im_fenxiang, im_dianzan;
    private LinearLayout ll_scrol_add, ll_pinglun;
    private RelativeLayout re_img_cou;
    /**
     * Stays null unless the detail reply carries a video address, because setVideoInfo is its only
     * assignment.
     */
    public VideoBusinessPL mVideoBusiness;
    private ShareBusiness mShareBusiness;
    /**
     * Gates orientation handling and player teardown; set by initData from the detail reply.
     */
    private boolean isHaveVideo = false;
    /**
     * Starts empty and is replaced by the first page's list in initCourseCommentData; later pages
     * append to it, and onActivityResult indexes it by the adapter's item position.
     */
    private List<MealCommentInfo.ObjsBean> objList = new ArrayList<>();
    /**
     * Null until the first non-empty comment page arrives.
     */
    private RoundTabCommentListAdapter mAdapter;
    TextView tv_heng_jiabin;
    private View view_line;
    private int mScrollY;
    private View view_title;
    RelativeLayout mVideoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_table);
        // Views must be bound before initListener attaches handlers to them; both requests then
        // run concurrently.
        initView();
        initListener();
        initHttp();
        initHttp2();
    }


    private void initView() {
        TAG = "大咖示范课";
        EventBus.getDefault().unregister(this);
        Intent intent = getIntent();
        // The item id every request in this screen depends on.
        cid = intent.getStringExtra("cid");

        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        tv_Overall_title = $(R.id.tv_Overall_title);
        rl_send = $(R.id.rl_send);
        view_title = $(R.id.view_title);
        view_line = $(R.id.view_line);
        my_scroll_view = $(R.id.my_scroll_view);

        tv_title_round = $(R.id.tv_title_round);
        im_fanhui = $(R.id.im_fanhui);
        img_cou = $(R.id.img_cou);
        re_img_cou = $(R.id.re_img_cou);
        tv_title2_round = $(R.id.tv_title2_round);
        tv_num_look = $(R.id.tv_num_look);
        tv_num_zan = $(R.id.tv_num_zan);
        tv_num_comment = $(R.id.tv_num_comment);
        tv_context = $(R.id.tv_context);
        ll_scrol_add = $(R.id.ll_scrol_add);
        mVideoContainer = $(R.id.rl_video_container);
        ll_pinglun = $(R.id.ll_pinglun);
        im_fenxiang = $(R.id.im_fenxiang);
        im_dianzan = $(R.id.im_dianzan);
        im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);

        list_comment = $(R.id.course_comment_list_view);
        tv_heng_jiabin = $(R.id.tv_heng_jiabin);
        //尾部刷新
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        // The footer is made non-clickable and disabled so taps on it do nothing as a list row.
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        // Glide loads the animated loading drawable into the footer spinner, caching the source
        // data on disk.
        Glide.with(this).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        list_comment.addFooterView(mListFooter);
        // Hidden until initData fills it, so a failed or unparsable detail reply leaves the
        // content area blank.
        ViewUtils.showViews(View.INVISIBLE, my_scroll_view);


    }

    private void initListener() {
        im_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        ll_pinglun.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCommentPopWindow();
            }
        });
        im_dianzan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                initHttpZan();
            }
        });
        im_fenxiang.setOnClickListener(new NoDoubleClickListener() {
            // Each handler below runs through NoDoubleClickListener's onNoDoubleClick rather than
            // a plain onClick.
            @Override
            public void onNoDoubleClick(View v) {
                // Playback is paused before the share panel opens.
                if (mVideoBusiness != null) {
                    if (mVideoBusiness.isPlay()) {
                        mVideoBusiness.pause();
                    }
                }
                // shareTo reads the first detail body entry, so sharing waits until the detail
                // reply has parsed; both storage permissions are requested first, and a denial is
                // only logged.
                if (mShareBusiness != null && mRoundTableInfo != null) {
                    Acp.getInstance(RoundTableActivity.this).request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    shareTo();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    LogUtil.e("msg", "设备权限没拿到");
                                }

                            });

                }
            }
        });
        // Paging trigger: every scroll callback re-checks the page counters.
        my_scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // Example with totalPage 3: on page 1 a scroll requests page 2, and once it
                // succeeds another scroll requests page 3. After that, page 3 equals totalPage and
                // the next branch shows the end marker instead.
                if (loaded && totalPage > 1 && mCurrentPageIndex < totalPage) {
                    LogUtil.e("加载更多msg", "正式加载了");
                    // loaded is set back to true when a later page comes back non-empty or fails,
                    // so an empty or unparsable page keeps further paging off.
                    loaded = false;
                    ViewUtils.showViews(View.VISIBLE, mListFooter, mLoadingMoreImage);
                    ViewUtils.showViews(View.GONE, mEndText);
                    mCurrentPageIndex++;
                    initHttp2();
                } else if (loaded && totalPage != 1 && mCurrentPageIndex == totalPage) {
                    LogUtil.e("加载更多msg", "没有更多了");
                    ViewUtils.showViews(View.VISIBLE, mEndText, mListFooter);
                    ViewUtils.showViews(View.INVISIBLE, mLoadingMoreImage);
                }
            }
        });
    }

    /**
     * Loads the item detail; initData runs only when the reply parses, and the loading dialog is
     * dismissed on every outcome.
     */
    private void initHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("uid", uid);
        LogUtil.e(TAG, "https://api.service.example/json/caseInfo.htm");
        // The comment callbacks also dismiss this same dialog, so whichever reply arrives first
        // hides it.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.service.example/json/caseInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onError(Exception ex, String errString) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "result=", result);
                mRoundTableInfo = JsonUtil.parseJsonToBean(result, RoundTableInfo.class);
                if (mRoundTableInfo == null) {
                    LogUtil.e(TAG, "JSon解析失败");
                } else {
                    initData();
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Fetches one comment page; page 1 rebuilds the list and adapter, while later pages append to
     * the existing list.
     */
    private void initHttp2() {
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", "" + mCurrentPageIndex);
        // Uses the same type value that commentSaveInfo sends when posting a comment.
        params.put("type", "12");
        params.put("uid", uid);
        params.put("oid", cid);
        // Page 1 covers the first load and the reload after posting a comment.
        if (mCurrentPageIndex <= 1) {
            HttpUtil.post(this, "https://api.service.example/json/commentListV4.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onError(Exception ex, String errString) {
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    LogUtil.e("评论result=", result);
                    MealCommentInfo mealcommentInfo = JsonUtil.parseJsonToBean(result, MealCommentInfo.class);
                    if (mealcommentInfo == null) {
                        LogUtil.e("Json解析失败", "评论Json");
                        ViewUtils.showViews(View.GONE, view_line);
                    } else if (mealcommentInfo.body.get(0).objs == null || mealcommentInfo.body.get(0).objs.size() == 0) {
                        LogUtil.e("评论result", "没有评论");
                        ViewUtils.showViews(View.GONE, view_line);
                    } else {
                        initCourseCommentData(mealcommentInfo);
                        // The separator line shows only when comments are present.
                        ViewUtils.showViews(View.VISIBLE, view_line);
                    }
                    loadingDialog.dismiss();
                    // setScrollTo only logs the current state.
                    setScrollTo();
                }
            });
        } else {
            HttpUtil.post(this, "https://api.service.example/json/commentListV4.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onError(Exception ex, String errString) {
                    // Rolling back the page and reopening loaded lets the next scroll retry the
                    // same page.
                    mCurrentPageIndex--;
                    ViewUtils.showViews(View.INVISIBLE, mLoadingMoreImage);
                    loaded = true;
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    LogUtil.e("更多评论result=", result);
                    MealCommentInfo mealcommentInfo = JsonUtil.parseJsonToBean(result, MealCommentInfo.class);
                    if (mealcommentInfo == null) {
                        LogUtil.e("Json解析失败", "更多评论Json");
                    } else if (mealcommentInfo.body.get(0).objs == null || mealcommentInfo.body.get(0).objs.size() == 0) {
                        LogUtil.e("没有更多", objList.size() + "/");
                    } else {
                        // Appends the new page, then redraws through the adapter.
                        objList.addAll(mealcommentInfo.body.get(0).objs);
                        mAdapter.notifyDataSetChanged();
                        LogUtil.e("更多", objList.size() + "/");
                        // After a successful later page the end image is shown and the spinner
                        // hidden until the next load starts.
                        ViewUtils.showViews(View.VISIBLE, mEndText);
                        ViewUtils.showViews(View.INVISIBLE, mLoadingMoreImage);
                        loaded = true;
                    }
                    loadingDialog.dismiss();

                }
            });
        }
    }

    /**
     * 给课程评价一系列初始化
     */
    private void initCourseCommentData(MealCommentInfo mealcommentInfo) {
        // totalPage from this first page sets how far the scroll listener will page.
        objList = mealcommentInfo.body.get(0).objs;
        totalPage = mealcommentInfo.body.get(0).totalPage;
        mAdapter = new RoundTabCommentListAdapter(this, objList);
        // A row click stores its position in mPosition so onActivityResult can update that row,
        // then opens the detail screen with request code TOCOMDETAIL and the comment's cid.
        mAdapter.setRoundTabOnClickListener(new RoundTabCommentListAdapter.RoundTabOnClickListener() {
            @Override
            public void onItemClick(MealCommentInfo.ObjsBean obj, int position) {
                mPosition = position;
                toActivityForResult(RoundTableCommentDetailsActivity.class, TOCOMDETAIL, "cid", obj.cid);
            }

            @Override
            public void onZanClick(MealCommentInfo.ObjsBean obj, int position) {
                // Like taps on a row go to the per-item like request, which updates that row's
                // bean.
                initHttpZanItem(obj, position);
            }
        });
        list_comment.setAdapter(mAdapter);
    }

    RoundTableInfo.BodyBean bodyBean;

    private void initData() {
        // Only the first body entry of the detail reply is used.
        bodyBean = mRoundTableInfo.body.get(0);
        tv_Overall_title.setText(bodyBean.title);
        //视频播放 封面图显示
        if (!TextUtils.isEmpty(bodyBean.videoUrl)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Example: a width of 1080 gives a height of 1080 * 9 / 16 = 607 with integer
            // division, a 16:9 cover box.
            int width = OtherUtils.getShieldingWidth(this);
            layoutParams.width = width;
            int height = width * 9 / 16;
            layoutParams.height = height;
            img_cou.setLayoutParams(layoutParams);
            isHaveVideo = true;
            ViewUtils.showViews(View.VISIBLE, re_img_cou, img_cou, mVideoContainer);
            // setVideoInfo relies on isHaveVideo having just been set to true.
            setVideoInfo();
        } else {
            ViewUtils.showViews(View.GONE, re_img_cou, img_cou, mVideoContainer);
            isHaveVideo = false;
        }
        //点赞
        setZanStatus(bodyBean.zanStatus);
        // The cover image is loaded whether or not a video exists.
        ImageUtil.show(img_cou, bodyBean.img);
        //轮换的一些来宾
        if (bodyBean.mavinJson != null && bodyBean.mavinJson.size() > 0) {
            ViewUtils.showViews(View.VISIBLE, ll_scrol_add, tv_heng_jiabin);
            // Clearing first keeps repeated calls from stacking duplicate guest rows.
            ll_scrol_add.removeAllViews();
            for (int i = 0; i < bodyBean.mavinJson.size(); i++) {

                RoundTableInfo.MavinJsonBean jsonBean = bodyBean.mavinJson.get(i);
                // Each guest row is inflated with the application context and no parent, then
                // added to the container.
                View inflate = View.inflate(App.getContext(), R.layout.item_round_tab_guest_2, null);
                ImageView item_avatar = (ImageView) inflate.findViewById(R.id.item_avatar);
                TextView item_name = (TextView) inflate.findViewById(R.id.item_name);
                TextView item_name_unit = (TextView) inflate.findViewById(R.id.item_name_unit);
                TextView item_name_remark = (TextView) inflate.findViewById(R.id.item_name_remark);
                TextView item_department = (TextView) inflate.findViewById(R.id.item_department);
                TextView item_title = (TextView) inflate.findViewById(R.id.item_title);

                ImageUtil.showSquareAvatar(item_avatar, jsonBean.user_img);
                item_name.setText(jsonBean.truename);
                item_name_unit.setText(jsonBean.unit);
                item_name_remark.setText(jsonBean.remark);
                // Department and title lines collapse when empty, so rows without them have no
                // blank gaps.
                if (TextUtils.isEmpty(jsonBean.department)) {
                    ViewUtils.showViews(View.GONE, item_department);
                } else {
                    ViewUtils.showViews(View.VISIBLE, item_department);
                    item_department.setText(jsonBean.department);
                }

                if (TextUtils.isEmpty(jsonBean.title)) {
                    ViewUtils.showViews(View.GONE, item_title);
                } else {
                    ViewUtils.showViews(View.VISIBLE, item_title);
                    item_title.setText(jsonBean.title);
                }
                ll_scrol_add.addView(inflate);
            }
        } else
            ViewUtils.showViews(View.GONE, ll_scrol_add, tv_heng_jiabin);
        tv_title_round.setText(bodyBean.title);
        tv_title2_round.setText(bodyBean.issue);
        tv_context.setText(bodyBean.zy);
        //浏览量评论点赞数显示
        OtherUtils.setTextViewSpann(tv_num_look, bodyBean.readNum + "人");
        OtherUtils.setTextViewSpann(tv_num_zan, bodyBean.zanNum + "人");
        OtherUtils.setTextViewSpann(tv_num_comment, bodyBean.commentNum + "人");
        // Reveals the content hidden in initView.
        ViewUtils.showViews(View.VISIBLE, my_scroll_view);
    }

    @Override
    protected void onDestroy() {
        // The share listener is detached and the reference cleared before the base teardown.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
        EventBus.getDefault().unregister(this);
        // The player is released only when this screen set one up.
        if (isHaveVideo) {
            if (mVideoBusiness != null)
                mVideoBusiness.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen, Back restores the inline player and consumes the key; otherwise the
        // screen finishes and the key still goes to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                setFullScreen(false);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes the play report fire once per activity instance, however often playback starts.
     */
    boolean isPlayCase = false;

    private void setVideoInfo() {
        // The player instance comes from VideoBusinessPL's static getter rather than a
        // constructor.
        mVideoBusiness = VideoBusinessPL.getVideoBusinessPL();
        ViewUtils.showViews(View.VISIBLE, mVideoContainer);
        if (isHaveVideo) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(width, height);
            // The 16:9 box is offset 75dp from the top when isTransparentStatusBar() is true and
            // 50dp otherwise; setFullScreen(false) repeats the same sizing.
            if (isTransparentStatusBar()) {
                mParams.setMargins(0, DensityUtil.dp2px(this, 75), 0, 0);
            } else {
                mParams.setMargins(0, DensityUtil.dp2px(this, 50), 0, 0);
            }
            mVideoContainer.setLayoutParams(mParams);
            mVideoBusiness.setPay(true);
            // The player gets the video address and cover from the first body entry; its play
            // callback hides the cover overlay and sends the one-time play report.
            mVideoBusiness.init(this, mRoundTableInfo.body.get(0).videoUrl, mRoundTableInfo.body.get(0).videoImg, new VideoBusinessPL.OnListener() {
                @Override
                public void isPaly(Boolean pay) {
                    LogUtil.e("播放", pay + "");
                    ViewUtils.showViews(View.GONE, re_img_cou);
                    if (isPlayCase == false) {
                        isPlayCase = true;
                        initHttpPlayCase();
                    }
                }

                @Override
                public void isFullscreen(Boolean full) {
                }
            });
            // Only warns about mobile data; playback setup is not blocked.
            if (!NetworkStateUtil.instance().isWifiConnected(getApplicationContext())) {
                ToastUtil.show(getApplicationContext(), "非WIFI情况将使用手机流量");
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Orientation changes are ignored when there is no video: landscape enters full screen and
        // portrait leaves it.
        if (!isHaveVideo)
            return;
        super.onConfigurationChanged(config);
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
            setFullScreen(true);
        }
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(false);
        }
    }

    /**
     * Switches layout between full screen and inline, then syncs the player flag, isFullScreen and
     * the window flags in that order.
     */
    private void setFullScreen(boolean fullscreen) {
        // modify controller view
        hideBottomUIMenu(fullscreen);
        if (fullscreen) {
            // Full screen hides the scroll content, title bar and send bar, then stretches the
            // video container to fill the parent with no margins.
            ViewUtils.showViews(View.GONE, my_scroll_view, view_title, rl_send);
            RelativeLayout.LayoutParams mParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mParams2.setMargins(0, 0, 0, 0);
            mVideoContainer.setLayoutParams(mParams2);
            mVideoBusiness.onLandscape();
        } else {
            // Leaving full screen resets the player's fullscreen button icon, restores the hidden
            // views, forces portrait and rebuilds the 16:9 box.
            ImageView fullscreenButton = (ImageView) mVideoContainer.findViewById(R.id.video_btn2);
            fullscreenButton.setImageResource(R.drawable.zuidahua_2x);
            ViewUtils.showViews(View.VISIBLE, my_scroll_view, view_title, rl_send);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(width, height);
            if (isTransparentStatusBar()) {
                mParams.setMargins(0, DensityUtil.dp2px(this, 75), 0, 0);
            } else {
                mParams.setMargins(0, DensityUtil.dp2px(this, 50), 0, 0);
            }
            mVideoContainer.setLayoutParams(mParams);
        }
        mVideoBusiness.setIsCurrentLandscape(fullscreen);
        isFullScreen = fullscreen;
        fullscreen(isFullScreen);
    }


    @Override
    protected void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setStatusBar();
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setStatusBar();
        }
    }

    private void shareTo() {
        // Without a connection, sharing stops after a toast.
        if (!NetworkStateUtil.instance().isNetworkConnected(RoundTableActivity.this)) {
            ToastUtil.show(RoundTableActivity.this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }

        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {

            }

        });
        String zy = mRoundTableInfo.body.get(0).zy;
        String title = mRoundTableInfo.body.get(0).title;
        String img = mRoundTableInfo.body.get(0).img;
        String share_url = mRoundTableInfo.body.get(0).share_url;
        // Fallback text: an empty summary uses the title, and when both are empty it uses ".".
        if (TextUtils.isEmpty(zy)) {
            if (TextUtils.isEmpty(title))
                zy = ".";
            else
                zy = title;
        }
        // An empty share link is replaced by a fixed default address.
        if (TextUtils.isEmpty(share_url)) {
            share_url = "http://www.service.example";
        }
        LogUtil.e("img", img + "-_-");
        LogUtil.e("title", title + "-_-");
        LogUtil.e("zy", zy + "-_-");
        LogUtil.e("shareUrl", share_url);
        // A remote image is used when present; otherwise the share uses the app drawable.
        if (!TextUtils.isEmpty(img))
            mShareBusiness.setContent(title, zy, share_url, img);
        else {
            mShareBusiness.setContent(title, zy, share_url, R.drawable.dongkang);
            LogUtil.e("img1", "没图");
        }

        mShareBusiness.openSharePanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Share results are forwarded to the share SDK before this screen handles its own
            // request codes.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case TOCOMDETAIL:
                        // mPosition was saved by the row click that opened the detail screen.
                        MealCommentInfo.ObjsBean objsBean = objList.get(mPosition);
                        if (mAdapter == null || objsBean == null)
                            return;
                        LogUtil.e("onActivityResult", "notifyDataSetChanged");
                        // Like status and count are replaced only when the detail screen reports
                        // zanStatus true; missing extras default to false or 0.
                        boolean zanStatus = data.getBooleanExtra("zanStatus", false);
                        int zanNowStatus = data.getIntExtra("zanNowStatus", 0);
                        int zanNowCount = data.getIntExtra("zanNowCount", 0);
                        int commentNum = data.getIntExtra("commentNum", 0);
                        int readNowCount = data.getIntExtra("readNowCount", 0);
                        LogUtil.e("赞了没有", zanStatus + "");
                        if (zanStatus) {
                            objsBean.zanStatus = zanNowStatus;
                            objsBean.zanNum = zanNowCount;
                        }
                        // Comment counts add rather than replace. Example: a row with 4 comments
                        // and a returned commentNum of 2 becomes 6.
                        objsBean.commentNum = objsBean.commentNum + commentNum;
                        mAdapter.notifyDataSetChanged();

                        break;
                }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground; onStop repeats the same
        // check.
        if (mVideoBusiness != null) {
            if (mVideoBusiness.isPlay()) {
                mVideoBusiness.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoBusiness != null) {
            if (mVideoBusiness.isPlay()) {
                mVideoBusiness.pause();
            }
        }
    }


    /**
     * Request code for the comment detail screen, matched in onActivityResult.
     */
    private static final int TOCOMDETAIL = 8;
    int mPosition;
    /**
     * Set after a comment is posted; only logged by setScrollTo.
     */
    boolean isScroll = false;

    private void setScrollTo() {
        LogUtil.e("滑动位置", isScroll + "===" + view_line.getTop());
    }

    /**
     * 点赞
     */
    private void initHttpZan() {
        // Likes the item itself; the reply's zanNowCount and zanNowStatus replace the shown count
        // and icon, and an empty or unparsable reply changes nothing.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "9");
        params.put("uid", uid);
        params.put("id", cid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.service.example/json/zanclick.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onError(Exception ex, String errString) {
                loadingDialog.dismiss();
                LogUtil.e("mssg", ex.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("点赞", result);
                loadingDialog.dismiss();
                DianZanInfo dianZanInfo = JsonUtil.parseJsonToBean(result, DianZanInfo.class);
                if (dianZanInfo == null || dianZanInfo.body == null || dianZanInfo.body.size() == 0) {

                } else {
                    OtherUtils.setTextViewSpann(tv_num_zan, dianZanInfo.body.get(0).zanNowCount + "人");
                    setZanStatus(dianZanInfo.body.get(0).zanNowStatus);
                }
            }
        });
    }

    /**
     * 弹出评论框
     */
    private void showCommentPopWindow() {
        // Comment input requires a connection and a logged-in user; otherwise it shows a toast or
        // the login flow.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }

        String activityInfoName = "RoundTableActivity";
        // Restores the unsent draft kept in preferences under the key "RoundTableActivity".
        String tempText = PrefUtil.getString(activityInfoName, "", this);

        MyDialogComment.showInputComment2(this, "此刻的想法", tempText, new MyDialogComment.CommentDialogListener() {
            @Override
            public void onShow(int[] location) {

            }

            @Override
            public void onClickPublish(Dialog dialog, EditText etTxt, TextView tvPublishComment) {
                // Input is trimmed, so whitespace-only text is rejected as empty.
                String content = etTxt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(App.getContext(), "不能为空");
                    return;
                }
                if (content.length() < 1) {
                    ToastUtil.show(App.getContext(), "最短长度为1");
                    return;
                }
                loadingDialog.show();
                // Posting starts before the dialog closes; the dismiss then saves the typed text
                // as a draft, and a successful post later clears that draft.
                commentSaveInfo(content);

                dialog.dismiss();
            }

            @Override
            public void onDismiss(EditText etTxt) {
                //保存输入框文本
                String sp = etTxt.getText().toString();
                // Saves whatever is typed on every dismiss, so text survives closing the dialog
                // without publishing.
                PrefUtil.putString("RoundTableActivity", sp, RoundTableActivity.this);
            }
        });
    }

    /**
     * 弹出评论框提交
     *
     * @param comment
     */
    public void commentSaveInfo(String comment) {
        // Posts a comment on this item with uid also sent as relayUid; the type value matches the
        // comment list request.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "12");
        params.put("oid", cid);
        params.put("uid", uid);
        params.put("relayUid", uid);
        params.put("context", comment);
        String commentUrl = "https://api.service.example/json/commentSaveV2.htm";
        LogUtil.e("保存评论url", commentUrl);
        loadingDialog.show();
        HttpUtil.post(this, commentUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onError(Exception ex, String errString) {
                LogUtil.e(TAG + " 保存评论error", ex.getMessage());
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 保存评论", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                loadingDialog.dismiss();
                if (simpleInfo == null) {
                    return;
                }
                // Only status "1" clears the draft and reloads page 1, which rebuilds the adapter
                // and resets paging.
                if ("1".equals(simpleInfo.status)) {
                    String activityInfoName = "RoundTableActivity";
                    PrefUtil.putString(activityInfoName, "", RoundTableActivity.this);
                    mCurrentPageIndex = 1;
                    isScroll = true;
                    initHttp2();
                }
            }
        });

    }

    /**
     * 点赞列表条目
     */
    private void initHttpZanItem(MealCommentInfo.ObjsBean obj, int position) {
        // Likes one comment row using that comment's cid; no loading dialog is shown, and errors
        // show errString in a toast.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        params.put("uid", uid);
        params.put("id", obj.cid);
        HttpUtil.post(this, "https://api.service.example/json/zanclick.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onError(Exception ex, String errString) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), errString);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("点赞", result);
                DianZanInfo dianZanInfo = JsonUtil.parseJsonToBean(result, DianZanInfo.class);
                if (dianZanInfo == null || dianZanInfo.body == null || dianZanInfo.body.size() == 0) {

                } else {
                    // The row bean is updated in place from the reply, then the adapter redraws.
                    obj.zanNum = dianZanInfo.body.get(0).zanNowCount;
                    obj.zanStatus = dianZanInfo.body.get(0).zanNowStatus;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 是否点过赞
     */
    private void setZanStatus(int zanStatus) {
        // A status of 1 shows the liked icon; any other value shows the unliked one.
        if (zanStatus == 1) {
            im_dianzan.setImageResource(R.drawable.round_tableicon_dianzan_dibu_y);
        } else {
            im_dianzan.setImageResource(R.drawable.round_tableicon_dianzan_dibu);
        }
    }

    /**
     * 记录观看课程接口
     */
    private void initHttpPlayCase() {
        // Reports playback for this item and user; the reply is only logged.
        Map<String, Object> params = new HashMap<>();
        params.put("cid", cid);
        params.put("uid", uid);
        HttpUtil.post(this, "https://api.service.example/json/playCase.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onError(Exception ex, String errString) {
                LogUtil.e("mssg", ex.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("点播放接口", result);
            }
        });


    }

}
