/*
 * Shows one plan suggestion page. On create it posts the intent's aid and type to the server and
 * fills the page from the first body entry of the reply: a title, an HTML body in a WebView, an
 * optional 16:9 video and a list of related recipes. Recipes the user ticks are joined into a
 * comma list of aids and posted in a second request, together with the stored uid and the intent's
 * sid. The server reply is kept in mInfo and read later by the share, add, list-click and rotation
 * handlers. isHaveVideo, isOpen and mScrollY carry the video, collapse and scroll state between
 * the scroll, collapse and orientation handlers.
 */
package com.lanranor.dongkang.ui.program;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.VideoBusinessPL;
import com.lanranor.dongkang.info.ProgramChildInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.ProgramChildFoolAdapter;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MyListView;
import com.lanranor.dongkang.view.MyScrollView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 方案内页建议和推荐食谱
 */
public class ProgramChildActivity extends BaseActivity {
    /**
     * 返回按钮，分享按钮，视频大图，视频缩略图
     */
    ImageView im_fanhui, im_share, img_cou, video_thumbnail_xcd;
    /**
     * 折叠按钮
     */
    ImageView im_zhuang;
    /**
     * 收起按钮
     */
    ImageView im_shou;
    /**
     * 底部相关食谱布局，滚动内容布局
     */
    LinearLayout id_ll_bottom, ll_scroll;
    /**
     * 详情标题,原则标题,项目名称,添加到我的方案
     */
    TextView tv_Overall_title, tv_liyou, tv_xm_name, tv_add;
    /**
     * 图文详情
     */
    WebView webView;
    /**
     * 相关食谱
     */
    MyListView ll_food;
    /**
     * Reports its vertical offset through an OnScrollListener; the handler uses that offset to
     * move the video container along with the content.
     */
    MyScrollView scroll_view;
    //加载框
    LoadingDialog loadingDialog;
    /**
     * Bound in initView but given no listener in this class.
     */
    Button  video_big_button;
    //视频业务
    VideoBusinessPL mVideoBusiness;
    //type: 运动,饮食,心理,营养素搭配,延伸阅读
    private int type;
    /**
     * Used only to delay the reveal of the content and the recipe area by 300 ms after the page or
     * the data is ready.
     */
    private Handler mHandler = new Handler();
    /**
     * True while the WebView body is expanded. transXY flips it, and the portrait branch of
     * onConfigurationChanged checks it.
     */
    boolean isOpen = true;
    //服务器返回的数据
    ProgramChildInfo mInfo;
    //视频容器
    RelativeLayout mVideoContainer;
    View id_rl_title, id_head_view;
    RelativeLayout re_img_cou;
    //分享业务
    ShareBusiness mShareBusiness;
    //三种参数的id
    String sid, aid, f_title;
    /**
     * The last scroll offset seen while a video exists. It is restored onto the video container
     * when the screen returns to portrait.
     */
    private int mScrollY = 0;
    //是否有视频
    private boolean isHaveVideo = false;
    //是否全屏
    public boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because initHttp needs the loading dialog, aid and type it
        // sets, and initListener needs the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_child);
        initView();
        initHttp();
        initListener();
    }


    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        // A missing extra gives type 0, which matches no case in initData, so the labels fall back
        // to the "推荐食谱" defaults.
        type = getIntent().getIntExtra("type", 0);
        sid = getIntent().getStringExtra("sid");
        aid = getIntent().getStringExtra("aid");
        f_title = getIntent().getStringExtra("f_title");
        LogUtil.e("sid==", sid);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        tv_liyou = $(R.id.tv_liyou);
        webView = $(R.id.webView);
        im_shou = $(R.id.im_shou);
        im_zhuang = $(R.id.im_zhuang);
        ll_food = $(R.id.ll_food);
        tv_xm_name = $(R.id.tv_xm_name);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tvTitle);
        id_ll_bottom = $(R.id.id_ll_bottom);
        ll_scroll = $(R.id.ll_scroll);
        id_rl_title = $(R.id.id_rl_title);
        im_share = $(R.id.ivRightExtra2);
        im_share.setImageResource(R.drawable.title_icon_share2x);
        im_share.setVisibility(View.VISIBLE);
        tv_add = $(R.id.tv_add);
        re_img_cou = $(R.id.re_img_cou);
        img_cou = $(R.id.img_cou);
        video_thumbnail_xcd = $(R.id.video_thumbnail_xcd);
        video_big_button = $(R.id.video_big_button);
        mVideoContainer = $(R.id.rl_video_container);
        id_head_view = $(R.id.id_head_view);
        // The video container, the add button and the recipe area start hidden; initData shows
        // them only when the reply has a video URL or recipes.
        mVideoContainer.setVisibility(View.GONE);
        tv_add.setVisibility(View.GONE);

        scroll_view = $(R.id.scroll_view);
        id_ll_bottom.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the layout keeps its space while the WebView loads;
        // onPageFinished reveals it. If the load fails it stays hidden.
        scroll_view.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        im_share.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "分享");
                // Clicks before the server reply arrives are ignored, since shareTo reads every
                // field from mInfo.
                if (mInfo == null) return;
                shareTo();
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgramChildActivity.this.finish();
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "添加到我的方案");
                if (mInfo != null) {
                    if (mInfo.body.get(0).recipe != null) {
                        ArrayList<String> strings = new ArrayList<>();
                        strings.clear();
                        // Collects the aid of every recipe whose isGou flag is set, keeping the
                        // list order.
                        for (int i = 0; i < mInfo.body.get(0).recipe.size(); i++) {
                            if (mInfo.body.get(0).recipe.get(i).isGou) {
                                strings.add(mInfo.body.get(0).recipe.get(i).aid);
                            }
                        }
                        // With nothing ticked, only a toast is shown and no request is sent.
                        if (strings.size() == 0) {
                            ToastUtil.show(App.getContext(), "请选择推荐食谱");
                        } else {
                            // Joins the aids with commas and no trailing comma; for example "12",
                            // "34", "56" give "12,34,56".
                            String aids = "";
                            for (int i = 0; i < strings.size(); i++) {
                                if (i == strings.size() - 1) {
                                    aids = aids + strings.get(i);
                                } else {
                                    aids = aids + strings.get(i) + ",";
                                }
                            }
                            initHttpDaka(aids);
                        }
                    }
                }
            }
        });
        im_zhuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: the first click collapses the body (isOpen true becomes false) and the
                // next one expands it.
                transXY(id_ll_bottom);
            }
        });
        im_shou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forcing isOpen to true makes transXY always take the collapse branch, so this
                // button only ever collapses.
                isOpen = true;
                transXY(id_ll_bottom);
            }
        });
        ll_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(ProgramChildActivity.this, InformationDetailActivity.class);
                // position indexes the recipe list directly, which works because the adapter was
                // built from this same list in initData.
                in.putExtra("artcleId", mInfo.body.get(0).recipe.get(position).aid);
                startActivity(in);
            }
        });
        scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Without a video there is nothing to keep in step, so scroll offsets are neither
                // applied nor remembered.
                if (isHaveVideo == false) return;
                // Scrolls the content of the video container by the same y, so the player moves up
                // with the page while the container itself stays in place.
                mVideoContainer.scrollTo(0, y);
                mScrollY = y;
                // Once the page has scrolled more than 600 px the player is paused. This repeats
                // on every scroll event past that point, even if it is already paused.
                if (y > 600) {
                    if (mVideoBusiness != null) {
                        mVideoBusiness.pause();
                    }
                }
            }
        });
    }


    private void initHttp() {
        PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", aid);
        params.put("type", type);
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        loadingDialog.show();
        LogUtil.e("url", "https://api.healthapp.example/json/getSuggestInfo.htm");
        HttpUtil.post(ProgramChildActivity.this, "https://api.healthapp.example/json/getSuggestInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(" 方案内页建议result", result);
                mInfo = JsonUtil.parseJsonToBean(result, ProgramChildInfo.class);
                // initData and every later handler read body.get(0), so the page is only filled
                // when body has at least one entry. Otherwise the content view stays invisible.
                if (mInfo != null && mInfo.body != null && mInfo.body.size() > 0) {
                    initData(mInfo);
                } else {
                    LogUtil.e("方案内页", "Json解析失败");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Fills the page from body entry 0. The video is set up before the WebView, and the recipe
     * area is revealed only when the recipe list is non-empty.
     */
    private void initData(ProgramChildInfo info) {
        tv_Overall_title.setText(info.body.get(0).title);
        String xm_name = "推荐食谱";
        // Types 1 to 3 set both labels. Types 4 and 5 set only the item name and leave tv_liyou as
        // laid out. Any other value keeps "推荐食谱".
        switch (type) {
            case 1:
                tv_liyou.setText("运动原则");
                xm_name = "运动方案";
                break;
            case 2:
                tv_liyou.setText("饮食原则");
                xm_name = "饮食建议";
                break;
            case 3:
                tv_liyou.setText("心理疏导");
                xm_name = "心理调节";
                break;
            case 4:
                xm_name = "营养素搭配";
                break;
            case 5:
                xm_name = "延伸阅读";
                break;
        }
        tv_xm_name.setText(xm_name);

        //视频布局大图
        if (!TextUtils.isEmpty(info.body.get(0).videoUrl) == true) {
            // Sizes the cover image to the screen width at 16:9; for example, a width of 1080
            // gives 1080 * 9 / 16 = 607 after integer division.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int width = OtherUtils.getShieldingWidth(this);
            params.width = width;
            params.height = width * 9 / 16;
            img_cou.setLayoutParams(params);
            re_img_cou.setVisibility(View.VISIBLE);
            img_cou.setVisibility(View.VISIBLE);
            isHaveVideo = true;
            mVideoContainer.setVisibility(View.VISIBLE);
            // isHaveVideo must already be true at this point, because setVideoInfo only sizes and
            // starts the player when it is set.
            setVideoInfo(info.body.get(0).videoUrl, info.body.get(0).videoImg);
        } else {
            re_img_cou.setVisibility(View.GONE);
            img_cou.setVisibility(View.GONE);
            mVideoContainer.setVisibility(View.GONE);
            isHaveVideo = false;
        }
        //给webview加数据
        if (webView != null && webView.getSettings() != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // The body is HTML text from the reply, loaded with a null base URL, so relative links
            // inside it have no base to resolve against.
            webView.loadDataWithBaseURL(null, info.body.get(0).context, "text/html", "UTF-8", null);
            webView.setWebViewClient(new WebViewClient() {
                //点击网页内链接跳转时在当前页面打开
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads every tapped link in this same WebView and returns true, so no outside
                    // browser is opened.
                    view.loadUrl(url);
                    LogUtil.e("msg", "shouldOverrideUrlLoading。");
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LogUtil.e("msg", "onPageFinished");
                    // Reveals the content 300 ms after the HTML finishes loading, which avoids
                    // showing a half-laid-out page.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            });
            // Uses the same 300 ms delay as the page reveal. The adapter is attached right away,
            // so the list is already filled when the area appears.
            if (info.body.get(0).recipe != null && info.body.get(0).recipe.size() > 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        id_ll_bottom.setVisibility(View.VISIBLE);
                        tv_add.setVisibility(View.VISIBLE);
                    }
                }, 300);
                //绑定相关食谱适配器
                ProgramChildFoolAdapter adapter = new ProgramChildFoolAdapter(info.body.get(0).recipe);
                ll_food.setAdapter(adapter);
            } else {
                id_ll_bottom.setVisibility(View.GONE);
                tv_add.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 打开分享面板
     */
    private void shareTo() {
        // Without a network connection the share panel is not opened, and only a toast is shown.
        boolean isConnect = NetworkStateUtil.instance().isNetworkConnected(this);
        if (!isConnect) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
        } else {
            //分享对话框
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                @Override
                public void complete() {
                }
            });
            String url = mInfo.body.get(0).shareUrl;
            String title = mInfo.body.get(0).title;
            String content = mInfo.body.get(0).zy;
            String img = mInfo.body.get(0).shareImg;
            // Share text falls back from the summary zy to the title, and then to "." when both
            // are empty, so the content passed on is never empty.
            if (TextUtils.isEmpty(content) == true) {
                if (TextUtils.isEmpty(title) == true) {
                    content = ".";
                } else {
                    content = title;
                }
            }
            LogUtil.e("img", img + "-_-");
            LogUtil.e("title", title + "-_-");
            LogUtil.e("zy", content + "-_-");
            LogUtil.e("shareUrl", url + "-_-");
            // With no share image URL, the app's own drawable is used as the thumbnail instead.
            if (TextUtils.isEmpty(img) == true) {
                mShareBusiness.setContent(title, content, url, R.drawable.dongkang);
                LogUtil.e("img1", "没图");
            } else {
                mShareBusiness.setContent(title, content, url, img);
            }
            mShareBusiness.openSharePanel();
        }

    }


    /**
     * 折叠或展开内容
     */
    public void transXY(View v) {
        // Collapsing hides the WebView and the collapse button and resets the video container's
        // scroll, since the shorter page no longer scrolls it away.
        if (isOpen) {
            webView.setVisibility(View.GONE);
            im_shou.setVisibility(View.GONE);
            im_zhuang.setImageResource(R.drawable.program_zhankai);
            mVideoContainer.scrollTo(0, 0);
        } else {
            webView.setVisibility(View.VISIBLE);
            im_shou.setVisibility(View.VISIBLE);
            im_zhuang.setImageResource(R.drawable.program_shouqi);
        }
        // Flipped after the branch runs, so isOpen always describes the state this call just
        // produced.
        isOpen = !isOpen;
    }


    /*
得到视频的布局，设置大小
 */
    private void setVideoInfo(String videoUrl, String videoImg) {
        // The player helper is fetched here even when there is no video, which keeps
        // mVideoBusiness non-null for onPause and onDestroy.
        mVideoBusiness = VideoBusinessPL.getVideoBusinessPL();
        mVideoContainer.setVisibility(View.VISIBLE);
        if (isHaveVideo) {
            // Portrait is requested before sizing, so the width used below is a portrait width.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // The top margin is 75 dp with a transparent status bar and 50 dp without one, which
            // keeps the player below the status bar and title.
            if (isTransparentStatusBar()) {
                params.setMargins(0, DensityUtil.dp2px(this, 75), 0, 0);
            } else {
                //没有透明状态栏时，避免状态栏遮挡视频播放框
                params.setMargins(0, DensityUtil.dp2px(this, 50), 0, 0);
            }
            mVideoContainer.setLayoutParams(params);
            mVideoBusiness.setPay(true);
            // Both player callbacks are empty, so fullscreen state is tracked only through
            // onConfigurationChanged and isFullScreen.
            mVideoBusiness.init(this, videoUrl, videoImg, new VideoBusinessPL.OnListener() {
                @Override
                public void isPaly(Boolean isPlaying) {
                }

                @Override
                public void isFullscreen(Boolean isFullScreen) {
                }
            });
            //wifi状态提示
            if (NetworkStateUtil.instance().isWifiConnected(getApplicationContext()) == false) {
                // Only a warning toast; playback is set up either way.
                ToastUtil.show(getApplicationContext(), "非WIFI情况将使用手机流量");
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a video there is no player to resize, so rotations leave the layout untouched.
        if (isHaveVideo == false) return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //隐藏整个title头布局
            id_rl_title.setVisibility(View.GONE);
            id_head_view.setVisibility(View.GONE);
            //隐藏其他视图
            scroll_view.setVisibility(View.GONE);
            tv_add.setVisibility(View.GONE);
            // The container is unscrolled and stretched to the whole screen, so in landscape the
            // player alone fills the window.
            mVideoContainer.scrollTo(0, 0);
            //视频容器铺满屏幕
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            mVideoContainer.setLayoutParams(params);
            mVideoBusiness.onLandscape();
            isFullScreen = true;
            fullscreen(true);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //显示综合title布局
            id_rl_title.setVisibility(View.VISIBLE);
            id_head_view.setVisibility(View.VISIBLE);
            scroll_view.setVisibility(View.VISIBLE);
            // The add button comes back only when recipes exist, matching the rule in initData.
            if (mInfo != null && mInfo.body.get(0).recipe != null && mInfo.body.get(0).recipe.size() > 0) {
                tv_add.setVisibility(View.VISIBLE);
            }
            // First restores the remembered scroll offset. The checks below override it with 0
            // when the body is collapsed or the page is at the top.
            mVideoContainer.scrollTo(0, mScrollY);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            if (isTransparentStatusBar()) {
                params.setMargins(0, DensityUtil.dp2px(this, 75), 0, 0);
            } else {
                //没有透明状态栏时，避免状态栏遮挡视频播放框
                params.setMargins(0, DensityUtil.dp2px(this, 50), 0, 0);
            }
            mVideoContainer.setLayoutParams(params);
            isFullScreen = false;
            // Clears the window flags set in landscape, so the status bar returns along with the
            // title views.
            fullscreen(false);
            if (isOpen == false) {
                mVideoContainer.scrollTo(0, 0);
            } else if (scroll_view.getScrollY() <= 0) {
                mVideoContainer.scrollTo(0, 0);
            }
        }
    }


    /**
     * 切换全屏显示
     */
    @Override
    protected void fullscreen(boolean enable) {
        if (enable) {
            // FLAG_FULLSCREEN is set through the window attributes, and FLAG_LAYOUT_NO_LIMITS lets
            // the content extend under the system bars. The else branch removes both.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the share helper from this activity before the reference is dropped.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
        // The WebView is emptied and destroyed, then nulled, so the later null check skips it.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // The player is released only when this page set one up.
        if (isHaveVideo) {
            if (mVideoBusiness != null) {
                mVideoBusiness.onDestroy();
            }
        }
        //释放WebView
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //全屏
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In fullscreen, Back is consumed: portrait is requested, the video's full-screen icon
            // is reset, and the activity stays open.
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // video_btn2 is looked up inside the player container; the cast requires it to be
                // an ImageView.
                ImageView ivFullScreen = (ImageView) mVideoContainer.findViewById(R.id.video_btn2);
                ivFullScreen.setImageResource(R.drawable.zuidahua_2x);
                return true;
            } else {
                // When not in fullscreen, Back closes the activity before the default handling
                // runs.
                tv_add.setVisibility(View.VISIBLE);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to the Umeng share SDK so its share flows can finish. This
        // happens only while the share helper is alive, that is before onDestroy clears it.
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video when the activity leaves the foreground, but only if it is currently
        // playing.
        if (mVideoBusiness != null && mVideoBusiness.isPlay) {
            mVideoBusiness.pause();
        }
    }

    /**
     * 健康打卡
     */
    private void initHttpDaka(String aids) {

        // The user id comes from preferences and is 0 when none is stored; it is sent as it is.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fenlei", "2");
        params.put("type", type);
        params.put("uid", uid);
        params.put("sid", sid);
        // aids is the comma-joined list built in the add button handler.
        params.put("aid", aids);
        params.put("opera", "1");
        loadingDialog.show();
        HttpUtil.post(ProgramChildActivity.this, "https://api.healthapp.example/json/addTodayPlan.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("打卡", result);
                // Any parsed reply shows its msg as a toast, whether or not the add succeeded; an
                // unparsable reply shows nothing.
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    ToastUtil.show(App.getContext(), info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
            }
        });
    }
}
