/*
 * Shows one lesson and its comments. A detail request, keyed by the lesson id from the launching
 * Intent, fills the title, the text fields and an HTML body in a WebView, and shows either a video
 * player or a cover image. A second request pages through comments: page one builds the adapter,
 * and later pages are appended when the scroll view reports it is loading. A comment posted
 * through an input dialog (its draft cached in preferences) reloads page one on success. For video
 * lessons, orientation changes switch between a full-screen landscape player and a 16:9 portrait
 * container, and Back leaves full screen before it finishes the activity.
 */
package com.lanranor.dongkang.ui.courses;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.VideoBusinessPL;
import com.lanranor.dongkang.info.CoureTeachInfo;
import com.lanranor.dongkang.info.CourseCommentInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.CourseCommentAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogComment;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.ListViewForScrollView;
import com.lanranor.dongkang.view.MyScrollView;
import com.lanranor.dongkang.widget.VerticalViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both network callbacks and the UI listeners share the fields below, all on this one activity
 * instance.
 */
public class CourseTeachActivity extends BaseActivity {

    LinearLayout ll_back;
    ListViewForScrollView list_comment;
    ImageView img_cou;
    ImageView im_dashang;
    TextView tv_Course_name;
    TextView tv_zy;
    TextView tv_thought;
    RelativeLayout mVideoContainer;
    /**
     * Replaced by the Intent extra in initHttp2 before any request is built, then sent as oid by
     * the comment list and comment save requests.
     */
    String lid = "";
    WebView mWebview;
    CoureTeachInfo.BodyBean bean;
    CoureTeachInfo coureTeachInfo;
    private View id_head_view;
    RelativeLayout ll_head;
    MyScrollView sv;
    LinearLayout llBottom;
    TextView tv_liuyan;
    View line;
    /**
     * False while a later comment page is in flight and set back to true by that request's success
     * or error, so repeated scroll callbacks cannot start the same page twice.
     */
    private boolean loaded = true;
    /**
     * Pages are numbered from 1; getHttp resets this to 1 after a comment is posted.
     */
    private int mCurrentPageIndex = 1;//当前加载的页数
    /**
     * Set only in initCourseCommentData, so it stays 0 until a non-empty first page arrives, and
     * scroll paging stays off while it is 0 or 1.
     */
    private int totalPage;//所有评论分页后的总页数
    private boolean isHaveVideo = false;
    CourseCommentAdapter mAdapter;
    List<CourseCommentInfo.BodyBean.ObjsBean> objList;
    /**
     * Last scroll offset copied onto the video container; restored when the screen returns to
     * portrait.
     */
    private int mScrollY;
    LoadingDialog loadingDialog;
    public VideoBusinessPL mVideoBusiness;
    long uid;
    /**
     * Written by onConfigurationChanged and read by onKeyDown to decide whether Back leaves full
     * screen or finishes.
     */
    public boolean isFullScreen = false;
    /**
     * 1 only when the detail response's lessonStatus is the string "1", otherwise 0; gates the
     * reward button.
     */
    private int lessonStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_teach);
        initView();
        // Shown before either request starts and dismissed by the comment callbacks or when the
        // WebView starts loading its page.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        LogUtil.e("类", "CourseTeachActivity");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initThisListener();
        // Must run before initHttp, because it reads lid from the Intent synchronously and
        // initHttp puts lid into its request as oid.
        initHttp2();
        initHttp();
    }

    private void initView() {
        // 0 means no stored user, in which case the comment list request omits uid.
        uid = PrefUtil.getLong("uid", 0, getApplicationContext());
        ll_back = $(R.id.ll_back);
        list_comment = $(R.id.list_comment);
        img_cou = $(R.id.img_cou);
        tv_Course_name = $(R.id.tv_Course_name);
        tv_zy = $(R.id.tv_zy);
        im_dashang = $(R.id.im_dashang);
        tv_thought = $(R.id.tv_thought);
        mVideoContainer = $(R.id.rl_video_container);
        id_head_view = $(R.id.id_head_view);
        ll_head = $(R.id.ll_head);
        sv = $(R.id.sv);
        llBottom = $(R.id.llBottom);
        tv_liuyan = $(R.id.tv_liuyan);
        line = $(R.id.line);
        mWebview = $(R.id.webview);
        // JavaScript is enabled for the lesson HTML loaded in initData.
        mWebview.getSettings().setJavaScriptEnabled(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Cover image takes the full reported width and a 16:9 height with integer division, e.g.
        // width 1080 gives 9*1080/16 = 607.
        layoutParams.width = OtherUtils.getShieldingWidth(this);
        layoutParams.height = 9 * layoutParams.width / 16;
        img_cou.setLayoutParams(layoutParams);
    }

    private void initThisListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the detail response arrives lessonStatus is 0, so the button only shows
                // the toast.
                if (lessonStatus == 1) {
                    Intent intent = new Intent(CourseTeachActivity.this, RewardActivity2.class);
                    intent.putExtra("lid", lid);
                    intent.putExtra("uid", uid + "");
                    // Pauses a playing video before opening the reward screen; uid is passed as a
                    // string, "0" when not logged in.
                    if (mVideoBusiness != null && mVideoBusiness.isPlay()) {
                        mVideoBusiness.pause();
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.show(getApplicationContext(), "只能在上课中打赏");
                }
            }
        });
        sv.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Loads the next page only when the scroll view flags loading, no page is in
                // flight and more than one page exists, e.g. with totalPage 3 the index goes 1, 2,
                // 3 and then stops.
                if (sv.loading && loaded && totalPage > 1) {
                    if (mCurrentPageIndex < totalPage) {
                        loaded = false;
                        mCurrentPageIndex++;
                        initHttp();
                    }
                }
                // The video container is scrolled by the same offset so the player moves with the
                // page; past 600 px of scroll the video is paused.
                if (isHaveVideo) {
                    mVideoContainer.scrollTo(0, scrollY);
                    mScrollY = scrollY;
                    if (scrollY > 600) {
                        if (mVideoBusiness != null) {
                            mVideoBusiness.pause();
                        }
                    }
                }
            }
        });
        tv_thought.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                toCommentPopWindow();
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Dismisses the shared loading dialog as soon as the HTML starts loading, which
                // can be before the comment request finishes.
                loadingDialog.dismiss();
            }
        });
    }

    private void initHttp2() {
        lid = getIntent().getStringExtra("lid");
        Map<String, String> map = new HashMap<>();
        map.put("lid", "" + lid);
        LogUtil.e("课程详情url", "https://api.course-host.example/json/lessonInfo.htm");
        HttpUtil.post(CourseTeachActivity.this, "https://api.course-host.example/json/lessonInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onError(Exception e, String error) {
                // On failure only a toast is shown; the detail views stay empty and lessonStatus
                // stays 0.
                ToastUtil.show(CourseTeachActivity.this, error);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("课程详情1result", result);
                coureTeachInfo = JsonUtil.parseJsonToBean(result, CoureTeachInfo.class);
                // A parse failure or missing body is only logged, leaving the page without lesson
                // details.
                if (coureTeachInfo == null || coureTeachInfo.body == null) {
                    LogUtil.e("课程详情1", "Json解析失败");
                } else {
                    initData();
                }
            }
        });
    }

    private void initHttp() {
        // Shown for every call, including scroll paging and the reload after posting.
        loadingDialog.show();
        LogUtil.e("课程评论url", "https://api.course-host.example/json/commentListV3.htm");
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage", "" + mCurrentPageIndex);
        // Captured so the callback knows which page it is handling even if mCurrentPageIndex is
        // changed by a later request before this one returns.
        final int requestPage = mCurrentPageIndex;
        map.put("type", "2");
        map.put("oid", lid);
        // The user id is sent only when one is stored.
        if (uid != 0) {
            map.put("uid", "" + uid);
        }
        HttpUtil.post(CourseTeachActivity.this, "https://api.course-host.example/json/commentListV3.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(CourseTeachActivity.this, error);
                loaded = true;
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                // Page one either creates the list or replaces its contents; any other page is
                // appended.
                if (requestPage == 1) {
                    LogUtil.e("课程评论result", result);
                    CourseCommentInfo courseCommentInfo = JsonUtil.parseJsonToBean(result, CourseCommentInfo.class);
                    if (courseCommentInfo == null) {
                        LogUtil.e("课程评论result", "Json解析失败");
                        loadingDialog.show();
                    } else {
                        // An empty first page hides the comment label and its divider.
                        if (courseCommentInfo.getBody().get(0).getObjs() == null || courseCommentInfo.getBody().get(0).getObjs().size() == 0) {
                            LogUtil.e("课程评论result", "没有评论");
                            tv_liuyan.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                        } else if (objList != null && mAdapter != null) {
                            objList.clear();
                            objList.addAll(courseCommentInfo.getBody().get(0).getObjs());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // First load: the response's list becomes objList, and the adapter is
                            // built around it.
                            objList = courseCommentInfo.getBody().get(0).getObjs();
                            initCourseCommentData(courseCommentInfo);
                            tv_liuyan.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                        }
                    }
                    loadingDialog.dismiss();
                } else {
                    LogUtil.e("课程评论result", result);
                    CourseCommentInfo resultInfo1 = JsonUtil.parseJsonToBean(result, CourseCommentInfo.class);
                    if (resultInfo1 == null) {
                        LogUtil.e("课程评论result", "更多Json解析失败");
                    } else {
                        if (resultInfo1.getBody().get(0).getObjs() == null || resultInfo1.getBody().get(0).getObjs().size() == 0) {
                            LogUtil.e("课程评论result", "更多没有评论");
                        } else {
                            // Appends into the same list the adapter holds, then refreshes it.
                            objList.addAll(resultInfo1.getBody().get(0).getObjs());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // 允许继续加载下一页
                    loaded = true;
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initCourseCommentData(CourseCommentInfo courseCommentInfo) {
        // The adapter wraps objList itself, so later clear and addAll calls on objList plus
        // notifyDataSetChanged update the visible list.
        mAdapter = new CourseCommentAdapter(CourseTeachActivity.this, objList);
        list_comment.setAdapter(mAdapter);
        // The total page count comes only from the first response that builds the adapter.
        totalPage = courseCommentInfo.getBody().get(0).getTotalPage();

    }


    private void initData() {

        // Only the first body entry is used.
        bean = coureTeachInfo.body.get(0);
        // Any value other than "1", including null, maps to 0.
        lessonStatus = "1".equals(bean.lessonStatus) ? 1 : 0;
        tv_Course_name.setText(bean.name);
        tv_zy.setText(bean.zy);
        // The HTML body is loaded with a null base URL as UTF-8 text/html.
        mWebview.loadDataWithBaseURL(null, bean.context, "text/html", "UTF-8", null);


        // The presence of videoUrl decides isHaveVideo, which later gates scroll syncing, the
        // orientation handling and player teardown.
        if (!TextUtils.isEmpty(bean.videoUrl)) {//有视频
            isHaveVideo = true;
            // The cover shows the video thumbnail for video lessons and the lesson image
            // otherwise.
            ImageUtil.show(img_cou, bean.videoIamgeUrl);
            mVideoContainer.setVisibility(View.VISIBLE);
            setVideoInfo();
        } else {//没有视频
            mVideoContainer.setVisibility(View.GONE);
            ImageUtil.show(img_cou, bean.img);
            isHaveVideo = false;
        }
    }

    private void setVideoInfo() {

        mVideoBusiness = VideoBusinessPL.getVideoBusinessPL();

        if (isHaveVideo) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VerticalViewPager pager = (VerticalViewPager) findViewById(R.id.home2_vertical_pager);
            int width = OtherUtils.getShieldingWidth(this);
            // Same 16:9 sizing as the cover image.
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // The top margin is 75 dp with a transparent status bar and 50 dp otherwise; the
            // portrait branch of onConfigurationChanged repeats these values and must stay in
            // step.
            if (isTransparentStatusBar()) {
                params.setMargins(0, DensityUtil.dp2px(this, 75), 0, 0);
            } else {
                params.setMargins(0, DensityUtil.dp2px(this, 50), 0, 0);
            }
            mVideoContainer.setLayoutParams(params);
            // The vertical pager and the pay flag are handed to the player before init is called
            // with the video and thumbnail URLs.
            mVideoBusiness.setParam1(pager);
            mVideoBusiness.setPay(true);
            mVideoBusiness.init(this, bean.videoUrl, bean.videoIamgeUrl, new VideoBusinessPL.OnListener() {
                // Both player callbacks are empty; full-screen state is tracked through
                // onConfigurationChanged instead.
                @Override
                public void isFullscreen(Boolean isFullscreen) {
                }

                @Override
                public void isPaly(Boolean isPlay) {
                }
            });
            // Warns that mobile data will be used when Wi-Fi is not connected.
            if (!NetworkStateUtil.instance().isWifiConnected(getApplicationContext())) {
                ToastUtil.show(getApplicationContext(), "非WIFI情况将使用手机流量");
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lessons without video ignore configuration changes.
        if (!isHaveVideo) {//没有视频的课程
            return;
        }
        // Landscape: the video fills the screen and everything else
        // is hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            id_head_view.setVisibility(View.GONE);
            ll_head.setVisibility(View.GONE);
            sv.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            // The offset is reset to 0 so the full-screen player is not shifted by the portrait
            // scroll position.
            mVideoContainer.scrollTo(0, 0);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams1.setMargins(0, 0, 0, 0);
            mVideoContainer.setLayoutParams(layoutParams1);
            // The player is told about landscape before the activity's full-screen mode is
            // switched on.
            mVideoBusiness.onLandscape();
            isFullScreen = true;
            fullscreen(true);
        }
        // Portrait: this rebuilds the 16:9 container that
        // setVideoInfo creates.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            fullscreen(false);
            id_head_view.setVisibility(View.VISIBLE);
            ll_head.setVisibility(View.VISIBLE);
            sv.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            // Restores the offset saved by the scroll listener so the video lines up with the page
            // again.
            mVideoContainer.scrollTo(0, mScrollY);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            if (isTransparentStatusBar()) {
                params.setMargins(0, DensityUtil.dp2px(this, 75), 0, 0);
            } else {
                params.setMargins(0, DensityUtil.dp2px(this, 50), 0, 0);
            }
            mVideoContainer.setLayoutParams(params);

            isFullScreen = false;
        }
    }


    @Override
    protected void onDestroy() {
        if (isHaveVideo) {
            if (mVideoBusiness != null) {
                // The player is torn down only for video lessons whose player was obtained in
                // setVideoInfo.
                mVideoBusiness.onDestroy();
            }
        }

        if (mWebview != null) {
            // The WebView's child views are removed and the view is destroyed; the field is then
            // nulled before the superclass call.
            mWebview.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In full screen, Back requests portrait and resets the container's maximize button
            // icon, returning true so the activity stays open.
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImageView im_video_btn_1 = (ImageView) mVideoContainer.findViewById(R.id.video_btn2);
                im_video_btn_1.setImageResource(R.drawable.zuidahua_2x);
                return true;
            } else {
                // Outside full screen the activity finishes, and the event is still passed to the
                // superclass.
                llBottom.setVisibility(View.VISIBLE);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toCommentPopWindow() {
        // Connectivity is checked before login; either failure stops the dialog from opening.
        if (!NetworkStateUtil.instance().isNetworkConnected(CourseTeachActivity.this)) {
            ToastUtil.show(CourseTeachActivity.this, "网络不给力");
            return;
        }
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }
        // The input is prefilled with any draft cached under this preference key.
        MyDialogComment.showInputComment2(CourseTeachActivity.this, "此刻的想法", PrefUtil.getString("CommentDetailsActivity_text", "", App.getContext()),
                new MyDialogComment.CommentDialogListener() {

                    @Override
                    public void onClickPublish(Dialog dialog, EditText editText, TextView btSubmit) {
                        String msg = editText.getText().toString();
                        // Whitespace-only input is rejected with a toast and the dialog stays
                        // open.
                        if (msg.trim().equals("")) {
                            ToastUtil.show(App.getContext(), "不能为空");
                            return;
                        } else if (msg.length() < 1) {
                            ToastUtil.show(App.getContext(), "最短长度为1");
                            return;
                        }
                        // The dialog closes right after the request starts; the cached draft is
                        // removed only on server success.
                        getHttp(msg);
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss(EditText editText) {
                        //添加缓存
                        String text = editText.getText().toString();
                        // Empty text is not written, so an earlier draft stays cached.
                        if (!TextUtils.isEmpty(text)) {
                            LogUtil.e("msg", editText.getText().toString());
                            PrefUtil.putString("CommentDetailsActivity_text", text, App.getContext());
                        }

                    }

                    @Override
                    public void onShow(int[] ints) {

                    }
                });
    }

    private void getHttp(String msg) {
        loadingDialog.show();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Re-read from preferences so a login completed after onCreate is used here and in later
        // comment list requests.
        uid = PrefUtil.getLong("uid", 0, getApplicationContext());
        hashMap.put("uid", "" + uid);
        hashMap.put("relayUid", "1");
        hashMap.put("context", msg);
        hashMap.put("oid", lid);
        // type "2" matches the type sent by the comment list request for this lesson.
        hashMap.put("type", "2");
        HttpUtil.post(CourseTeachActivity.this, "https://api.course-host.example/json/commentSaveV2.htm", hashMap, new HttpUtil.OnResultListener() {
            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(App.getContext(), error);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("评论结果==", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("msg", "评论结果");
                } else {
                    // Status "1" counts as success; any other status shows the server's msg.
                    if (info.status.equals("1")){

                        //删除之前的缓存
                        PrefUtil.remove("CommentDetailsActivity_text", App.getContext());
                        // Reloading page one goes through the branch that refills the existing
                        // adapter, so the new comment appears in place.
                        mCurrentPageIndex=1;
                        initHttp();

                    }else {
                        ToastUtil.showToast(App.getContext(), info.msg);
                    }
                }

                // Dismissed after every parsed or unparsed response; the reload on success shows
                // it again until that request returns.
                loadingDialog.dismiss();
            }
        });
    }


}
