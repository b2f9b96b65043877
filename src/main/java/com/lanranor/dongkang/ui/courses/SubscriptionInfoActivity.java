/*
 * Shows one subscribed lesson: its title, summary, HTML body, an optional video, and a paged list
 * of comments, and lets a logged-in user post a comment. onCreate starts two requests. initHttp2
 * loads the lesson, and initData fills the views from it, calling setVideoInfo when a video URL is
 * present. initHttp loads the comment page given by mCurrentPageIndex, and the scroll listener
 * asks for the next page while the loaded flag shows that no request is pending. When the screen
 * rotates, the layout switches between a full-screen landscape video and the portrait page, and
 * the back key leaves full screen before it closes the screen. A successful post, or an
 * EventCourse carrying the success message, resets paging to page 1 and reloads the comments.
 */
package com.lanranor.dongkang.ui.courses;

import android.app.Dialog;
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
import android.widget.Toast;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.VideoBusinessPL;
import com.lanranor.dongkang.info.CourseCommentInfo;
import com.lanranor.dongkang.info.EventCourse;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.SubscriptionInfo;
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

public class SubscriptionInfoActivity extends BaseActivity {

    LinearLayout ll_back;
    ImageView img_cou, im_dashang;
    TextView tv_Course_name;
    TextView tv_zy;
    TextView tv_thought;
    TextView tv_liuyan;
    MyScrollView sv;
    WebView mWebview;
    RelativeLayout mVideoContainer;

    ListViewForScrollView list_comment;

    SubscriptionInfo subscriptionInfo;
    SubscriptionInfo.BodyBean bean;
    View line;
    LoadingDialog loadingDialog;
    long uid;
    String rssId = "";
    /**
     * Guards against overlapping page requests. The scroll listener sets it to false before asking
     * for a further page, and every response or error from initHttp sets it back to true.
     */
    private boolean loaded = true;//是否加载完毕一次
    /**
     * The 1-based page number sent as currentPage. It resets to 1 after a successful post or a
     * success event, so the list is reloaded from the start.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Stays 0 until a first page that holds comments sets it in initCourseCommentData. Until then
     * the scroll listener never pages, because it needs a value above 1.
     */
    private int totalPage;
    private boolean isHaveVideo = false;
    /**
     * The last scroll offset while a video is shown. Returning to portrait scrolls the video
     * container back to it, so the container lines up with the scroll view again.
     */
    private int mScrollY;
    /**
     * Set by onConfigurationChanged and read by onKeyDown to decide whether back leaves full
     * screen or closes the screen.
     */
    public boolean isFullScreen = false;
    /**
     * This same list object is handed to mAdapter. A reload of page 1 clears and refills it in
     * place, and later pages append to it, so the adapter always sees the current rows.
     */
    List<CourseCommentInfo.BodyBean.ObjsBean> objList;
    CourseCommentAdapter mAdapter;

    private View id_head_view;
    RelativeLayout ll_head;
    LinearLayout llBottom;

    public VideoBusinessPL mVideoBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("类", "SubscriptionInfoActivity");
        // The same id serves as rssId for the lesson request, as oid for the comment list, and as
        // oid when posting a comment.
        rssId = getIntent().getStringExtra("rssId");
        setContentView(R.layout.activity_course_teach);
        initView();
        // The dialog shown here is dismissed by the comment response or when the WebView starts
        // loading the lesson HTML.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Listeners are attached before initHttp2, so the WebViewClient is already in place when
        // initData loads the lesson HTML.
        initThisListener();
        initHttp2();
        initHttp();
    }

    private void initView() {
        // A stored uid of 0 means no user id, and initHttp then leaves uid out of its request.
        uid = PrefUtil.getLong("uid", 0, getApplicationContext());
        ll_back = (LinearLayout) $(R.id.ll_back);
        list_comment = (ListViewForScrollView) $(R.id.list_comment);
        img_cou = (ImageView) $(R.id.img_cou);
        tv_Course_name = (TextView) $(R.id.tv_Course_name);
        tv_zy = (TextView) $(R.id.tv_zy);
        im_dashang = (ImageView) $(R.id.im_dashang);
        im_dashang.setVisibility(View.GONE);
        tv_thought = (TextView) $(R.id.tv_thought);

        mVideoContainer = (RelativeLayout) $(R.id.rl_video_container);
        id_head_view = $(R.id.id_head_view);
        ll_head = (RelativeLayout) $(R.id.ll_head);
        sv = (MyScrollView) $(R.id.sv);
        llBottom = (LinearLayout) $(R.id.llBottom);
        tv_liuyan = (TextView) $(R.id.tv_liuyan);
        line = $(R.id.line);
        mWebview = (WebView) $(R.id.webview);

        mWebview.getSettings().setJavaScriptEnabled(true);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The cover image fills the usable width at 16:9. For example, a width of 1080 gives a
        // height of 1080 * 9 / 16 = 607 with integer division.
        params2.width = OtherUtils.getShieldingWidth(SubscriptionInfoActivity.this);
        params2.height = params2.width * 9 / 16;
        img_cou.setLayoutParams(params2);
    }

    private void initThisListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscriptionInfoActivity.this.finish();
            }
        });
        //初始化滑动监听
        sv.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // The empty branches mean nothing happens unless all of these hold: the scroll
                // view reports loading, the previous request has finished, and there is more than
                // one page. The next block also needs the current page to be below totalPage. With
                // totalPage 3 and page 3 already loaded, no further request is made.
                if (!sv.loading || !loaded || totalPage <= 1) {
                } else {
                    if (mCurrentPageIndex >= totalPage) {
                    } else {
                        loaded = false;
                        mCurrentPageIndex += 1;
                        initHttp();
                    }
                }
                // With a video, the container is scrolled by the same offset as the content so it
                // moves with the page. Scrolling past 600 pauses playback.
                if (isHaveVideo) {
                    mVideoContainer.scrollTo(0, scrollY);
                    mScrollY = scrollY;
                    if (scrollY > 600) {
                        if (mVideoBusiness != null)
                            mVideoBusiness.pause();
                    }
                }
            }
        });
        tv_thought.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                toCommentPopWindow();
            }
        });

        // Returning true after loadUrl keeps links tapped inside the lesson HTML in this WebView.
        mWebview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // The loading dialog closes as soon as the lesson page starts loading, not when it
                // finishes.
                loadingDialog.dismiss();
            }
        });
    }

    private void initHttp2() {
        Map<String, Object> inputs = new HashMap<String, Object>();
        inputs.put("rssId", rssId);
        String url = "https://api.service.example/json/rssLessonInfo.htm";
        LogUtil.e("订阅课程详情url", url);
        HttpUtil.post(this,url, inputs, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("订阅课程详情1result", result);
                subscriptionInfo = JsonUtil.parseJsonToBean(result, SubscriptionInfo.class);
                // A null bean, a null body or an empty body list is rejected, since initData
                // reads body.get(0).
                if (subscriptionInfo == null || null == subscriptionInfo.body || subscriptionInfo.body.isEmpty()) {
                    LogUtil.e("订阅课程详情1", "Json解析失败");
                } else {
                    initData();
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                // On failure only a toast is shown. The loading dialog is left for the comment
                // request or the WebView to dismiss.
                ToastUtil.show(SubscriptionInfoActivity.this, msg);
            }
        });
    }

    private void initHttp() {
        // Every page request shows the dialog, including pages triggered by scrolling.
        loadingDialog.show();
        String url = "https://api.service.example/json/commentListV3.htm";
        LogUtil.e("课程评论url", url);
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", "" + mCurrentPageIndex);
        // Captures the page this request asked for. The response is then handled by that page even
        // if mCurrentPageIndex changes in the meantime, for example when a post resets it to 1.
        final int requestPage = mCurrentPageIndex;
        // Type "3" together with oid identifies this lesson's comments. getHttp posts with the
        // same pair.
        params.put("type", "3");
        params.put("oid", rssId);
        if (uid != 0) params.put("uid", uid + "");
        HttpUtil.post(this,url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Page 1 replaces the list contents, and any later page is appended.
                if (requestPage == 1) {
                    LogUtil.e("课程评论result", result);
                    CourseCommentInfo json = JsonUtil.parseJsonToBean(result, CourseCommentInfo.class);
                    if (json == null) {
                        LogUtil.e("课程评论result", "Json解析失败");
                    } else {
                        // An empty first page hides the comment heading and divider. totalPage is
                        // not updated here, so paging stays off.
                        if (null == json.getBody().get(0).getObjs() || json.getBody().get(0).getObjs().size() == 0) {
                            LogUtil.e("课程评论result", "没有评论");
                            tv_liuyan.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                        } else {
                            // An adapter created by an earlier load is reused, and its list is
                            // refilled in place. Otherwise the adapter is built for the first
                            // time, and only that path sets totalPage.
                            if (objList != null && mAdapter != null) {
                                objList.clear();
                                objList.addAll(json.getBody().get(0).getObjs());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                objList = json.getBody().get(0).getObjs();

                                initCourseCommentData(json);
                                tv_liuyan.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                    loadingDialog.dismiss();
                    loaded = true;
                } else {
                    LogUtil.e("课程评论result", result);
                    CourseCommentInfo json2 = JsonUtil.parseJsonToBean(result, CourseCommentInfo.class);
                    if (json2 == null) {
                        LogUtil.e("课程评论result", "更多Json解析失败");

                    } else {
                        if (null == json2.getBody().get(0).getObjs() || json2.getBody().get(0).getObjs().size() == 0) {
                            LogUtil.e("课程评论result", "更多没有评论");

                        } else {
                            // Pages after the first are only requested once totalPage > 1. That
                            // value is set only by initCourseCommentData, which also creates
                            // objList and mAdapter, so both exist by the time this line runs.
                            objList.addAll(json2.getBody().get(0).getObjs());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    loadingDialog.dismiss();
                    loaded = true;
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                ToastUtil.show(SubscriptionInfoActivity.this, msg);
                loadingDialog.dismiss();
                // Resetting the flag lets a later scroll send a request again after a failure.
                loaded = true;
            }
        });
    }

    /**
     * Binds the adapter to objList and records the page count reported with the first page.
     */
    private void initCourseCommentData(CourseCommentInfo info) {
        mAdapter = new CourseCommentAdapter(this, objList);
        list_comment.setAdapter(mAdapter);
        totalPage = info.getBody().get(0).getTotalPage();
    }


    private void initData() {
        // Only the first body element is used. initHttp2 has already rejected an empty body.
        bean = subscriptionInfo.body.get(0);
        tv_Course_name.setText(bean.title);
        tv_zy.setText(bean.zy);
        // The lesson body is HTML text loaded with no base URL, so the HTML is rendered straight
        // from the string.
        mWebview.loadDataWithBaseURL(null, bean.context, "text/html", "UTF-8", null);
        // A non-empty videoUrl selects video mode. Otherwise the container is hidden and the cover
        // image comes from bean.img.
        if (!TextUtils.isEmpty(bean.videoUrl)) {
            isHaveVideo = true;
            ImageUtil.show(img_cou, bean.videoUrl);
            mVideoContainer.setVisibility(View.VISIBLE);
            setVideoInfo();
        } else {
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

            // The player container gets a 16:9 size from the usable width, the same size as the
            // cover image.
            int width = OtherUtils.getShieldingWidth(this);
            int height = (width * 9) / 16;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width
                    ,
                    height);
            // The top margin is 75 dp when the status bar is transparent and 50 dp otherwise.
            // onConfigurationChanged repeats this when returning to portrait.
            if (isTransparentStatusBar()) {
                params.setMargins(0, DensityUtil.dp2px(this, 75), 0, 0);
            } else {
                params.setMargins(0, DensityUtil.dp2px(this, 50), 0, 0);
            }
            mVideoContainer.setLayoutParams(params);
            mVideoBusiness.setParam1(pager);
            mVideoBusiness.setPay(true);
            // Both callbacks are empty. Full-screen state is tracked instead through
            // onConfigurationChanged.
            mVideoBusiness.init(this, bean.videoUrl, bean.videoImageUrl, new VideoBusinessPL.OnListener() {
                @Override
                public void isFullscreen(Boolean isFullscreen) {

                }

                @Override
                public void isPaly(Boolean isPaly) {

                }
            });
            // Only warns about mobile data use; playback setup goes ahead regardless.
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
        // Without a video, the layout is left as it is.
        if (!isHaveVideo) return;//如果没有视频
        // Landscape hides the header, the scroll content and the bottom bar. It then resets the
        // container's scroll and stretches it over the whole parent for full-screen video.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            id_head_view.setVisibility(View.GONE);
            ll_head.setVisibility(View.GONE);
            sv.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);

            mVideoContainer.scrollTo(0, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            params.setMargins(0, 0, 0, 0);
            mVideoContainer.setLayoutParams(params);
            mVideoBusiness.onLandscape();
            isFullScreen = true;
            fullscreen(true);
        }
        // Portrait restores the hidden views and scrolls the container back to mScrollY. It then
        // rebuilds the 16:9 size and margin used by setVideoInfo.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            fullscreen(false);
            id_head_view.setVisibility(View.VISIBLE);
            ll_head.setVisibility(View.VISIBLE);
            sv.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            mVideoContainer.scrollTo(0, mScrollY);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(this);
            int height = (width * 9) / 16;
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
        // The player is released only in video mode, because mVideoBusiness is only obtained
        // there.
        if (isHaveVideo) {
            if (null != mVideoBusiness) {
                mVideoBusiness.onDestroy();
            }
        }
        // The WebView's child views are removed and the WebView destroyed before super.onDestroy.
        // The field is then set to null.
        if (mWebview != null) {
            mWebview.removeAllViews();
            mWebview.destroy();
            mWebview = null;

        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // In full screen, back requests portrait, which runs the portrait branch of
            // onConfigurationChanged. It also resets the full-screen button icon, and returning
            // true consumes the key.
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ImageView img_fullscreen = (ImageView) mVideoContainer.findViewById(R.id.video_btn2);
                img_fullscreen.setImageResource(R.drawable.zuidahua_2x);
                return true;
            } else {
                // Outside full screen the screen finishes, and the key still falls through to the
                // superclass.
                llBottom.setVisibility(View.VISIBLE);

                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void toCommentPopWindow() {
        // The network check comes before the login check, so an offline user gets a toast rather
        // than the login screen.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
        } else {
            // The dialog is pre-filled with a draft saved under "CommentDetailsActivity_text".
            // onDismiss stores non-empty text under that key, and a successful post removes it.
            MyDialogComment.showInputComment2(this, "此刻的想法", PrefUtil.getString("CommentDetailsActivity_text", "", App.getContext()), new MyDialogComment.CommentDialogListener() {
                @Override
                public void onShow(int[] location) {
                }

                @Override
                public void onDismiss(EditText editText) {
                    String cacheString = editText.getText().toString();
                    if (!TextUtils.isEmpty(cacheString)) {
                        LogUtil.e("msg", editText.getText().toString());
                        PrefUtil.putString("CommentDetailsActivity_text", cacheString, App.getContext());
                    }
                }

                @Override
                public void onClickPublish(Dialog dialog, EditText editText, TextView btnPublish) {
                    String msg = editText.getText().toString();
                    // Text made only of whitespace is rejected before any request is sent.
                    if (msg.trim().equals("")) {
                        Toast.makeText(App.getContext(), "不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (msg.length() < 1) {
                        Toast.makeText(App.getContext(), "最短长度为1", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The post is sent first and the dialog is closed afterwards. The list is
                    // reloaded from getHttp's success path.
                    getHttp(msg, rssId);
                    dialog.dismiss();
                }
            });
        }
    }

    public void onEventMainThread(EventCourse event) {
        LogUtil.e("有回调", "评论成功");
        // Only the exact message "评论成功" triggers a reload from page 1. Any other or empty message
        // is just logged.
        if (!TextUtils.isEmpty(event.getMsg()) && "评论成功".equals(event.getMsg())) {
            mCurrentPageIndex = 1;
            initHttp();
        } else {
            LogUtil.e("有回调", "没成功");
        }
    }

    private void getHttp(String content, String oid) {
        Map<String, Object> inputs = new HashMap<>();
        // uid is read again here, so a login made since the screen opened is picked up. The login
        // check in toCommentPopWindow comes from LoginBusiness, not from this field.
        uid = PrefUtil.getLong("uid", 0, getApplicationContext());
        inputs.put("uid", uid);
        inputs.put("relayUid", "1");
        inputs.put("context", content);
        inputs.put("oid", oid);
        inputs.put("type", "3");
        loadingDialog.show();
        HttpUtil.post(this,"https://api.service.example/json/commentSaveV2.htm", inputs, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("评论结果==", result);
                SimpleInfo json = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (json == null) {
                    LogUtil.e("msg", "评论结果");
                } else {
                    // A status of "1" counts as success: the saved draft is cleared and the
                    // comments reload from page 1. Any other status shows the server's msg.
                    if (json.status.equals("1")) {
                        PrefUtil.remove("CommentDetailsActivity_text", App.getContext());
                        mCurrentPageIndex = 1;
                        initHttp();
                    } else {
                        ToastUtil.showToast(App.getContext(), json.msg);
                    }
                }
                // This dismiss runs after any reload has started, whatever the result.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });

    }

}
