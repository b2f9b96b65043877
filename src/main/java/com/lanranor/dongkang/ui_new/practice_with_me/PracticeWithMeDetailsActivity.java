/*
 * Shows the detail screen for one practice routine picked by the "mid" intent extra: one request
 * fills the header, the optional 16:9 video, the tag row and the step list, and a second request
 * loads paged comments below them. The scroll listener drives both the video, which it shifts with
 * the page and pauses past 600 px, and comment paging. mCurrentPageIndex, totalPage and loaded are
 * the state that passes between that listener and the request callbacks. Rotating to landscape
 * while a video is present switches to a full-screen video layout, and the back key or portrait
 * brings the page back. An EventBus message reloads the first comment page and then scrolls to the
 * line4 divider.
 */
package com.lanranor.dongkang.ui_new.practice_with_me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.VideoBusinessPL;
import com.lanranor.dongkang.info.EventPracticeWithMeDetails;
import com.lanranor.dongkang.info_new.MealCommentInfo;
import com.lanranor.dongkang.info_new.PracticeWithMeDetailsInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui_new.adapter.SpeciesAdapter;
import com.lanranor.dongkang.ui_new.meal.MealCommentListAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.ControlledLinearLayoutManager;
import com.lanranor.dongkang.view.MyListView;
import com.lanranor.dongkang.view.MyScrollView;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on inherited helpers used below: $ for view lookup, toActivity, TAG,
 * isTransparentStatusBar and hideBottomUIMenu.
 */
public class PracticeWithMeDetailsActivity extends BaseActivity {
    LinearLayout ll_head;
    ImageView im_share;
    ImageView img_cou;
    RelativeLayout re_img_cou;
    ImageView im_send;
    RecyclerView mRecycleSpecies;
    TextView tv_title;
    TextView tv_info;
    ImageView im_dao_touxiang;
    TextView tv_dao_name;
    TextView tv_dao_lable;
    MyListView tv_action_list;
    RelativeLayout mVideoContainer;
    View line;
    View line2;
    View line4;
    View line8;
    MyScrollView my_scroll_view;
    TextView tv_Overall_title;
    ImageView im_fanhui;
    TextView tv_title_comment;
    MyListView list_comment;
    private View view_title;
    TextView tv_action_more;

    PracticeWithMeDetailsAdapter practiceWithMeDetailsAdapter;
    /**
     * How many steps show before the more text is tapped. A routine with five or fewer steps shows
     * them all and hides that text.
     */
    static final int stepNum = 5;
    static final int heightTile =  DensityUtil.dp2px(App.getContext(),100);
    PracticeWithMeDetailsInfo practiceWithMeDetailsInfo;
    /**
     * Read from the intent in initView and sent as "mid" to the detail request and as "oid" to the
     * comment request.
     */
    String mid;
    /**
     * Last page scroll offset, recorded only while a video exists, so leaving full screen can put
     * the video container back where the page was.
     */
    private int mScrollY;
    private ShareBusiness mShareBusiness;
    long uid;
    LoadingDialog loadingDialog;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    private View mListFooter;
    /**
     * Replaced by the parsed list on every first-page load and appended to on later pages. Each
     * change is followed by a notify on mAdapter.
     */
    List<MealCommentInfo.ObjsBean> objList = new ArrayList<>();
    MealCommentListAdapter mAdapter;
    /**
     * Set only by a first-page load that has comments, so it stays 0 when there are none and the
     * paging checks in onScroll never fire.
     */
    private int totalPage;
    private int mCurrentPageIndex = 1;
    private boolean loaded = true;
    public boolean isFullScreen = false;
    /**
     * Set by initData. It gates scroll following, rotation handling and releasing the player in
     * onDestroy.
     */
    private boolean isHaveVideo =false;
    public VideoBusinessPL mVideoBusiness;
    /**
     * stepList_local backs the step list adapter. stepList_net holds steps past the first five
     * until the more text moves them in.
     */
    List<PracticeWithMeDetailsInfo.MotionStepBean> stepList_local = new ArrayList<>();
    List<PracticeWithMeDetailsInfo.MotionStepBean> stepList_net = new ArrayList<>();
    /**
     * Set only by the EventBus handler and cleared by setScrollTo, so only a reload triggered by
     * an event scrolls the page.
     */
    boolean isScroll = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: it reads mid, binds the views and shows the loading dialog that
        // the comment callbacks dismiss. The two requests then run at the same time and complete
        // in either order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_with_me_detail);
        initView();
        initListener();
        initHttp();
        initHttp2();
    }

    private void initHttp2() {
        // This local copy hides the field uid, which only initHttp sets.
        long uid = PrefUtil.getLong("uid", 0, getApplicationContext());
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage",mCurrentPageIndex+"");
        map.put("type",9+"");
        // uid goes in as a long and is replaced by its string form when it is nonzero, so with no
        // stored uid the number 0 is sent.
        map.put("uid",uid);
        map.put("oid",mid);
        if (uid != 0) {
            map.put("uid", uid + "");
        }
        // Page 1 builds a fresh adapter. Any later page appends to objList and resets the footer.
        if(mCurrentPageIndex<=1){
            HttpUtil.post(this, "https://api.healthapp.example/json/commentListV3.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("评论result=", result);
                    MealCommentInfo mealCommentInfo = JsonUtil.parseJsonToBean(result, MealCommentInfo.class);
                    // When there are no comments the comment title is hidden; the list stays
                    // empty.
                    if (mealCommentInfo == null) {
                        LogUtil.e("Json解析失败", "评论Json");
                        ViewUtils.showViews(View.GONE, tv_title_comment);
                    } else if (mealCommentInfo.body.get(0).objs == null || mealCommentInfo.body.get(0).objs.size() == 0) {
                        LogUtil.e("评论result", "没有评论");
                        ViewUtils.showViews(View.GONE, tv_title_comment);
                    } else {//有评论
                        initCourseCommentData(mealCommentInfo);
                        ViewUtils.showViews(View.VISIBLE, tv_title_comment);
                    }
                    // The loading dialog is dismissed only by comment callbacks, so the detail
                    // request never closes it.
                    loadingDialog.dismiss();
                    // Does nothing unless an event set isScroll, and it runs only after the first
                    // page has been rebuilt, so the list height is already in place.
                    setScrollTo();
                }

                @Override
                public void onError(Exception ex, String error) {
                    loadingDialog.dismiss();
                }
            });
        }else{
            HttpUtil.post(this, "https://api.healthapp.example/json/commentListV3.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("更多评论result=", result);
                    MealCommentInfo mealCommentInfo = JsonUtil.parseJsonToBean(result, MealCommentInfo.class);
                    if (mealCommentInfo == null) {
                        LogUtil.e("Json解析失败", "更多评论Json");
                    } else if (mealCommentInfo.body.get(0).objs == null || mealCommentInfo.body.get(0).objs.size() == 0) {
                        // An empty later page leaves loaded false, as the comment in onScroll
                        // notes.
                        LogUtil.e("没有更多", objList.size()+"/");
                    } else {
                        objList.addAll(mealCommentInfo.body.get(0).objs);
                        mAdapter.notifyDataSetChanged();
                        LogUtil.e("更多", objList.size() + "/");
                        ViewUtils.showViews(View.VISIBLE,mEndText);
                        ViewUtils.showViews(View.INVISIBLE,mLoadingMoreImage);
                        loaded = true;
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception ex, String error) {
                    // Rolls the page index back so the next scroll asks for the same page again.
                    mCurrentPageIndex--;
                    ViewUtils.showViews(View.INVISIBLE,mLoadingMoreImage);
                    loaded = true;
                    loadingDialog.dismiss();
                }
            });

        }

    }
    private void initCourseCommentData(MealCommentInfo mealCommentInfo) {
        // objList now points at the parsed list. Later pages add to this same list and notify
        // mAdapter.
        objList = mealCommentInfo.body.get(0).objs;
        totalPage = mealCommentInfo.body.get(0).totalPage;
        mAdapter = new MealCommentListAdapter(this,
                objList, 2);
        list_comment.setAdapter(mAdapter);
    }

    private void initHttp() {
        // Stores the field uid, which initHttp3 also sends.
        uid = PrefUtil.getLong("uid", 0, getApplicationContext());
        Map<String, Object> map = new HashMap<>();
        map.put("mid", mid);
        map.put("uid", uid);
        LogUtil.e(TAG, "https://api.healthapp.example/json/motionInfo.htm");
        HttpUtil.post(this, "https://api.healthapp.example/json/motionInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "result=", result);
                // A parse failure only logs, and the scroll view stays invisible because only
                // initData makes it visible.
                practiceWithMeDetailsInfo = JsonUtil.parseJsonToBean(result, PracticeWithMeDetailsInfo.class);
                if (practiceWithMeDetailsInfo == null) {
                    LogUtil.e(TAG, "JSon解析失败");
                } else {
                    initData();
                }
            }

            @Override
            public void onError(Exception ex, String error) {

            }
        });
    }

    /**
     * Loads details by step id msid instead of routine id and feeds the same parsing and initData
     * path, so the whole page is rebuilt from that response.
     */
    private void initHttp3(String msid) {
        Map<String, Object> map = new HashMap<>();
        map.put("msid", msid);
        map.put("uid", uid);
        LogUtil.e(TAG, "https://api.healthapp.example/json/motionStepInfo.htm");
        HttpUtil.post(this, "https://api.healthapp.example/json/motionStepInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "result=", result);
                practiceWithMeDetailsInfo = JsonUtil.parseJsonToBean(result, PracticeWithMeDetailsInfo.class);
                if (practiceWithMeDetailsInfo == null) {
                    LogUtil.e(TAG, "JSon解析失败");
                } else {
                    initData();
                }
            }

            @Override
            public void onError(Exception ex, String error) {

            }
        });
    }

    private void initData() {
        // Both lists are cleared so that a second initData call does not duplicate steps.
        stepList_net.clear();
        stepList_local.clear();
        PracticeWithMeDetailsInfo.BodyBean body = practiceWithMeDetailsInfo.body.get(0);
        if(body.motionStep.size()<=stepNum){
            stepList_local.addAll(body.motionStep);
            ViewUtils.showViews(View.GONE,tv_action_more);
        }else {
            ViewUtils.showViews(View.VISIBLE,tv_action_more);
            // Takes the first steps out of body.motionStep itself, so what is left there is the
            // overflow. With 8 steps, 5 go to stepList_local, 3 go to stepList_net, and the more
            // text shows.
            for (int i = 0;i<stepNum;i++){
                stepList_local.add(body.motionStep.remove(0));
            }
            stepList_net.addAll(body.motionStep);
        }
        if (!TextUtils.isEmpty(body.videoUrl)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = OtherUtils.getShieldingWidth(this);
            // Height is 9/16 of the width in integer math: a width of 1080 gives 607.
            params.height = params.width * 9 / 16;
            img_cou.setLayoutParams(params);
            // Set before setVideoInfo, which reads it.
            isHaveVideo = true;
            ViewUtils.showViews(View.VISIBLE,re_img_cou, img_cou, mVideoContainer);
            setVideoInfo();
        } else {
            ViewUtils.showViews(View.GONE,re_img_cou,img_cou, mVideoContainer);
            isHaveVideo = false;
        }
        // The cover image and the author avatar both load body.userImg.
        ImageUtil.show(img_cou, body.userImg);
        tv_title.setText(body.title);
        tv_info.setText(body.zy);
        ImageUtil.showCircle(im_dao_touxiang, body.userImg);
        tv_dao_name.setText(body.author);
        tv_dao_lable.setText(body.author_bz);

        // A horizontal row whose scrolling is switched off through ControlledLinearLayoutManager.
        ControlledLinearLayoutManager orders_manager  =  new ControlledLinearLayoutManager(this,LinearLayoutManager.HORIZONTAL).setHorizontalScroll(false);

        mRecycleSpecies.setLayoutManager(orders_manager );
        mRecycleSpecies.setHasFixedSize(true);

        // With no component list the row keeps no adapter and shows nothing.
        if (body.component != null) {
            SpeciesAdapter speciesAdapter = new SpeciesAdapter(this,body.component);
            mRecycleSpecies.setAdapter(speciesAdapter);
        }
        practiceWithMeDetailsAdapter = new PracticeWithMeDetailsAdapter(this,stepList_local);
        tv_action_list.setAdapter(practiceWithMeDetailsAdapter);
        tv_action_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes stepList_local, the same list the adapter shows, so it also
                // covers steps added by the more text.
                String url = "https://m.healthapp.example/dk_native/practice_video/step_detail.html?msid="+stepList_local.get(position).msid;
                Intent intent = new Intent(PracticeWithMeDetailsActivity.this, WebViewX5Activity.class);
                intent.putExtra("path", url);
                intent.putExtra("loadUrl", url);
                intent.putExtra("title", "步骤详情");
                startActivity(intent);
            }
        });
        // The page appears only once details load, because initView hid it.
        ViewUtils.showViews(View.VISIBLE, my_scroll_view);
    }

    private void initView() {
        TAG = "跟我练详情";
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        // Registration is undone in onDestroy. Events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        mid = getIntent().getStringExtra("mid");
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        ll_head = (LinearLayout) $(R.id.ll_head);
        im_share = (ImageView) $(R.id.im_share);
        im_share.setImageResource(R.drawable.title_icon_share2x);
        img_cou = (ImageView) $(R.id.img_cou);
        im_send = (ImageView) $(R.id.im_send);
        mRecycleSpecies = (RecyclerView) $(R.id.recycle_species);
        tv_title = (TextView) $(R.id.tv_title);
        tv_info = (TextView) $(R.id.tv_info);
        im_dao_touxiang = (ImageView) $(R.id.im_dao_touxiang);
        tv_dao_name = (TextView) $(R.id.tv_dao_name);
        tv_dao_lable = (TextView) $(R.id.tv_dao_lable);
        tv_action_list = (MyListView) $(R.id.tv_action_list);
        mVideoContainer = (RelativeLayout) $(R.id.rl_video_container);
        line = $(R.id.line);
        line2 = $(R.id.line2);
        line4 = $(R.id.line4);
        line8 = $(R.id.line8);
        my_scroll_view = (MyScrollView) $(R.id.my_scroll_view);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title_comment = (TextView) $(R.id.tv_title_comment);
        list_comment = (MyListView) $(R.id.list_comment);
        // The footer is attached to the comment list once here. Its end marker and loading image
        // are toggled by onScroll and the page callbacks.
        mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        // Loads the animated loading-more drawable into the footer image through Glide.
        Glide.with(this)
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        list_comment.addFooterView(mListFooter);
        view_title = $(R.id.view_title);
        re_img_cou = (RelativeLayout) $(R.id.re_img_cou);
        tv_action_more = (TextView) $(R.id.tv_action_more);
        ViewUtils.showViews(View.VISIBLE,im_share,mListFooter);
        // The page stays hidden until initData runs, and both footer images start hidden.
        ViewUtils.showViews(View.INVISIBLE,my_scroll_view,mEndText,mLoadingMoreImage);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Moves the held steps into the shown list and hides the text, so the tap adds them only
        // once for each load.
        tv_action_more.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                stepList_local.addAll(stepList_net);
                practiceWithMeDetailsAdapter.notifyDataSetChanged();
                ViewUtils.showViews(View.GONE,tv_action_more);
            }
        });
        im_send.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                toActivity(SendManageNoteActivity.class, "from", "PracticeWithMe", "mid",mid);
            }
        });
        my_scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if(isHaveVideo){
                    // Shifting the container's contents by the page offset makes the video appear
                    // to scroll with the page.
                    mVideoContainer.scrollTo(0,scrollY);
                    mScrollY = scrollY;
                    // Past 600 px of scroll, playback is paused.
                    if(scrollY>600){
                        if( mVideoBusiness!=null){
                            mVideoBusiness.pause();
                        }
                    }
                }
                // loaded blocks a second request while one page is in flight. It becomes true
                // again when a later page brings comments or fails, so an empty page leaves
                // it false and no further page is requested.
                if (loaded && totalPage > 1 && mCurrentPageIndex < totalPage) {
                    LogUtil.e("加载更多msg", "正式加载了");
                    loaded = false;
                    ViewUtils.showViews(View.VISIBLE,mListFooter,mLoadingMoreImage);
                    ViewUtils.showViews(View.GONE,mEndText);
                    mCurrentPageIndex++;
                    initHttp2();
                } else if (loaded && totalPage != 1 && mCurrentPageIndex == totalPage) {
                    LogUtil.e("加载更多msg", "没有更多了");
                    ViewUtils.showViews(View.VISIBLE,mEndText,mListFooter);
                    ViewUtils.showViews(View.INVISIBLE,mLoadingMoreImage);
                }
            }
        });

        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing video is paused before the share flow.
                if( mVideoBusiness!=null){
                    if (mVideoBusiness.isPlay()) {
                        mVideoBusiness.pause();
                    }
                }
                // Sharing needs the loaded details because shareTo reads
                // practiceWithMeDetailsInfo, so taps before the details load do nothing.
                if (mShareBusiness != null && practiceWithMeDetailsInfo != null) {
                    // Storage read and write permissions are requested through Acp. shareTo runs
                    // only when they are granted; a denial is only logged.
                    Acp.getInstance(PracticeWithMeDetailsActivity.this).request(new AcpOptions.Builder().setPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE).build(),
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
    }
    private void setVideoInfo() {
        // The player comes from a static getter on VideoBusinessPL and is handed the video URL,
        // with userImg as the cover image.
        mVideoBusiness = VideoBusinessPL.getVideoBusinessPL();
        ViewUtils.showViews(View.VISIBLE,mVideoContainer);
        if (isHaveVideo) {
            // Both branches lock portrait. Landscape then comes only through setFullScreen, which
            // is driven by onConfigurationChanged.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            if(isTransparentStatusBar()){
                // The top margin is 75 dp when the status bar is transparent and 50 dp otherwise,
                // and setFullScreen repeats the same rule when leaving landscape.
                params.setMargins(0, DensityUtil.dp2px(this,75), 0, 0);
            }else {
                params.setMargins(0, DensityUtil.dp2px(this, 50), 0, 0);

            }
            mVideoContainer.setLayoutParams(params);
            mVideoBusiness.setPay(true);
            mVideoBusiness.init(this, practiceWithMeDetailsInfo.body.get(0).videoUrl, practiceWithMeDetailsInfo.body.get(0).userImg, new VideoBusinessPL.OnListener() {
                @Override
                public void isFullscreen(Boolean bool) {
                }

                @Override
                public void isPaly(Boolean bool) {
                }
            });
            // Shows a toast that playback will use mobile data when Wi-Fi is off. Playback still
            // starts.
            if (!NetworkStateUtil.instance().isWifiConnected(getApplicationContext())) {
                ToastUtil.show(getApplicationContext(), "非WIFI情况将使用手机流量");
            }
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a video, rotation changes nothing here.
        if(!isHaveVideo){
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(false);
        }
    }
    /**
     * Toggles the video between full screen and its 16:9 slot. Callers are onConfigurationChanged
     * for rotation and onKeyDown for back while in full screen.
     */
    private void setFullScreen(boolean bool) {
        hideBottomUIMenu(bool);
        if (bool) {
            ViewUtils.showViews(View.GONE,my_scroll_view,view_title,im_send,line8);
            // The container's scroll is reset so the video fills the screen from the top, and the
            // saved mScrollY is put back when leaving full screen.
            mVideoContainer.scrollTo(0, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            mVideoContainer.setLayoutParams(params);
            mVideoBusiness.onLandscape();
        } else {
            // Assumes the player layout inside the container holds video_btn2, and resets its icon
            // when leaving full screen.
            ImageView imageView2 = (ImageView) mVideoContainer.findViewById(R.id.video_btn2);
            imageView2.setImageResource(R.drawable.zuidahua_2x);

            ViewUtils.showViews(View.VISIBLE,my_scroll_view,view_title,im_send,line8);
            mVideoContainer.scrollTo(0, mScrollY);
            // Portrait is requested again so that leaving by the back key also rotates the screen
            // back.
            PracticeWithMeDetailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(this);
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            if(isTransparentStatusBar()){
                params.setMargins(0, DensityUtil.dp2px(this,75), 0, 0);
            }else {
                params.setMargins(0, DensityUtil.dp2px(this, 50), 0, 0);

            }
            mVideoContainer.setLayoutParams(params);
        }
        // The player, isFullScreen and the window flags are all updated last, after the layout
        // change, so onKeyDown sees the new state.
        mVideoBusiness.setIsCurrentLandscape(bool);
        isFullScreen = bool;
        fullscreen(bool);
    }

    @Override
    protected void fullscreen(boolean on) {
        if (on) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }
    @Override
    protected void onDestroy() {
        if (mShareBusiness != null) {
            // The share listener is removed and the field set to null, which also stops
            // onActivityResult from forwarding results.
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
        EventBus.getDefault().unregister(this);
        if(isHaveVideo){
            if( mVideoBusiness!=null){
                // The player is released only when this page set one up.
                mVideoBusiness.onDestroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In full screen, back only leaves full screen and consumes the key. Otherwise the
            // activity finishes, and the key still reaches super.
            if (isFullScreen) {
                setFullScreen(false);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void shareTo() {
        if (NetworkStateUtil.instance().isNetworkConnected(this)) {
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {

                @Override
                public void complete() {

                }

            });
            String zy = practiceWithMeDetailsInfo.body.get(0).zy;
            String title = practiceWithMeDetailsInfo.body.get(0).title;
            String img = practiceWithMeDetailsInfo.body.get(0).userImg;
            String shareUrl = practiceWithMeDetailsInfo.body.get(0).share_url;
            // If the summary is empty the title is used in its place, and "." is used when both
            // are empty.
            if (TextUtils.isEmpty(zy)) {
                if (TextUtils.isEmpty(title)) {
                    zy = ".";
                } else {
                    zy = title;
                }
            }
            // An empty share URL falls back to the app's site.
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = "http://www.healthapp.example";
            }
            LogUtil.e("img", img + "-_-");
            LogUtil.e("title", title + "-_-");
            LogUtil.e("zy", zy + "-_-");
            LogUtil.e("shareUrl", shareUrl);
            // With no image URL the share uses the bundled app drawable.
            if (TextUtils.isEmpty(img)) {
                mShareBusiness.setContent(title, zy, shareUrl, R.drawable.dongkang);
                LogUtil.e("img1", "没图");
            } else {
                mShareBusiness.setContent(title, zy, shareUrl, img);
            }
            mShareBusiness.openSharePanel();
        } else {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Results are passed to UMShareAPI so the share SDK can finish login or share flows
            // started from the panel.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if( mVideoBusiness!=null){
            // The player is paused whenever the activity pauses.
            mVideoBusiness.onPause();
        }
    }
    public void onEventMainThread(EventPracticeWithMeDetails event) {
        String msg = event.getMsg();
        // Only the "commonPractice" message acts: it resets to page 1 and marks the page to scroll
        // once that page loads.
        if("commonPractice".equals(msg)){
            mCurrentPageIndex = 1;
            isScroll = true;
            initHttp2();
        }
    }

    /**
     * Scrolls the page to the line4 divider, but only after a reload triggered by the event.
     */
    private void setScrollTo(){
        LogUtil.e("滑动位置",isScroll+"==="+line4.getTop());
        if(!isScroll){
            return;
        }
        int top = line4.getTop();
        // The video container moves by the negative of the page offset, the opposite sign of the
        // offset onScroll applies.
        mVideoContainer.scrollTo(0, -top);
        my_scroll_view.scrollTo(0, top);
        isScroll = false;
    }
}
