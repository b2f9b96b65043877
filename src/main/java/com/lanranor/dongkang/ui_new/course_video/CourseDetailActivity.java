/*
 * Shows one course's detail screen: a video player area, an HTML description in a WebView and a
 * paged comment list, with comment posting, likes, WeChat payment and picture-in-picture control.
 * onCreate builds the views, then initData sends the first comment-page request and the
 * course-info request together. A loading dialog stays up until both have answered, tracked by
 * isHeadLoaded and isCommentLoaded. Course info fills the header and sets up VideoBusinessPL,
 * which the lifecycle, orientation, payment and picture-in-picture paths then act on.
 * CommentPresenter answers through the ICommentView callbacks, which share page, totalPage, isLoad
 * and mComments to append, reload or take back pages.
 */
package com.lanranor.dongkang.ui_new.course_video;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.VideoBusinessPL;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.CoureWeixinInfo;
import com.lanranor.dongkang.info.CourseDetailInfo;
import com.lanranor.dongkang.info.CourseVideoInfo;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.login.UserInfo2;
import com.lanranor.dongkang.info_new.CommentCommentAgreeInfo;
import com.lanranor.dongkang.info_new.CommonCommentListInfo;
import com.lanranor.dongkang.info_new.CommonCommentSaveInfo;
import com.lanranor.dongkang.mvp.presenter.comment.CommentPresenter;
import com.lanranor.dongkang.mvp.view.comment.ICommentView;
import com.lanranor.dongkang.ui.adapter.CourseCommentListAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogComment;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener, ICommentView, AbsListView.OnScrollListener, CourseCommentListAdapter.AgreeClickListener {
    private ImageView im_fanhui;
    private ImageView im_share;
    private TextView tv_title;
    private WebView mWebViewCourse;
    private RelativeLayout rl_video_container;
    /**
     * Last parsed course response. Payment and getVideoInfo reread its first body entry, so those
     * paths depend on getInfo having succeeded first.
     */
    private CourseDetailInfo courseInfo;
    private long uid;
    private RelativeLayout rl_head;
    /**
     * Taken from the course body and passed to the video business through setPay.
     */
    private boolean payStatus;
    private String ciId, from;
    private boolean isLearn;
    private String videoUrl;
    private VideoBusinessPL mVideoBusiness;
    private String mFrom;
    private boolean isFullScreen;
    private ShareBusiness mShareBusiness;
    private ListView mLvCourseComment;
    private View mHeadView;
    private LinearLayout mVideoHead;
    private TextView tv_lable;
    private TextView tv_author_name;
    private CourseCommentListAdapter mCommentAdapter;
    private List<CommonCommentListInfo.ObjsBean> mComments;
    private LinearLayout mLlCommentBottom;
    private CommentPresenter mCommentPresenter;
    /**
     * page is the last comment page requested and totalPage comes from the latest response. isLoad
     * is false while a next-page request is in flight, so further scroll events don't send a
     * second one.
     */
    private int page = 1;//评论页数
    private int totalPage = 1;
    private boolean isLoad = true;
    /**
     * Set by a successful post so that the following page-1 reload scrolls to the comments; it is
     * reset once that scroll is done.
     */
    boolean saveComment = false;
    /**
     * -1 means no like is pending. Together with mIvAgree and mTvAgree, it records which row
     * commentAgree must update.
     */
    private int agreePosition = -1;
    private ImageView mIvAgree;
    private TextView mTvAgree;
    /**
     * Set once setInfo runs. Until then, orientation changes are ignored and onDestroy skips
     * stopping the player.
     */
    private boolean isHaveVideo = false;
    /**
     * Chosen in initData from the from extra: "xlpc" gives "11", "dkdb" gives "10", and any other
     * value leaves it null.
     */
    private String commentType;

    /**
     * REQUEST_PLAY and REQUEST_PAUSE keep the two picture-in-picture PendingIntents distinct. They
     * share one action and differ only in extras, which PendingIntent matching ignores.
     */
    private static final int REQUEST_PLAY = 1;
    private static final int REQUEST_PAUSE = 2;
    private static final int REQUEST_INFO = 3;
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    /**
     * This action and EXTRA_CONTROL_TYPE tie enterPIP's RemoteActions to the receiver registered
     * in setInfo, so both sides must use the same strings.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    /**
     * Registered in setInfo on Android O and later, replaced if setInfo runs again, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    private LoadingDialog loadingDialog;


    /**
     * Both flags only go from false to true. Once each source has answered once, any later
     * closeLoading call dismisses the dialog at once.
     */
    private boolean isHeadLoaded = false;//头部信息是否已经加载完了
    private boolean isCommentLoaded = false;//评论是否已经加载完了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // The views must exist before initData, whose request callbacks write into them; listeners
        // are attached last.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        // Paired with the unregister in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        im_fanhui = findView(R.id.im_fanhui);
        im_share = findView(R.id.im_share);
        im_share.setImageResource(R.drawable.title_icon_share2x);
        tv_title = findView(R.id.tv_title);
        rl_head = findView(R.id.rl_head);
        rl_video_container = findView(R.id.rl_video_container);
        mLvCourseComment = findView(R.id.lv_course_comment);
        mLlCommentBottom = findView(R.id.ll_comment_bottom);

        // The course header is inflated against the ListView and added as a non-selectable header,
        // so it scrolls with the comments and sits at list position 0. The WebView, author labels
        // and video head live inside it, hence the findView calls on mHeadView.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.head_course_detail, mLvCourseComment, false);
        mLvCourseComment.addHeaderView(mHeadView, null, false);
        tv_author_name = findView(mHeadView, R.id.tv_author_name);
        tv_lable = findView(mHeadView, R.id.tv_lable);
        mWebViewCourse = findView(mHeadView, R.id.webview_course);
        mVideoHead = findView(mHeadView, R.id.ll_video_head);
        // addFootView is inherited, as are the footer fields mListFooter, mEndText and
        // mLoadingMoreImage used by the paging code.
        addFootView(mLvCourseComment);
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        mComments = new ArrayList<>();
        mFrom = getIntent().getStringExtra("from");
        ciId = getIntent().getStringExtra("ciId");
        mCommentPresenter = new CommentPresenter(this, this);
        // This dialog is dismissed by closeLoading only once both the comment list and the course
        // info have answered, or by an error or payment path.
        loadingDialog.show();
        // The from extra picks the comment type, and it must be set before the commentListInfo
        // call below. That call is sent before getInfo, so both requests run at once.
        if ("xlpc".equals(mFrom)) {//系列付费课程
            commentType = "11";
            LogUtil.e(TAG + " from", "系列付费课程");
        } else if ("dkdb".equals(mFrom)) {//大咖点播
            commentType = "10";
            LogUtil.e(TAG + " from", "大咖点播");
        }
        mCommentPresenter.commentListInfo(page, commentType, ciId);
        getInfo();

    }

    /**
     * 获取课程信息
     */
    private void getInfo() {
        // getInfo is also rerun after a login event, so it shows the loading dialog again each
        // time.
        loadingDialog.show();
        // The default endpoint takes the course id as id, while the xlpc path switches to a second
        // endpoint keyed by vcId. For any other from value, only uid is sent.
        String url = "https://api.example/json/courseInfo.htm";
        Map<String, Object> maps = new HashMap<>();
        if ("xlpc".equals(mFrom)) {//系列付费课程
            maps.put("vcId", ciId);
            url = "https://api.example/json/videoCourseInfo.htm";
        } else if ("dkdb".equals(mFrom)) {//大咖点播
            maps.put("id", ciId);
        }
        // uid defaults to 0 when no user is stored. It is read again on every call, so a rerun
        // after login sends the new user.
        uid = PrefUtil.getLong("uid", 0, this);
        LogUtil.e("课程详情url", url);
        maps.put("uid", uid);
        HttpUtil.post(this, url, maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("课程详情result=", result);
                courseInfo = JsonUtil.parseJsonToBean(result, CourseDetailInfo.class);
                // The header views, bottom comment bar and video container are made visible only
                // for status "1" with a non-empty body. Other statuses show the server message and
                // leave them as they were.
                if (courseInfo != null && courseInfo.body != null) {
                    if (courseInfo.status.equals("1") && courseInfo.body != null && !courseInfo.body.isEmpty()) {
                        ViewUtils.showViews(View.VISIBLE, mVideoHead, mLlCommentBottom, rl_video_container);
                        setInfo(courseInfo);
                    } else {
                        ToastUtil.show(CourseDetailActivity.this, courseInfo.msg + "");
                    }
                } else {
                    LogUtil.e("课程详情Json", "JSON解析失败");
                }

                // The head counts as answered whatever the outcome, so a failed or empty response
                // still lets closeLoading drop the dialog.
                isHeadLoaded = true;
                closeLoading();
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("课程详情", e.getMessage());
                ToastUtil.show(CourseDetailActivity.this, error);
                isHeadLoaded = true;
                closeLoading();
            }
        });
    }


    private void setInfo(CourseDetailInfo courseInfo) {
        // Only the first body entry is used; the caller has already checked that the list is
        // non-empty.
        final CourseDetailInfo.BodyBean bodyBean = courseInfo.body.get(0);
        initWebView(bodyBean.content);
        payStatus = bodyBean.payStatus;
        tv_title.setText(bodyBean.title);
        tv_lable.setText(bodyBean.author_bz);
        tv_author_name.setText(bodyBean.author);

        // From here on, orientation changes resize the player and onDestroy stops it.
        isHaveVideo = true;
        mVideoBusiness = VideoBusinessPL.getVideoBusinessPL();
        // setVideoInfo calls init on mVideoBusiness, so the instance must be fetched first; setPay
        // runs after init.
        setVideoInfo(bodyBean.videoUrl, bodyBean.videoImg);
        mVideoBusiness.setPay(payStatus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上显示画中画
            // On Android O and later, the player shows a picture-in-picture button whose click
            // calls enterPIP.
            mVideoBusiness.showHZH(true);
            mVideoBusiness.setHZHZListener(new VideoBusinessPL.HZHZListener() {
                @Override
                public void onClick() {
                    enterPIP();
                }
            });
            /**
             * 画中画播放暂停
             */
            if (mReceiver != null) {
                // A rerun of getInfo, for example after login, calls setInfo again. Unregistering
                // the earlier receiver first keeps only one registered.
                unregisterReceiver(mReceiver);
            }
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only broadcasts with the media-control action are handled. A missing or
                    // unknown control type falls through the switch and does nothing.
                    if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                        return;
                    }
                    int control = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
                    switch (control) {
                        case CONTROL_TYPE_PLAY:
                            mVideoBusiness.startPlay();
                            break;
                        case CONTROL_TYPE_PAUSE:
                            mVideoBusiness.pause();
                            break;
                    }
                }
            };
            registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
        }
    }


    /**
     * 关闭loading
     */
    @Override
    public void closeLoading() {
        // Both sources must have answered. For example, when course info arrives first,
        // isCommentLoaded is still false, and the dialog stays until commentList or commentError
        // runs.
        if (isHeadLoaded && isCommentLoaded) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 初始化WebView
     *
     * @param content
     */
    private void initWebView(String content) {
        // JavaScript and DOM storage are turned on before loading, so the course HTML can use
        // them.
        mWebViewCourse.getSettings().setJavaScriptEnabled(true);
        mWebViewCourse.getSettings().setDomStorageEnabled(true);
        // The content is an HTML string rather than a URL, so it is loaded as UTF-8 text/html with
        // a null base URL.
        mWebViewCourse.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        mWebViewCourse.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps followed links inside this WebView instead of
                // handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        im_share.setOnClickListener(this);
        mLlCommentBottom.setOnClickListener(this);
        // The scroll listener drives comment paging through onScrollStateChanged.
        mLvCourseComment.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.im_share:
                break;
            case R.id.ll_comment_bottom://添加评论
                showCommentPopWindow();
                break;
        }
    }

    /**
     * 弹出评论dialog
     */
    private void showCommentPopWindow() {
        // The network is checked first; without it, neither the login prompt nor the dialog is
        // shown.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }

        // Logged-out users are sent to login instead of the dialog. A later login event makes
        // onEventMainThread reload the course info.
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, MainActivity.class.getSimpleName());
        } else {
            // The draft is stored under the class name, so one draft is shared across all courses.
            // It is restored when the dialog opens, written back in onDismiss and cleared by a
            // successful save in commentSave.
            final String key = CourseDetailActivity.class.getSimpleName();
            String comment = PrefUtil.getString(key, "", this);
            MyDialogComment.showInputComment2(this, "此刻的想法", comment, new MyDialogComment.CommentDialogListener() {
                @Override
                public void onClickPublish(Dialog dialog, EditText etComent, TextView tvPublish) {
                    // The content is trimmed, so whitespace-only input counts as empty.
                    String content = etComent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.show(App.getContext(), "不能为空");
                        return;
                    }

                    if (content.length() < 1) {
                        ToastUtil.show(App.getContext(), "最短长度为1");
                        return;
                    }

                    // The loading dialog stays up until commentSave or commentError. On success,
                    // it lasts through the page-1 reload.
                    loadingDialog.show();
                    mCommentPresenter.commentSaveInfo(commentType, ciId, content);
                    dialog.dismiss();
                }

                @Override
                public void onDismiss(EditText etComent) {
                    String comment = etComent.getText().toString();
                    PrefUtil.putString(key, comment, CourseDetailActivity.this);
                }

                @Override
                public void onShow(int[] position) {
                }
            });
        }
    }


    /**
     * 分享朋友圈
     */
    private void toShare(CourseDetailInfo courseInfo) {
        // Shares the first body entry: its title, the author with the author note, the share link
        // and the image. Any exception, such as an empty body, is only logged.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }

        try {
            CourseDetailInfo.BodyBean bodyBean = courseInfo.body.get(0);
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                @Override
                public void complete() {
                    LogUtil.e("回调", "分享成功的回调");
                }
            });
            mShareBusiness.setContent(bodyBean.title + "", bodyBean.author + " " + bodyBean.author_bz, bodyBean.shareUrl, bodyBean.img + "");
            mShareBusiness.openSharePanel();
        } catch (Exception ex) {
            LogUtil.e(TAG + " toShare", ex.getMessage());
        }

    }

    /**
     * Used both for the first setup and, after payment, with the paid URL. It therefore forces
     * portrait and resets the container to its portrait size each time.
     */
    private void setVideoInfo(String videoUrl, String videoImg) {
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // The container height keeps a 16:9 ratio with integer division: a 1080 px wide screen
        // gives 1080 * 9 / 16 = 607 px.
        int height = screenWidth * 9 / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        // The top margin clears the title bar: 75 dp when the status bar is transparent, 50 dp
        // otherwise. setFullScreen uses the same values when leaving full screen.
        if (isTransparentStatusBar()) {
            params.topMargin = DensityUtil.dp2px(this, 75);
        } else {
            params.topMargin = DensityUtil.dp2px(this, 50);
        }
        rl_video_container.setLayoutParams(params);

        // Both player callbacks are left empty. Full-screen switching follows orientation changes
        // through onConfigurationChanged instead.
        mVideoBusiness.init(this, videoUrl, videoImg, new VideoBusinessPL.OnListener() {
            @Override
            public void isPaly(Boolean check) {
            }

            @Override
            public void isFullscreen(Boolean check) {
            }
        });


        // A toast warns that mobile data will be used whenever Wi-Fi is not connected.
        if (!NetworkStateUtil.instance().isWifiConnected(getApplicationContext())) {
            ToastUtil.show(getApplicationContext(), "非WIFI情况将使用手机流量");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before course info has set up the player there is nothing to resize, and mVideoBusiness
        // may still be null.
        if (!isHaveVideo) {
            return;
        }
        // Landscape enters full screen and portrait leaves it; other orientation values change
        // nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver exists only if setInfo ran on Android O or later.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        LogUtil.e(TAG + " 视频详情页", "onDestroy");
        // The cleanup is wrapped so that a failing step is logged instead of thrown; the steps
        // after it are skipped.
        try {
            if (isHaveVideo && null != mVideoBusiness) {
                mVideoBusiness.stop();
                mVideoBusiness.onDestroy();
            }
            mShareBusiness.removeListener(this);

            mWebViewCourse.clearFormData();
            mWebViewCourse.removeAllViews();
            mCommentPresenter.onDestory();
        } catch (Exception ex) {
            LogUtil.e(TAG + " onDestroy", ex.getMessage());
        }
    }

    /**
     * EventBus delivers events to this method on the main thread because of its name. A login
     * event reloads course info, so the pay status matches the new user. A FirstEvent whose
     * message equals the payment-success text fetches the paid video URL and clears
     * MainActivity.pay_status.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof UserInfo2) {
            UserInfo2 userInfo = (UserInfo2) event;
            LogUtil.e("退登", "有回调");
            if (userInfo.login) {
                getInfo();
            }
        } else if (event instanceof FirstEvent) {
            FirstEvent firstEvent = (FirstEvent) event;
            if (!TextUtils.isEmpty(firstEvent.getMsg())) {

                if ("支付成功".equals(firstEvent.getMsg())) {
                    paySuccess();
                    MainActivity.pay_status = "";
                    ToastUtil.show(CourseDetailActivity.this, "视频购买成功!");
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the share SDK so that share flows started from this screen can
        // finish. The check only requires that share setup ran in initView.
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void commentList(CommonCommentListInfo commonCommentListInfo) {
        // A null result is logged as a parse failure and handled like an empty one.
        if (commonCommentListInfo == null) {
            LogUtil.e(TAG + " 评论列表", "JSON解析失败");
            setNullAdapter();
        } else {
            // Only status "1" with a non-empty body fills the list, from its first body entry.
            // Anything else goes through setNullAdapter, which also takes back a failed next page.
            if ("1".equals(commonCommentListInfo.status) && commonCommentListInfo.body != null && !commonCommentListInfo.body.isEmpty()) {
                setCommentListInfo(commonCommentListInfo.body.get(0));
            } else {
                setNullAdapter();
                ToastUtil.show(CourseDetailActivity.this, commonCommentListInfo.msg);
            }
        }
        // Set on every outcome, so the first load can close the loading dialog. After a post, this
        // call is what dismisses the dialog shown on publish.
        isCommentLoaded = true;
        closeLoading();
    }

    /**
     * 设置评论列表数据
     *
     * @param commentListInfo
     */
    private void setCommentListInfo(final CommonCommentListInfo.BodyBean commentListInfo) {
        // totalPage is refreshed from each response, so onScrollStateChanged stops paging once
        // page reaches it.
        totalPage = commentListInfo.totalPage;
        // Page 1 replaces the whole list, which also covers the reload after posting; later pages
        // are appended.
        if (page == 1) {
            mComments.clear();
            mComments.addAll(commentListInfo.objs);
            // The adapter wraps mComments itself, so changing the list and calling
            // notifyDataSetChanged is enough to refresh it.
            if (mCommentAdapter == null) {
                mCommentAdapter = new CourseCommentListAdapter(CourseDetailActivity.this, mComments);
                mLvCourseComment.setAdapter(mCommentAdapter);
            } else {
                mCommentAdapter.notifyDataSetChanged();
                if (saveComment) {//此处为刷新刚刚发布的消息 滚动到加载成功的评论
                    mLvCourseComment.setSelected(true);
                    // Position 1 is the first row after the course header at position 0. It is
                    // placed 30 dp from the top so the start of the comments is in view.
                    mLvCourseComment.setSelectionFromTop(1, DensityUtil.dp2px(this, 30));
                    saveComment = false;
                } else {
                    mLvCourseComment.setSelected(false);
                }
            }
        } else if (page > 1) {
            // The append runs through runOnUiThread. It resets the footer to the end text and sets
            // isLoad to true, which lets the next scroll to the bottom request another page.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mComments.addAll(commentListInfo.objs);
                    mCommentAdapter.notifyDataSetChanged();
                    mEndText.setVisibility(View.VISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    isLoad = true;
                }
            });
        }


        // The like listener is set after every load, so a newly created adapter gets it too.
        if (mCommentAdapter != null) {
            mCommentAdapter.setAgreeClickListener(this);
        }
    }

    /**
     * 设置空数据
     */
    private void setNullAdapter() {
        // A failed next page is taken back, so the next scroll to the end asks for it again.
        if (page > 1 && !isLoad) {
            // Example: a failed request for page 3 sets page back to 2, sets isLoad to true and
            // hides the footer.
            page--;
            isLoad = true;
            mListFooter.setVisibility(View.GONE);
        }
        // An empty list still gets an adapter, so the ListView shows its header. When comments
        // already exist, they stay on screen unchanged.
        if (mComments == null || mComments.isEmpty()) {
            if (mCommentAdapter == null) {
                mCommentAdapter = new CourseCommentListAdapter(CourseDetailActivity.this, mComments);
                mLvCourseComment.setAdapter(mCommentAdapter);
            } else {
                mCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void commentSave(CommonCommentSaveInfo commonCommentSaveInfo) {
        // A null result dismisses the dialog without a message.
        if (commonCommentSaveInfo == null) {
            LogUtil.e(TAG + " 评论保存", "JSON解析失败");
            loadingDialog.dismiss();
        } else {
            if ("1".equals(commonCommentSaveInfo.status)) {
                LogUtil.e(TAG + " 评论保存", "保存成功");
                // The shared draft key is cleared, saveComment makes the reload scroll to the
                // comments, and page 1 is requested again. The loading dialog stays until that
                // reload answers.
                PrefUtil.putString(CourseDetailActivity.class.getSimpleName(), "", this);
                //刷新页面 定位到评论数
                saveComment = true;
                page = 1;
                mCommentPresenter.commentListInfo(page, commentType, ciId);
            } else {
                ToastUtil.show(CourseDetailActivity.this, commonCommentSaveInfo.msg);
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void commentAgree(CommentCommentAgreeInfo commentCommentAgreeInfo) {
        if (commentCommentAgreeInfo == null) {
            LogUtil.e(TAG + " 评论保存点赞", "JSON解析失败");
        } else {
            if ("1".equals(commentCommentAgreeInfo.status) && commentCommentAgreeInfo.body != null && !commentCommentAgreeInfo.body.isEmpty()) {
                CommentCommentAgreeInfo.BodyBean commentAgree = commentCommentAgreeInfo.body.get(0);
                // agreePosition comes from agreeClick. The bounds check covers a list that has
                // been reloaded or shortened since the click.
                if (agreePosition != -1 && agreePosition < mComments.size()) {//判断下标的准确性
                    CommonCommentListInfo.ObjsBean objsBean = mComments.get(agreePosition);
                    objsBean.zanStatus = commentAgree.zanNowStatus;
                    objsBean.zanNum = commentAgree.zanNowCount;
                    mComments.set(agreePosition, objsBean);
                    //只刷新当前的数据  防止有新评论导致刷新的数据错乱
                    if (mIvAgree != null && mTvAgree != null) {
                        // A zanNowStatus of 1 selects the liked icon and any other value the plain
                        // one; the count is shown as returned.
                        mIvAgree.setImageResource(commentAgree.zanNowStatus == 1 ? R.drawable.xiaozu_zan2_2x : R.drawable.xiaozu_zan2x);
                        mTvAgree.setText(commentAgree.zanNowCount + "");
                    }
                }
            } else {
                ToastUtil.show(CourseDetailActivity.this, commentCommentAgreeInfo.msg);
            }
        }
    }

    /**
     * 评论请求失败回调
     *
     * @param type
     * @param error
     */
    @Override
    public void commentError(int type, String error) {
        // Type 0 is treated as a failed list load: it marks comments as answered, may take back a
        // failed next page and tries to close the loading dialog. Any other type only dismisses
        // the dialog.
        if (type == 0) {
            isCommentLoaded = true;
            setNullAdapter();
            closeLoading();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging fires only when scrolling stops with the last item visible. getCount includes the
        // header and footer, so the footer must be on screen.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == (view.getCount() - 1)) {//滚动到底
            if (isLoad) {
                // page is incremented before the request, and isLoad stays false until the
                // appended page arrives or setNullAdapter takes the failed page back.
                if (page < totalPage) {
                    // Example: with page 1 and totalPage 3, page becomes 2 and page 2 is
                    // requested; at page 3, the footer is hidden instead.
                    isLoad = false;
                    mListFooter.setVisibility(View.VISIBLE);
                    mEndText.setVisibility(View.GONE);
                    mLoadingMoreImage.setVisibility(View.VISIBLE);
                    page++;
                    mCommentPresenter.commentListInfo(page, commentType, ciId);
                } else {
                    mListFooter.setVisibility(View.GONE);
                }
            } else {
                // While a request is pending, another scroll to the bottom only hides the footer.
                mListFooter.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    @Override
    public void agreeClick(ImageView mIvAgree, TextView mTvAgree, int position) {
        // The position and row views are kept for commentAgree, which applies the server's answer
        // to that same row. The position indexes mComments directly.
        agreePosition = position;
        this.mIvAgree = mIvAgree;
        this.mTvAgree = mTvAgree;
        CommonCommentListInfo.ObjsBean objsBean = mComments.get(position);
        mCommentPresenter.commentAgreeInfo("2", objsBean.cid);
    }

    /**
     * 显示微信支付提示
     */
    public void showDialog(String cost) {
        // The OK button goes on to payment only when WeChat is installed; either button closes the
        // dialog.
        final MyDialog dialog = new MyDialog(this, cost);
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWXAppInstalledAndSupported()) {
                    getWeiXinInfo();
                } else {
                    ToastUtil.show(CourseDetailActivity.this, "请先安装微信");
                }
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

    private void getWeiXinInfo() {
        loadingDialog.show();
        // The price comes from the first body entry of the loaded course, so course info must have
        // loaded before this runs.
        CourseDetailInfo.BodyBean bodyBean = courseInfo.body.get(0);
        if (bodyBean == null) {
            return;
        }
        long uid = PrefUtil.getLong("uid", 0, this);
        String url = "https://api.example/json/pay_courseInfo.htm";
        LogUtil.e("课程微信支付 url===", url);
        Map<String, Object> maps = new HashMap<>();
        // Parameters are sent as strings: code is sent empty and payType is fixed.
        maps.put("uid", uid + "");
        maps.put("ciId", ciId);
        maps.put("payType", "1");
        maps.put("code", "");
        maps.put("price", bodyBean.price + "");

        HttpUtil.post(this, url, maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                try {

                    // The reply is first read as raw JSON because a failure reply can carry body
                    // as a plain string with status "0". That case shows msg and stops before
                    // parsing into CoureWeixinInfo.
                    JSONObject jsonObject = new JSONObject(result);
                    Object listObj = jsonObject.get("body");
                    String msg = jsonObject.optString("msg");
                    // get and getString throw JSONException when body or status is missing; the
                    // catch turns that into dismissing the dialog.
                    String status = jsonObject.getString("status");
                    if (listObj instanceof String && "0".equals(status)) {
                        String s_body = (String) listObj;
                        ToastUtil.show(CourseDetailActivity.this, msg + "");
                        loadingDialog.dismiss();
                        return;
                    }


                    LogUtil.e("课程微信支付 info ===", result);
                    CoureWeixinInfo info = JsonUtil.parseJsonToBean(result, CoureWeixinInfo.class);
                    if (info == null || info.body == null) {
                        LogUtil.e("课程微信支付", "Json解析失败");
                        loadingDialog.dismiss();
                        return;
                    }
                    // Status "1" starts the WeChat payment, and toPayByWeixin then dismisses the
                    // dialog.
                    if (info.status.equals("1")) {
                        toPayByWeixin(info);
                    } else {
                        ToastUtil.show(CourseDetailActivity.this, info.msg + "");
                        loadingDialog.dismiss();
                    }

                } catch (JSONException e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                    LogUtil.e("JSON解析失败", e.getMessage());
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("课程微信支付", e.toString());
                ToastUtil.show(CourseDetailActivity.this, error);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 通过微信支付
     *
     * @param info
     */
    private void toPayByWeixin(CoureWeixinInfo info) {
        // The first body entry's prepay_id is passed to the pay call. Success is handled when a
        // FirstEvent with the matching message reaches onEventMainThread.
        WechatPayBusiness wechatPayBusiness = WechatPayBusiness.getInstance();
        wechatPayBusiness.init(this);
        wechatPayBusiness.callpay(info.body.get(0).prepay_id);
        loadingDialog.dismiss();
    }

    /**
     * 判断是否安装微信
     *
     * @return
     */
    private boolean isWXAppInstalledAndSupported() {
        // Asks the share SDK whether the WeChat app is installed.
        return UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
    }

    /**
     * 支付成功
     */
    private void paySuccess() {
        getVideoInfo();
    }

    /**
     * 获取视频地址
     */
    private void getVideoInfo() {
        // The course id goes in the query string. The reply body is a list of strings whose first
        // entry is the paid video URL.
        String url = "https://api.example/json/courseInfo_payed_url.htm?" + "id=" + ciId;
        LogUtil.e("课程视频地址接口", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("课程视频info", result);
                CourseVideoInfo courseVideoInfo = JsonUtil.parseJsonToBean(result, CourseVideoInfo.class);
                if (courseVideoInfo == null || courseVideoInfo.body == null) {
                    LogUtil.e("课程视频", "JSON解析失败");
                } else {
                    if (courseVideoInfo.status.equals("1") && courseVideoInfo.body.size() > 0) {
                        videoUrl = courseVideoInfo.body.get(0);
                        // The player is set up again with the paid URL and the cover image from
                        // the loaded course info, then marked as paid.
                        setVideoInfo(courseVideoInfo.body.get(0), courseInfo.body.get(0).videoImg);
                        mVideoBusiness.setPay(true);
                        LogUtil.e("视频地址===", "" + videoUrl);
                    } else {
                        ToastUtil.show(CourseDetailActivity.this, courseVideoInfo.msg + "");
                    }
                }
                // The loading dialog is dismissed on every outcome.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
                ToastUtil.show(CourseDetailActivity.this, error);
            }
        });
    }


    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        LogUtil.e(TAG, "全屏？" + isFullScreen);
        // In full screen, back leaves full screen and stays on the page; otherwise, it closes the
        // activity.
        if (isFullScreen) {
            setFullScreen(false);
        } else {
            finish();
        }
    }

    /**
     * 设置是否全屏
     *
     * @param isFull
     */
    private void setFullScreen(boolean isFull) {
        // hideBottomUIMenu, fullscreen and setStatusBar are inherited. System UI is switched
        // first, then the container is resized, then the player and status bar are synced.
        hideBottomUIMenu(isFull);
        if (isFull) {
            // Full screen hides the title bar and comment bar and lets the container fill its
            // parent with no margins.
            ViewUtils.showViews(View.GONE, rl_head, mLlCommentBottom);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            p.setMargins(0, 0, 0, 0);
            rl_video_container.setLayoutParams(p);
            mVideoBusiness.onLandscape();
        } else {
            // Leaving full screen resets the player's full-screen button icon, shows the bars
            // again and forces portrait.
            ImageView fullScreen = (ImageView) rl_video_container.findViewById(R.id.video_btn2);
            fullScreen.setImageResource(R.drawable.zuidahua_2x);
            ViewUtils.showViews(View.VISIBLE, rl_head, mLlCommentBottom);
            //设置竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The width here comes from OtherUtils rather than ScreenUtil, with the same 16:9
            // height and 75 or 50 dp top margin as setVideoInfo.
            int width = OtherUtils.getShieldingWidth(this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
            if (isTransparentStatusBar()) {
                p.setMargins(0, DensityUtil.dp2px(this, 75), 0, 0);
            } else {
                p.setMargins(0, DensityUtil.dp2px(this, 50), 0, 0);
            }
            rl_video_container.setLayoutParams(p);
        }
        // The player, isFullScreen and the system bars are updated together. back relies on
        // isFullScreen to decide whether to leave full screen or finish.
        mVideoBusiness.setIsCurrentLandscape(isFull);
        this.isFullScreen = isFull;
        fullscreen(isFull);
        setStatusBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoBusiness != null) {
            // The player is paused only when it reports a paid state.
            if (mVideoBusiness.isPay()) {//是否已经支付
                mVideoBusiness.pause();
            }
        }
    }

    private void enterPIP() {
        // The version check repeats the one in setInfo because RemoteAction and
        // PictureInPictureParams exist only on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final List<RemoteAction> mActions = new ArrayList<>();
            final Icon mPlayIcon = Icon.createWithResource(this, R.drawable.paly_punch);
            // Each action wraps a broadcast PendingIntent carrying ACTION_MEDIA_CONTROL and a
            // control type, which mReceiver handles.
            mActions.add(new RemoteAction(mPlayIcon, "播放", "播放", PendingIntent.getBroadcast(CourseDetailActivity.this, REQUEST_PLAY,
                    new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_PLAY),
                    PendingIntent.FLAG_IMMUTABLE)));
            mActions.add(new RemoteAction(Icon.createWithResource(this, R.drawable.pause_punch), "暂停", "暂停", PendingIntent.getBroadcast(CourseDetailActivity.this, REQUEST_PAUSE,
                    new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_PAUSE),
                    PendingIntent.FLAG_IMMUTABLE)));
            PictureInPictureParams params = new PictureInPictureParams.Builder().setActions(mActions).build();
            enterPictureInPictureMode(params);
        }

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // Inside picture-in-picture, the button that enters it is hidden.
        if (isInPictureInPictureMode) {
            if (mVideoBusiness != null) {
                mVideoBusiness.showHZH(false);
            }
        } else {
            //在画中画模式关闭时恢复右侧图标
            if (mVideoBusiness != null) {
                // On leaving picture-in-picture, the button and its listener come back only on
                // Android O or later when LogUtil.isDebug is true.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && LogUtil.isDebug)) {
                    mVideoBusiness.showHZH(true);
                    mVideoBusiness.setHZHZListener(new VideoBusinessPL.HZHZListener() {
                        @Override
                        public void onClick() {
                            enterPIP();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mVideoBusiness != null) {//此处是针对已经购买的情况（未购买防止不播放）
            // startPlay runs only when isPay is false, the opposite condition from the pause in
            // onStop.
            if (!mVideoBusiness.isPay()) {
                mVideoBusiness.startPlay();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
