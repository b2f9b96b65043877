/*
 * Shows one peer post with its author header, optional video, image grid, like and follow buttons,
 * and a paged list of replies under it. onRefresh waits 500 ms, then fires two requests.
 * getHeadInfo2 fills the header through setHeadInfo2, and getData loads reply pages into objList,
 * which the list adapter is built on. dismissLoding closes the shared loading dialog once both
 * requests have answered. Scrolling to the bottom loads the next page, and posting a reply reloads
 * from page 1. Likes, follow changes and the posted-reply count are kept in fields that onBack
 * returns to the caller as result extras.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.VideoBusinessPL;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.CommentDetailsPeerInfo;
import com.lanranor.dongkang.info_new.DianZanInfo;
import com.lanranor.dongkang.info_new.HotTopicCommentInfo;
import com.lanranor.dongkang.kotlin.peer.PeerComListActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.media.FloatWindow;
import com.lanranor.dongkang.media.MediaPlayerHelper;
import com.lanranor.dongkang.media.floatwindow.FloatWindowHelper;
import com.lanranor.dongkang.ui.adapter.JiuGongGeAdapter;
import com.lanranor.dongkang.ui.adapter.holder.CommentDetailsListPeerHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogCommentPeer;
import com.lanranor.dongkang.utils.MyDialogJ;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyGridView;
import com.lanranor.dongkang.view.MyListView;
import com.lanranor.dongkang.view.MyScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * 评论详情
 */
public class CommentDetailsPeerActivityS extends BaseActivity implements View.OnClickListener {
    /**
     * Page count from the last reply-list response. It starts at 1 so the first getData call
     * passes its bound check before any response arrives.
     */
    int totalPage = 1;
    /**
     * Reply page that getData requests next, counted from 1. Scrolling raises it before the
     * request, and a failed later page lowers it again.
     */
    int page = 1;
    MyListView list_comment;
    ImageView im_fanhui_video;
    private NetworkStateUtil net;
    private String pid;
    /**
     * Last parsed header response. initGzData writes followStatus into its first body entry, so
     * this must hold a non-empty body before initGzData runs.
     */
    HotTopicCommentInfo mInfo;
    TextView tv_gz;
    private TextView tv_title, tv_name, tv_info, tv_time, tv_zan, tv_pinglun;
    private LinearLayout ll_dianzan, ll_pinlun, id_ll_head, id_ll_comment;
    private RelativeLayout rl_null;
    MyGridView grid_view;
    private ImageView im_avatar, im_zan;
    /**
     * Main-thread handler used for the delayed load in onRefresh; onDestroy clears its pending
     * callbacks.
     */
    private Handler handler = new Handler();
    int scrollY = 0;
    MyScrollView scroll_view;
    LinearLayout llBottom;
    View tv_thought;
    /**
     * Built over objList in initView. Every change to objList in this class is followed by
     * notifyDataSetChanged on it.
     */
    CommentDetailsListPeerAdapter mAdapter;
    String className = "";
    /**
     * Holds the header's image URLs once setHeadInfo2 has run.
     */
    ArrayList<String> accessorys = new ArrayList<>();
    /**
     * Request code for opening PeerComListActivity from both list rows and hot comment rows;
     * onActivityResult matches on it.
     */
    private int ITEMC = 5;
    /**
     * True until the first successful getData. While it is true, onRefresh resets the request
     * counter and shows the loading dialog.
     */
    private boolean isFirst = true;
    TextView tv_lab_1, tv_lab_2;
    /**
     * Replies shown in the list, in server order. Page 1 replaces the contents and later pages
     * append.
     */
    List<CommentDetailsPeerInfo.ObjsBean> objList = new ArrayList<>();
    /**
     * Guard against overlapping load-more requests. A scroll that starts a page clears it, and
     * getData sets it again when it returns or bails out.
     */
    private boolean loaded = true;
    /**
     * Set once a like on the post succeeds, and returned so the caller knows zanNowStatus and
     * zanNowCount carry real values.
     */
    boolean zanStatus = false;
    /**
     * Replies posted from this screen. Each successful post adds 1, and onBack returns the total.
     */
    int commentNum = 0;
    /**
     * Index of the reply row opened last, where onActivityResult writes the returned like and
     * comment values; -1 means a hot comment row was opened.
     */
    int mP = 0;
    ImageView im_zan_b;
    TextView tv_zan_b, tv_pinglun_b;
    View ll_dianzan_b, rl_label;
    /**
     * View count from the header, passed back unchanged by onBack.
     */
    int readNowCount;
    /**
     * Author id of the post. Both comment entry points refuse to open the dialog while it is
     * empty.
     */
    String relayUid;
    /**
     * Counts finished requests of the current load; see dismissLoding.
     */
    int dismissLoding = 0;
    /**
     * Set by setHeadInfo2 when the post has a video. It gates scroll syncing, rotation handling
     * and player cleanup.
     */
    private boolean isHaveVideo = false;
    RelativeLayout rl_video_container;
    View tv_view_video_bj, con_video, view_video_bai;
    /**
     * Must be true together with isHaveVideo for the scroll listener to move the video container
     * with the page.
     */
    boolean videoScroll = false;
    /**
     * Read in onDestroy. When true, the shared media player is stopped and both float windows are
     * dismissed.
     */
    boolean pauseManually = false;
    /**
     * Last scroll offset applied to the video container, restored when leaving full screen.
     */
    private int mScrollY;
    public VideoBusinessPL mVideoBusiness;
    TextView tv_msg_punch;
    /**
     * Author follow state as set by initGzData: 0 not followed, 1 followed. onBack returns it.
     */
    int followStatus;
    /**
     * Set after any follow or unfollow request succeeds, so the caller knows to read followStatus.
     */
    boolean gzStatus;
    View view_line_hot;
    View id_ll_comment_hot, view_bar;
    LinearLayout ll_comment_hot;
    View iv_photo_vip;

    /**
     * Builds the views, then schedules the first load. The header, bottom bar and scroll view stay
     * hidden until data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_details_peer_s);
        initView();
        onRefresh();
    }

    /**
     * Wires the comment entry points and the back arrow. setHeadInfo2 calls it at its end, so
     * these only respond after header data arrived, and each header load sets the listeners again.
     */
    private void initListener() {
        llBottom.setOnClickListener(this);
        tv_thought.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both entry points start a top-level reply, passing empty fuid and htcsid, and
                // only once the author id is known.
                if (!TextUtils.isEmpty(relayUid)) {
                    toCommentPopWindow("", "");
                } else {
                    ToastUtil.show(CommentDetailsPeerActivityS.this, "发布者id为空，不能评论");
                }
            }
        });
        ll_pinlun.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!TextUtils.isEmpty(relayUid)) {
                    toCommentPopWindow("", "");
                } else {
                    ToastUtil.show(CommentDetailsPeerActivityS.this, "发布者id为空，不能评论");
                }
            }
        });
        // The back arrow goes through myFinish. In full-screen video it first leaves full screen
        // instead of closing.
        im_fanhui_video.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                myFinish();
            }
        });
    }

    /**
     * Opens the comment dialog. It checks network first, then login, and stops at the first check
     * that fails. A non-empty htcsid makes the post a reply to that reply.
     */
    private void toCommentPopWindow(String fuid, String htcsid) {
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "MainActivity");
            return;
        }
        // Draft left by an earlier dialog that closed without a successful post; empty when none
        // was saved.
        String text = PrefUtil.getString("CommentDetailsPeerActivity_text", "", App.getContext());
        MyDialogCommentPeer.show(this, "发表评论", text, 1000, new MyDialogCommentPeer.CommentDialogListener() {

            @Override
            public void onClickPublish(Dialog dialog, EditText et_msg, TextView tv_do) {
                // Text of only spaces is refused with a toast and the dialog stays open. Otherwise
                // the untrimmed text is sent and the dialog closes.
                String msg = et_msg.getText().toString();
                if (msg.trim().equals("")) {
                    ToastUtil.show(App.getContext(), "不能为空");
                    return;
                }

                if (msg.length() < 1) {
                    ToastUtil.show(App.getContext(), "最短长度为1");
                    return;
                }

                getHttp(msg, fuid, htcsid);

                // Dismissed as soon as the request starts, so the result arrives after the dialog
                // is gone.
                dialog.dismiss();
            }

            @Override
            public void onDismiss(EditText et_msg) {
                // Saves the trimmed text as a draft whenever the dialog closes with text in it,
                // including right after publishing. getHttp removes the draft on success, so a
                // failed post keeps the text for the next dialog. An empty box leaves any older
                // draft in place.
                String s = et_msg.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    LogUtil.e("msg", et_msg.getText().toString());
                    PrefUtil.putString("CommentDetailsPeerActivity_text", s, App.getContext());
                }
            }

            @Override
            public void onShow(int[] location) {

            }
        });
    }

    /**
     * Posts a reply with the stored uid (0 when none is stored), the text, the post id pid and,
     * when given, the parent reply id htscid. On status "1" it counts the reply, clears the draft
     * and reloads the list from page 1 so the new reply shows. Any other status shows the server
     * message.
     */
    private void getHttp(String context, String fuid, String htscid) {
        loadingDialog.show();
        long userId = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("context", context);
        map.put("htcid", pid);
        //主评论id
        if (!TextUtils.isEmpty(htscid)) {
            map.put("htscid", htscid);
        }
        String url = "https://api.sample-health.example/json/hotTopicCommentSonSave.htm";
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("评论结果==", json);
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                // An unparsable response is only logged; the loading dialog is still closed below.
                if (info == null) {
                    LogUtil.e("msg", "评论结果");
                } else {
                    if (info.status.equals("1")) {
                        commentNum++;
                        PrefUtil.remove("CommentDetailsPeerActivity_text", App.getContext());
                        //成功
                        page = 1;
                        getData();
                    } else {
                        //失败
                        ToastUtil.showToast(App.getContext(), info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Finds the views, reads pId, className and title from the intent, adds the load-more footer
     * and installs the list and scroll listeners. pId becomes pid, the key for every request on
     * this screen.
     */
    private void initView() {
        id_ll_comment_hot = $(R.id.id_ll_comment_hot);
        ll_comment_hot = $(R.id.ll_comment_hot);
        view_line_hot = $(R.id.view_line_hot);
        view_bar = $(R.id.view_bar);
        iv_photo_vip = $(R.id.iv_photo_vip);
        // The status bar spacer uses the same Android 6.0 check as the 25 dp top margin given to
        // the video container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view_bar.setVisibility(View.VISIBLE);
        } else {
            view_bar.setVisibility(View.GONE);
        }
        im_fanhui_video = $(R.id.im_fanhui_video);
        scroll_view = $(R.id.scroll_view);
        list_comment = $(R.id.list_comment);
        net = NetworkStateUtil.instance();
        //接收相关值
        pid = getIntent().getStringExtra("pId");
        LogUtil.e("pid==", pid);
        className = getIntent().getStringExtra("className");
        String title = getIntent().getStringExtra("title");
        // Stays hidden until setHeadInfo2 shows it together with the header and the bottom bar.
        scroll_view.setVisibility(View.INVISIBLE);
        //评论事件
        llBottom = $(R.id.llBottom);
        llBottom.setVisibility(View.INVISIBLE);
        tv_thought = $(R.id.tv_thought);
        im_zan_b = $(R.id.im_zan_b);
        tv_zan_b = $(R.id.tv_zan_b);
        tv_pinglun_b = $(R.id.tv_pinglun_b);
        ll_dianzan_b = $(R.id.ll_dianzan_b);
        intHeaderView();
        // Footer with three looks toggled by the scroll listener and getData: loading animation,
        // end marker with text, or hidden. All its parts start invisible.
        mListFooter = View.inflate(CommentDetailsPeerActivityS.this, R.layout.home2_list_footer, null);
        mListFooter.setVisibility(View.VISIBLE);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mEndText = (ImageView) mListFooter.findViewById(R.id.home2_end);
        id_tv_more = (TextView) mListFooter.findViewById(R.id.id_tv_more);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        //gif图设置图像
        Glide.with(this).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        id_tv_more.setVisibility(View.INVISIBLE);
        list_comment.addFooterView(mListFooter);

        // Like taps inside list rows come back here with the row's bean and position.
        mAdapter = new CommentDetailsListPeerAdapter(objList);
        mAdapter.setOnCommentListener(new CommentDetailsListPeerHolder.OnCommentListener() {
            @Override
            public void onZan(CommentDetailsPeerInfo.ObjsBean bean, int position) {
                httpZan(bean, position);
            }
        });
        list_comment.setAdapter(mAdapter);
        list_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer sits at position objList.size(), so positions at or past that count
                // are ignored.
                if (objList.size() == 0) {
                    return;
                }
                if (position < objList.size()) {
                    // Remembered so onActivityResult can update this row; the bean is also passed
                    // as an extra.
                    mP = position;
                    Class<PeerComListActivity> c = PeerComListActivity.class;
                    CommentDetailsPeerInfo.ObjsBean bean = objList.get(position);
                    startActivityForResult(c, ITEMC,
                            "htcid", pid,
                            "htcsid", bean.htcsid,
                            "objsBean", bean);
                }
            }
        });

        scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // When the video follows the page, the container is scrolled by the same offset,
                // and the player is paused once the offset passes 600 px.
                if (isHaveVideo && videoScroll) {
                    rl_video_container.scrollTo(0, scrollY);  //改变滚动条的位置
                    if (scrollY > 600) {
                        if (mVideoBusiness != null) {
                            mVideoBusiness.pause();
                        }
                    }
                    mScrollY = scrollY;
                }

                // Bottom test: with content 3000 px high and a 1920 px screen, a scrollY of 1080
                // or more counts as reaching the end.
                int measuredHeight = scroll_view.getChildAt(0).getMeasuredHeight();

                if (scrollY + OtherUtils.getScreenHeight(App.getContext()) >= measuredHeight) {
                    //如果当前页码小于最大页码,直接加载更多
                    if (loaded && totalPage > 1 && page < totalPage) {
                        LogUtil.e("加载更多msg", "正式加载了");
                        loaded = false;
                        mListFooter.setVisibility(View.VISIBLE);
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                        id_tv_more.setVisibility(View.GONE);
                        page++;
                        getData();
                    } else if (loaded && totalPage != 1 && page == totalPage) {
                        LogUtil.e("加载更多msg", "没有更多了");
                        mListFooter.setVisibility(View.VISIBLE);
                        mEndText.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                        id_tv_more.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 初始化HeaderView
     */
    private void intHeaderView() {
        tv_gz = $(R.id.tv_gz);
        tv_title = $(R.id.tv_title);
        tv_name = $(R.id.tv_name);
        im_avatar = $(R.id.im_avatar);
        tv_info = $(R.id.tv_info);
        grid_view = $(R.id.grid_view);
        tv_time = $(R.id.tv_time);
        tv_zan = $(R.id.tv_zan);
        tv_pinglun = $(R.id.tv_pinglun);
        ll_dianzan = $(R.id.ll_dianzan);
        ll_pinlun = $(R.id.ll_pinlun);
        im_zan = $(R.id.im_zan);
        id_ll_head = $(R.id.id_ll_head);
        // Stays invisible until setHeadInfo2 fills it.
        id_ll_head.setVisibility(View.INVISIBLE);
        id_ll_comment = $(R.id.id_ll_comment);
        rl_null = $(R.id.rl_null);
        tv_lab_1 = $(R.id.tv_lab_1);
        tv_lab_2 = $(R.id.tv_lab_2);
        rl_label = $(R.id.rl_label);
        //打卡的消息
        tv_msg_punch = $(R.id.tv_msg_punch);
        //视频相关
        rl_video_container = $(R.id.rl_video_container);
        tv_view_video_bj = $(R.id.tv_view_video_bj);
        con_video = $(R.id.con_video);
        view_video_bai = $(R.id.view_video_bai);
        // The delayed load reads pid, which initView has already taken from the intent before
        // calling this method.
        onRefresh();
    }

    //获取详情
    private void getHeadInfo2() {
        // Requests the post detail for pid as the stored user (uid 0 when none). The response's
        // zanStatus and followStatus drive the like icon and the follow button.
        long userId = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("htcid", pid);
        map.put("uid", userId);
        String url = "https://api.sample-health.example/json/hotTopicCommentInfo.htm";
        LogUtil.e("详情url==", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("详情info==", result);
                mInfo = JsonUtil.parseJsonToBean(result, HotTopicCommentInfo.class);
                if (mInfo == null) {
                    LogUtil.e("详情info==", "JSON解析失败");
                } else {
                    // Only status "1" with a non-null body fills the header. An empty body returns
                    // at once, before the bottom bar is shown and before dismissLoding counts this
                    // request.
                    if ("1".equals(mInfo.status) && mInfo.body != null) {
                        if (mInfo.body.size() <= 0) {
                            return;
                        }
                        setHeadInfo2(mInfo.body.get(0));
                    } else {
                        ToastUtil.show(CommentDetailsPeerActivityS.this, mInfo.msg);
                    }
                }
                // Shown for both parsed and unparsable responses, including ones where the server
                // reported failure.
                llBottom.setVisibility(View.VISIBLE);
                dismissLoding();
            }

            @Override
            public void onError(Exception ex, String msg) {
                // A failed request still counts toward dismissLoding, so the dialog can close once
                // the list request also finishes.
                LogUtil.e("家庭圈详情error==", ex + "");
                ToastUtil.show(CommentDetailsPeerActivityS.this, msg);
                dismissLoding();
            }
        });
    }

    /**
     * 设置头布局信息
     *
     * @param bodyBean
     */
    private void setHeadInfo2(final HotTopicCommentInfo.BodyBean bodyBean) {
        if (bodyBean == null) {
            return;
        }

        // videoStatus 1 means the post has a video. The player is set up and the back arrow over
        // it is shown; otherwise the arrow is hidden.
        if (bodyBean.videoStatus == 1) {
            isHaveVideo = true;
            initVideo(bodyBean);
            ViewUtils.showViews(View.VISIBLE, view_video_bai,
                    con_video, im_fanhui_video);
        } else {
            ViewUtils.showViews(View.GONE, im_fanhui_video);
        }
        accessorys = bodyBean.accessories;
        relayUid = bodyBean.sendUserId;
        ImageUtil.showCircle(im_avatar, bodyBean.sendUserImg);
        tv_name.setText(bodyBean.sendUserName);

        // vipTitleStatus 1 shows the badge. INVISIBLE rather than GONE keeps its space in the
        // layout.
        if (bodyBean.vipTitleStatus == 1) {
            iv_photo_vip.setVisibility(View.VISIBLE);
        } else {
            iv_photo_vip.setVisibility(View.INVISIBLE);
        }

        // type 1 hides the topic labels and shows a message naming the habit and the day count
        // instead.
        if (bodyBean.type == 1) {
            rl_label.setVisibility(View.GONE);
            tv_msg_punch.setVisibility(View.VISIBLE);
            String habitName = bodyBean.habitName;
            String days = bodyBean.days;
            String fromText = "来自 ";
            String countPrefix = " 第 ";
            String countSuffix = " 次打卡";
            // With habitName "Run" and days "12" the text becomes "来自 Run 第 12 次打卡".
            String msg = fromText + habitName + countPrefix + days + countSuffix;
            ForegroundColorSpan what1 = new ForegroundColorSpan(OtherUtils.getColor(R.color.main_color));
            ForegroundColorSpan what2 = new ForegroundColorSpan(OtherUtils.getColor(R.color.main_color));
            SpannableStringBuilder msp = new SpannableStringBuilder(msg);
            // Colours the habit name and the day count inside the punch message. With habitName
            // "Run" and days "12", fromText is 3 chars, so the first span is [3,6). countPrefix adds 3 more, so the
            // second span is [9,11). habitName and days must be non-null, because their lengths
            // are taken.
            msp.setSpan(what1, fromText.length(), fromText.length() + habitName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(what2, fromText.length() + habitName.length() + countPrefix.length(),
                    fromText.length() + habitName.length() + countPrefix.length() + days.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_msg_punch.setText(msp);

        } else {
            // Other types show up to two topic labels wrapped in #. For topics a, b and c the
            // labels read "#a#" and "#b#"; c is skipped, and a label with no topic stays hidden.
            rl_label.setVisibility(View.VISIBLE);
            tv_msg_punch.setVisibility(View.GONE);
            tv_lab_1.setVisibility(View.GONE);
            tv_lab_2.setVisibility(View.GONE);
            if (bodyBean.hotTopicList != null && bodyBean.hotTopicList.size() > 0) {
                int i = 0;
                for (; i < bodyBean.hotTopicList.size(); i++) {
                    if (i < 2) {
                        if (i == 0) {
                            tv_lab_1.setVisibility(View.VISIBLE);
                            tv_lab_1.setText("#" + bodyBean.hotTopicList.get(i) + "#");
                        } else if (i == 1) {
                            tv_lab_2.setVisibility(View.VISIBLE);
                            tv_lab_2.setText("#" + bodyBean.hotTopicList.get(i) + "#");
                        }
                    }
                }
            }

        }

        // Sets the follow button text and colours, and copies followStatus into the field that
        // onBack returns.
        initGzData(bodyBean.followStatus);


        if (bodyBean.sendUserId.equals(uid + "")) {
            tv_gz.setVisibility(View.INVISIBLE);
        } else {
            tv_gz.setVisibility(View.VISIBLE);
        }
        tv_gz.setVisibility(View.INVISIBLE);

        // Following (any status other than 0) asks for confirmation before unfollowing, while not
        // following follows at once. bodyBean is mInfo.body's first entry, which initGzData
        // updates after each success, so the next tap reads the new status.
        tv_gz.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (bodyBean.followStatus != 0) {
                    MyDialogJ j = new MyDialogJ(CommentDetailsPeerActivityS.this, "确定不再关注该用户");
                    j.showNotitle();
                    j.setOnDialogListener(new MyDialogJ.OnDialogListener() {
                        @Override
                        public void onClick() {
                            gzHttp(bodyBean.followStatus, bodyBean.sendUserId);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

                } else {
                    gzHttp(bodyBean.followStatus, bodyBean.sendUserId);
                }
            }
        });

        // The image grid is shown only when the post has images; tapping one opens the preview at
        // that index.
        if (bodyBean.accessories == null || bodyBean.accessories.size() == 0) {
            grid_view.setVisibility(View.GONE);
        } else {
            grid_view.setVisibility(View.VISIBLE);
            JiuGongGeAdapter adapter = new JiuGongGeAdapter(this, bodyBean.accessories,
                    DensityUtil.dp2px(this, 10),
                    DensityUtil.dp2px(this, 2));
            grid_view.setAdapter(adapter);
            grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, bodyBean.accessories);
                }
            });
        }
        tv_info.setText(bodyBean.context);
        tv_time.setText(bodyBean.addTime);

        // A count of 0 or less shows a blank space instead of a number, in both the header and the
        // bottom bar.
        if (bodyBean.zanNum <= 0) {
            tv_zan.setText(" ");
            tv_zan_b.setText(" ");
        } else {
            tv_zan.setText(bodyBean.zanNum + "");
            tv_zan_b.setText(bodyBean.zanNum + "");
        }

        if (bodyBean.commentNum <= 0) {
            tv_pinglun.setText(" ");
            tv_pinglun_b.setText(" ");
        } else {
            tv_pinglun.setText(bodyBean.commentNum + "");
            tv_pinglun_b.setText(bodyBean.commentNum + "");
        }

        // zanStatus 1 shows the filled icon in both places; any other value shows the empty one.
        if (bodyBean.zanStatus == 1) {
            im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
            im_zan_b.setImageResource(R.drawable.xiaozu_zan2_2x);
        } else {
            im_zan.setImageResource(R.drawable.xiaozu_zan2x);
            im_zan_b.setImageResource(R.drawable.xiaozu_zan2x);
        }

        // The bottom bar like button toggles the like on the post itself through the pid-based
        // httpZan.
        ll_dianzan_b.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                httpZan();
            }
        });

        readNowCount = bodyBean.seeNum;

        // Reveals the header, bottom bar and scroll view that initView and intHeaderView kept
        // hidden.
        ViewUtils.showViews(View.VISIBLE, llBottom, id_ll_head, scroll_view);

        initListener();
    }


    /**
     * Reloads the whole screen, header and first reply page, and can be called again later.
     */
    public void onRefresh() {
        // Runs after 500 ms unless the screen is destroyed first. Without a network it shows a
        // toast, closes the dialog and fetches nothing. scrollY and page are reset so the list
        // reloads from page 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(CommentDetailsPeerActivityS.this)) {
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    loadingDialog.dismiss();
                    return;
                }
                // dismissLoding is reset and the dialog shown only on the first load. Later calls
                // reload without the dialog.
                if (isFirst) {
                    dismissLoding = 0;
                    loadingDialog.show();
                }
                scrollY = 0;
                // Both requests run at the same time. Each calls dismissLoding when it finishes,
                // and the second to finish closes the dialog.
                getHeadInfo2();
                page = 1;
                getData();
            }
        }, 500);
    }

    /**
     * Loads reply page page for pid. A page beyond totalPage is rolled back and nothing is sent:
     * with totalPage 2 and page 3, page returns to 2 and loaded is set again. totalPage 0 skips
     * this check.
     */
    private void getData() {
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", page + "");
        if (page > totalPage && totalPage != 0) {
            page = page - 1;
            loaded = true;
            return;
        }
        long userId = PrefUtil.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("htcid", pid);
        map.put("currentPage", page);
        HttpUtil.post(this, "https://api.sample-health.example/json/hotTopicCommentSonList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("评论详情", json);
                CommentDetailsPeerInfo info = JsonUtil.parseJsonToBean(json, CommentDetailsPeerInfo.class);
                LogUtil.e("page==", page + "");
                LogUtil.e("totalPage", totalPage + "");
                if (info != null && info.body != null && info.body.size() > 0) {
                    // totalPage is taken from the first body entry on every successful response.
                    totalPage = info.body.get(0).totalPage;
                    // Page 1 rebuilds the hot comments and swaps the whole list, switching between
                    // the empty placeholder and the list. Later pages only append non-empty
                    // results.
                    if (page == 1) {
                        initCommentHot(info.body.get(0).hotList);
                        if (info.body.get(0).objs.size() == 0) {
                            LogUtil.e("评论详情", "没有评论");
                            rl_null.setVisibility(View.VISIBLE);
                            id_ll_comment.setVisibility(View.GONE);
                            list_comment.setVisibility(View.GONE);
                            id_tv_more.setVisibility(View.GONE);
                            mListFooter.setVisibility(View.GONE);
                        } else {
                            LogUtil.e("评论详情", "有评论");
                            rl_null.setVisibility(View.GONE);
                            id_ll_comment.setVisibility(View.VISIBLE);
                            list_comment.setVisibility(View.VISIBLE);
                            mListFooter.setVisibility(View.VISIBLE);
                            id_tv_more.setVisibility(View.VISIBLE);
                        }
                        objList.clear();
                        objList.addAll(info.body.get(0).objs);
                        mAdapter.notifyDataSetChanged();
                    } else if (info.body.get(0).objs != null && info.body.get(0).objs.size() != 0) {
                        objList.addAll(info.body.get(0).objs);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    LogUtil.e("Json解析失败", "小组Json");
                }
                // isFirst and loaded are updated after every successful response, including ones
                // that did not parse.
                isFirst = false;
                loaded = true;
                dismissLoding();
            }

            @Override
            public void onError(Exception ex, String msg) {
                // A failed later page lowers page again, so the next scroll retries the same page;
                // page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                loaded = true;
                dismissLoding();
            }
        });
    }

    /**
     * 图片浏览器
     */
    protected void imageBrower(int position, ArrayList<String> accessories) {
        // An empty list opens nothing. Otherwise the preview starts at position with the delete
        // button turned off.
        if (accessories.size() != 0) {
            LogUtil.e("com", "打开图片查看器");
            PhotoPreview.builder()
                    //数据源
                    .setPhotos(accessories)
                    //显示当前位置
                    .setCurrentItem(position)
                    //是否显示删除按钮
                    .setShowDeleteButton(false)
                    //跳转
                    .start(this);
        }
    }

    //点赞
    private void httpZan() {
        //type, uid, id
        long userId = PrefUtil.getLong("uid", 0, this);
        // Toggles the like on the post with type "13" and the post id pid. The server returns the
        // new state and count, which replace both the header and bottom bar counters and are kept
        // for onBack.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "13");
        map.put("uid", userId);
        map.put("id", pid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.sample-health.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                LogUtil.e("点赞", json);
                DianZanInfo info = JsonUtil.parseJsonToBean(json, DianZanInfo.class);
                if (info != null && info.body != null && info.body.size() != 0) {
                    zanStatus = true;
                    zanNowStatus = info.body.get(0).zanNowStatus;
                    zanNowCount = info.body.get(0).zanNowCount;
                    // A count of 0 is shown here as "0", not as the blank that setHeadInfo2 uses.
                    tv_zan.setText(info.body.get(0).zanNowCount + "");
                    tv_zan_b.setText(info.body.get(0).zanNowCount + "");
                    if (info.body.get(0).zanNowStatus == 1) {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                        im_zan_b.setImageResource(R.drawable.xiaozu_zan2_2x);
                    } else {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                        im_zan_b.setImageResource(R.drawable.xiaozu_zan2x);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }


    //点赞
    private void httpZan(final CommentDetailsPeerInfo.ObjsBean objsBean, final int p) {
        //type, uid, id
        long userId = PrefUtil.getLong("uid", 0, this);
        // Toggles the like on one reply with type "14" and the reply id htcsid. The response
        // carries no count, so on status "1" the bean is flipped locally: unliked with 4 likes
        // becomes liked with 5, and liked with 5 becomes unliked with 4.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "14");
        map.put("uid", userId);
        map.put("id", objsBean.htcsid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.sample-health.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                LogUtil.e("点赞", json);
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    if (objsBean.zanStatus == 0) {
                        objsBean.zanStatus = 1;
                        objsBean.zanNum = objsBean.zanNum + 1;
                    } else {
                        objsBean.zanStatus = 0;
                        objsBean.zanNum = objsBean.zanNum - 1;
                    }
                    mAdapter.notifyDataSetChanged();
                    LogUtil.e("点赞", "info==更新数据");
                } else {
                    LogUtil.e("点赞", "info==null3");
                }
                LogUtil.e("点赞", "p=" + p);
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    //判断点赞 返回值
    int zanNowStatus;
    /**
     * Count from the last post like response. It stays 0 until a like succeeds, so a caller should
     * read it only when zanStatus is true.
     */
    int zanNowCount;

    @Override
    public void onBackPressed() {
        // onBack sets the result and finishes before the default back handling runs.
        onBack();
        super.onBackPressed();
    }

    /**
     * Packs the state changed on this screen into an OK result and closes. The back key, the back
     * arrow and system back all end here when not in full screen.
     */
    private void onBack() {
        //判断动态的点赞和评论数

        Intent data = new Intent();
        data.putExtra("zanStatus", zanStatus);
        data.putExtra("commentNum", commentNum);
        data.putExtra("zanNowStatus", zanNowStatus);
        data.putExtra("zanNowCount", zanNowCount);
        data.putExtra("readNowCount", readNowCount);
        data.putExtra("gzStatus", gzStatus);
        data.putExtra("followStatus", followStatus);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 点击关注
     */
    private void gzHttp(final int fStatus, String uid) {
        // Unfollows when fStatus is not 0, otherwise follows. fid is this.uid, the viewer, and uid
        // is the author; the parameter hides the field, which is why this.uid is spelled out.
        String url;
        if (fStatus != 0) {
            url = "https://api.sample-health.example/json/cancelFollow.htm";
        } else {
            url = "https://api.sample-health.example/json/addFollow.htm";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("fid", this.uid);//fid  当前用户的id
        map.put("uid", uid);//被关注人id
        loadingDialog.show();
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                // On success the button flips to the opposite of fStatus. A failure or a bad
                // status leaves it as it was, with no message.
                if (info != null && "1".equals(info.status)) {
                    gzStatus = true;
                    if (fStatus == 0) {
                        initGzData(1);
                    } else {
                        initGzData(0);
                    }
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 图标设置
     *
     * @param fStatus
     */
    private void initGzData(int fStatus) {
        // 0 shows the follow style. Any other value is stored as 1 and shows the followed style.
        // Both branches also write mInfo.body's first entry.
        if (fStatus == 0) {
            tv_gz.setText("关注");
            tv_gz.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_gz.setBackgroundResource(R.drawable.shape_btn_main_k_banyuan);

            mInfo.body.get(0).followStatus = 0;
            followStatus = 0;
        } else {
            mInfo.body.get(0).followStatus = 1;
            followStatus = 1;

            tv_gz.setText("已关注");
            tv_gz.setTextColor(OtherUtils.getColor(R.color.char_colorb3b3b3));
            tv_gz.setBackgroundResource(R.drawable.shape_btn_cb_k_banyuan);
        }
    }

    /**
     * 回传值判断
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results that carry data are handled, and only for ITEMC.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        LogUtil.e("requestCode==", requestCode + "");
        if (requestCode == ITEMC) {
            // This runs before the index check, so the list redraws even when mP is -1 after a hot
            // comment was opened.
            mAdapter.notifyDataSetChanged();

            LogUtil.e(TAG, "详情回来判断点赞和评论");
            // mP of -1 from a hot comment, or an index the list no longer reaches after a reload,
            // stops here.
            if (mP < 0 || mP >= objList.size()) {
                return;
            }
            CommentDetailsPeerInfo.ObjsBean objsBean = objList.get(mP);
            boolean zanStatus = data.getBooleanExtra("zanStatus", false);
            int zanNowStatus = data.getIntExtra("zanNowStatus", 0);
            int zanNowCount = data.getIntExtra("zanNowCount", 0);
            //取回来评论数
            int commentNum = data.getIntExtra("commentNum", 0);

            LogUtil.e("赞了没有", zanStatus + "");
            LogUtil.e("赞zanNowStatus=", zanNowStatus + "");
            LogUtil.e("赞zanNowCount=", zanNowCount + "");
            LogUtil.e("赞commentNum=", commentNum + "");

            // Like values are copied only when the child screen reports a like happened.
            // commentNum is always replaced, and a missing extra sets it to 0.
            if (zanStatus) {
                objsBean.zanStatus = zanNowStatus;
                objsBean.zanNum = zanNowCount;
            }
            objsBean.commentNum = commentNum;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the loading dialog from the second finished request on. After onRefresh resets the
     * counter to 0, the header reply makes it 1 and the list reply makes it 2, which dismisses.
     * Later load-more replies push it higher and dismiss again.
     */
    private void dismissLoding() {
        dismissLoding += 1;
        if (dismissLoding >= 2) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Rebuilds the hot comment rows on each page-1 load. Old rows are removed first so they do not
     * stack across reloads. A null or empty list hides the section and its divider.
     */
    private void initCommentHot(List<CommentDetailsPeerInfo.ObjsBean> list) {
        ll_comment_hot.removeAllViews();
        //判断为空
        if (list == null || list.size() == 0) {
            ViewUtils.showViews(View.GONE,
                    id_ll_comment_hot, ll_comment_hot, view_line_hot);
        } else {
            ViewUtils.showViews(View.VISIBLE,
                    id_ll_comment_hot, ll_comment_hot, view_line_hot);
            for (int i = 0; i < list.size(); i++) {
                final CommentDetailsPeerInfo.ObjsBean data = list.get(i);
                //初始化item
                View convertView = View.inflate(App.getContext(), R.layout.adapter_comment_details_list2_peer, null);

                //获取控件
                ImageView im_avatar = $(convertView, R.id.im_avatar);
                TextView tv_name = $(convertView, R.id.tv_name);
                TextView tv_info = $(convertView, R.id.tv_info);
                TextView tv_time = $(convertView, R.id.tv_time);
                final TextView tv_zan = $(convertView, R.id.tv_zan);
                final ImageView im_zan = $(convertView, R.id.im_zan);
                TextView tv_pinglun = $(convertView, R.id.tv_pinglun);
                View ll_dianzan = $(convertView, R.id.ll_dianzan);

                LogUtil.e("Holder", "设置数据");
                //头像
                ImageUtil.showCircle(im_avatar, data.sendUserImg);
                //名字
                tv_name.setText(data.sendUserName);
                //评论内容
                tv_info.setText(data.context);
                //时间
                tv_time.setText(data.addTime);
                //评论数
                if (data.commentNum <= 0) {
                    tv_pinglun.setText(" ");
                } else {
                    tv_pinglun.setText(data.commentNum + "");
                }
                //评论点赞数
                if (data.zanNum <= 0) {
                    tv_zan.setText(" ");
                } else {
                    tv_zan.setText(data.zanNum + "");
                }
                //赞状态
                if (data.zanStatus == 0) {
                    im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                } else {
                    im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                }
                // Hot rows are not backed by the adapter, so a like here updates the row's own
                // views through httpZanHot.
                ll_dianzan.setOnClickListener(new NoDoubleClickListener(1000) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        httpZanHot(data, im_zan, tv_zan);
                    }
                });
                // Opens the reply list for this hot comment with the same request code. mP is set
                // to -1 here so onActivityResult leaves objList untouched.
                convertView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        mP = -1;
                        Class<PeerComListActivity> c = PeerComListActivity.class;
                        startActivityForResult(c, ITEMC,
                                "htcid", pid,
                                "htcsid", data.htcsid,
                                "objsBean", data);
                    }
                });

                ll_comment_hot.addView(convertView);
            }
        }
    }


    //点赞
    private void httpZanHot(final CommentDetailsPeerInfo.ObjsBean objsBean, final ImageView im_zan, final TextView tv_zan) {
        //type, uid, id
        long userId = PrefUtil.getLong("uid", 0, this);
        // Sends the same request as the reply like, type "14" on htcsid. On success it flips the
        // bean and redraws the given icon and count directly; a count at or below 0 shows a blank.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "14");
        map.put("uid", userId);
        map.put("id", objsBean.htcsid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.sample-health.example/json/zanclick.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                LogUtil.e("点赞", json);
                SimpleInfo info = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                if (info != null && "1".equals(info.status)) {
                    if (objsBean.zanStatus == 0) {
                        objsBean.zanStatus = 1;
                        objsBean.zanNum = objsBean.zanNum + 1;
                    } else {
                        objsBean.zanStatus = 0;
                        objsBean.zanNum = objsBean.zanNum - 1;
                    }
                    if (objsBean.zanNum <= 0) {
                        tv_zan.setText(" ");
                    } else {
                        tv_zan.setText(objsBean.zanNum + "");
                    }
                    //赞状态
                    if (objsBean.zanStatus == 0) {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2x);
                    } else {
                        im_zan.setImageResource(R.drawable.xiaozu_zan2_2x);
                    }

                    LogUtil.e("点赞", "info==更新数据");
                } else {
                    LogUtil.e("点赞", "info==null3");
                }
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * isHaveVideo is set here before setVideoInfo, which takes its video branch only when the flag
     * is true.
     */
    private void initVideo(HotTopicCommentInfo.BodyBean bodyBean) {
        isHaveVideo = true;
        setVideoInfo(bodyBean);
    }

    private void setVideoInfo(final HotTopicCommentInfo.BodyBean bodyBean) {
        // Shows the container, takes the shared player from VideoBusinessPL and, when there is a
        // video, gives it the post's video URL and cover.
        ViewUtils.showViews(View.VISIBLE, rl_video_container, tv_view_video_bj);
        mVideoBusiness = VideoBusinessPL.getVideoBusinessPL();
        if (isHaveVideo) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(this);
            // 16:9 box across the usable width: 1080 px wide gives 1080 * 9 / 16 = 607 px, with
            // integer division dropping the .5.
            final int height = width * 9 / 16;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //全面屏状态栏高度
                lp.setMargins(0, DensityUtil.dp2px(this, 25), 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            rl_video_container.setLayoutParams(lp);
            mVideoBusiness.setPay(true);
            mVideoBusiness.setAutoPlay(true);
            mVideoBusiness.init(this, bodyBean.videoUrl, bodyBean.videoImg, new VideoBusinessPL.OnListener() {
                @Override
                public void isFullscreen(Boolean isFullscreen) {
                    LogUtil.e(TAG, "全屏了" + isFullscreen);
                }

                @Override
                public void isPaly(Boolean isPaly) {
                    LogUtil.e(TAG, "播放了" + isPaly);
                }
            });
            // The background view is hidden while playing and shown again when playback stops; a
            // pause leaves it as it is.
            mVideoBusiness.setOnPlaybackStatusListener(new VideoBusinessPL.OnPlaybackStatusListener() {
                @Override
                public void onPaly() {
                    ViewUtils.showViews(View.GONE, tv_view_video_bj);
                }

                @Override
                public void onStop() {
                    ViewUtils.showViews(View.VISIBLE, tv_view_video_bj);
                }

                @Override
                public void onPause() {

                }
            });
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        /*这里进行视频view的放大*/

        super.onConfigurationChanged(newConfig);
        // Rotation only resizes the player when there is a video. Landscape enters full screen and
        // portrait leaves it.
        if (!isHaveVideo) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换为横屏
            setFullScreen(true);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换为竖屏
            setFullScreen(false);
        }
    }

    private void setFullScreen(boolean bool) {
        // true hides the page behind a player that fills the window. false restores the 16:9 size
        // and margin used in setVideoInfo, locks portrait again and shows the page after 100 ms.
        hideBottomUIMenu(bool);
        if (bool) {
            //全屏显示隐藏后面布局
            ViewUtils.showViews(View.GONE, scroll_view, llBottom);
            if (videoScroll) {
                rl_video_container.scrollTo(0, 0);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 0);
            rl_video_container.setLayoutParams(lp);
            mVideoBusiness.onLandscape();
        } else {
            // Resets the full-screen toggle icon inside the video container.
            ImageView btn2 = (ImageView) rl_video_container.findViewById(R.id.video_btn2);
            btn2.setImageResource(R.drawable.zuidahua_2x);

            if (videoScroll) {
                // Puts the container back at the offset the scroll listener last applied.
                rl_video_container.scrollTo(0, mScrollY);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            int width = OtherUtils.getShieldingWidth(this);
            final int height = width * 9 / 16;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //全面屏状态栏高度
                lp.setMargins(0, DensityUtil.dp2px(this, 25), 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            rl_video_container.setLayoutParams(lp);

            scroll_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showViews(View.VISIBLE, scroll_view, llBottom);
                }
            }, 100);

        }
        // isFullScreen is what myFinish reads to choose between leaving full screen and closing.
        mVideoBusiness.setIsCurrentLandscape(bool);
        isFullScreen = bool;
        fullscreen(isFullScreen);
        setStatusBar(true);
    }

    @Override
    protected void fullscreen(boolean enable) {
        // Adds or removes both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS. FLAG_FULLSCREEN is
        // changed bitwise on the current attributes, so other window flags are kept.
        if (enable) {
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
        LogUtil.e(TAG, "onDestroy");
        // Drops the pending delayed load so it cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (isHaveVideo) {
            if (mVideoBusiness != null) {
                mVideoBusiness.onDestroy();
            }
        }

        LogUtil.e(TAG, "pauseManually=" + pauseManually);
        FloatWindow.getFloatWindow(this).showWindowStatus(1);
        // Only when pauseManually is set does it stop the shared media player and close both float
        // windows.
        if (pauseManually) {
            MediaPlayerHelper.getInstance(this).stop();
            FloatWindowHelper.getFloatWindow(this).dismiss();
            FloatWindow.getFloatWindow(this).dismiss();
        }

        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are consumed here and go through myFinish instead of the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void myFinish() {
        // In full screen the first back press leaves full screen, and the next one closes through
        // onBack.
        LogUtil.e(TAG, "全屏？" + isFullScreen);
        if (isFullScreen) {
            setFullScreen(false);
        } else {
            onBack();
        }
    }

    @Override
    public void onPause() {
        LogUtil.e(TAG, "onPause");
        super.onPause();
        //当activity没有被销毁的时候，退出当前activity时要关闭mediaPlayer
        if (mVideoBusiness != null) {
            mVideoBusiness.stop();
        } else {
            LogUtil.e(TAG, "mVideoBusiness == null");
            boolean play = VideoBusinessPL.getVideoBusinessPL().isPlay();
            LogUtil.e(TAG, "isPlay == " + play);
            if (play) {
                VideoBusinessPL.getVideoBusinessPL().stop();
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
        FloatWindow.getFloatWindow(this).showWindowStatus(0);
        // Only a player reporting PAUSED is restarted on return.
        if (mVideoBusiness != null && mVideoBusiness.getPlayerStatus() == VideoBusinessPL.PLAYER_STATUS.PAUSED) {
            mVideoBusiness.startPlay();
        }
    }
}
