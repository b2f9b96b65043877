/*
 * Displays one article's detail page. A ListView's header carries the title, author, the HTML body
 * in a WebView, an optional video and the action buttons, and the list rows hold the article's
 * comments, loaded page by page. initView inflates every view and calls getInfo, which takes the
 * article JSON from the network (saving it to preferences) or, when offline, from that saved copy.
 * It then calls setArticleInfo to fill the header and setReplyInfo to fetch comment page 1;
 * setListInfo and resetPaging set up the paging state that the scroll listener and getMoreInfo
 * advance. initData wires sharing and the shared video business, then binds the click handlers in
 * initListener; those handlers read views assigned in initView and article fields from
 * mDetailInfoBody, so initView must run first and actions only work once the article has loaded.
 * Publishing a comment posts it and calls refresh, which reloads page 1 into the same list and
 * restarts paging.
 */
package com.lanranor.dongkang.ui.artcle;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.Constant;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.VideoBusinessPL;
import com.lanranor.dongkang.fragment.ArticleFragment;
import com.lanranor.dongkang.info.CommentInfo2;
import com.lanranor.dongkang.info.CommentReplyInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.ZanInfo;
import com.lanranor.dongkang.ui.adapter.AllCommentAdapter;
import com.lanranor.dongkang.ui.adapter.EssenceCommentAdapter;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogComment;
import com.lanranor.dongkang.utils.MyDialogPlay;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.PathMenu;
import com.lanranor.dongkang.widget.VerticalViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页新视图 文章详情
 */
public class Home2ArticleFragment extends BaseFragment {

    /**
     * 顶部
     */
    private RelativeLayout mAuthorContainer;
    /**
     * Tapping this container follows or unfollows the author, and mAuthorAttention shows the
     * matching label.
     */
    private RelativeLayout mAttentionContainer;
    private WebView mWebView;
    private TextView mTitle;
    private ImageView mRightArrow;
    private TextView mAuthorName;
    private TextView mPublishTime;
    private TextView mCommentTitle;

    private RelativeLayout mGiveMoneyContainer;
    private LinearLayout mGiveMoneyButtonContainer;
    private ImageView mGiveMoney;
    private ImageView mEndText;
    private TextView mLastText;
    private TextView mGiveMoneyNum;
    private LinearLayout mAgreeButton;
    private ImageView mAgreeImage;
    private TextView mAgreeNum;
    private LinearLayout mFavouriteButton;
    private ImageView mFavouriteImage;
    private TextView mFavouriteNum;
    private LinearLayout mShareButton;
    /**
     * Overlay taken from the host activity's layout rather than this fragment's. It is shown while
     * the path menu is open, and tapping it closes the menu.
     */
    private FrameLayout mOverlay;
    /**
     * Label on the follow button. It is switched between the follow and unfollow texts and
     * backgrounds only by the follow request callbacks, not when the article loads.
     */
    private TextView mAuthorAttention;
    /**
     * Bottom bar holding the agree and disagree comment entries. It is hidden in landscape video
     * and shown again in portrait.
     */
    private RelativeLayout mBottomBar;
    private Button mLoadMoreButton;
    private EssenceCommentAdapter mEssenceCommentAdapter;
    private AllCommentAdapter mAdapter;
    private TextView mAddComment;
    private RelativeLayout mAgreeContainer;
    private RelativeLayout mDisAgreeContainer;
    /**
     * Floating menu whose five items map in order to share, favourite, agree, vote and reward. Its
     * open and close callbacks toggle mOverlay.
     */
    public PathMenu pathMenu;

    private View mRootView;
    private View mHeader;
    private View mFooterView;

    /**
     * Created without an explicit looper, so it posts to the looper of the thread that constructs
     * the fragment. It is used only to delay the scroll after a comment is published.
     */
    Handler mHandler = new Handler();

    /**
     * Stays null until getInfo parses a response or the cached JSON. Every action handler below
     * dereferences it, so a tap before loading finishes has no article to act on.
     */
    private CommentInfo2.CommentBody mDetailInfoBody;// 文章详情Body
    private ArrayList<CommentInfo2.NiceComment> mNiceComments;// 精彩评论列表
    /**
     * The same list instance is handed to AllCommentAdapter. getMoreInfo appends to it and refresh
     * clears and refills it in place, so the adapter sees the change after notifyDataSetChanged;
     * assigning a new list here would detach it from the adapter.
     */
    private ArrayList<CommentReplyInfo.Objs> mComentBodys;// 1级评论列表
    private long totalPage;// 评论回复总页数
    /**
     * Must be set by the creator before initView runs, because getInfo reads it for both the cache
     * key and the request parameters.
     */
    public String mArticleId = "";
    public ListView mListView;
    public ShareBusiness mShareBusiness = new ShareBusiness();// 分享到平台的点击事件实现
    private NetworkStateUtil net;
    private boolean isHaveVideo;// 判断是否有视频链接
    /**
     * Becomes true only when the article was read from the preference cache. setVideoInfo then
     * skips video setup and only locks the orientation.
     */
    private boolean isCache = false;// 是否本地缓存
    public VideoBusinessPL mVideoBusiness;
    private ImageView mBack;
    private ImageView mLoadingMoreImage;
    LoadingDialog loadingDialog;
    private String authorName;
    /**
     * Starts false whatever the server thinks. The follow handler flips it as each request is
     * sent, and the error callbacks restore the previous value.
     */
    boolean isAlreadyAttention = false;// 是否已经关注作者
    boolean isAlreadyFavourite = false;// 是否已经收藏文章
    private int currentPageIndex = 1;// 当前收藏用户分页
    private CommentReplyInfo mReplyInfo;// 评论回复信息
    private boolean isFirstVisibleEquals0 = true;// 标记是否为0
    boolean isFirstExe = true;// 记录是否第一次滑动刷新
    /**
     * List position at which scrolling requests the next comment page. resetPaging sets it to half
     * a page, and each loaded page moves it forward by one page.
     */
    private int mLoadMoreIndex = 5;// 请求更多的Index
    /**
     * True once the last page has been requested, or when there is only one page. The scroll
     * listener stops loading while it is set.
     */
    private boolean isToEnd; // 判断是否最后一页
    /**
     * One flag per comment page, where slot n stands for page n + 1. A set flag stops onScroll
     * from asking for that page again.
     */
    private ArrayList<Boolean> alreadyLoads = new ArrayList<>();// 已加载与未加载的状态列表
    private int mPageSize = 8;// 分页大小
    private int mCurrentPageIndex = 1;// 当前评论回复的分页
    /**
     * Total number of comment pages as reported by the server, narrowed to int in resetPaging.
     */
    private int mPageCount = 1;// 分页列表总大小
    /**
     * Guards getMoreInfo against starting a second page request while one is still outstanding.
     */
    private boolean isLoadingMore = false;// 是否正在加载更多

    @Override
    public void initData() {
        // Once a share completes, the article id is posted to the share-count endpoint. A success
        // is only logged, while an error message is shown as a toast.
        mShareBusiness.initShareConfig(mActivity);
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("artcleId", mArticleId);
                HttpUtil.post(mActivity, "https://api.healthapp.example/json/shareCount.htm", params, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.show("分享统计接口提交成功");
                    }

                    @Override
                    public void onError(Exception ex, String message) {
                        ToastUtil.show(mActivity, message);
                    }
                });
            }
        });
        // The video business comes from a shared accessor, so play, pause and destroy calls here
        // act on the same object that other screens get.
        mVideoBusiness = VideoBusinessPL.getVideoBusinessPL();
        // initListener sets listeners on views assigned in initView, so initView has to run before
        // this method.
        initListener();
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, R.layout.home2_article_fragment, null);
        // The loading dialog is shown while a new comment is being saved and dismissed in both
        // callbacks of getHttp.
        loadingDialog = LoadingDialog.getLoading(getActivity());
        net = NetworkStateUtil.instance();
        mListView = (ListView) mRootView.findViewById(R.id.home2_article_container);
        // mVideoContainer is static, so each new instance overwrites the reference held for the
        // whole class.
        mVideoContainer = (RelativeLayout) mRootView.findViewById(R.id.video_container);
        mHeader = View.inflate(mActivity, R.layout.article_detail_header, null);
        mTitle = (TextView) mHeader.findViewById(R.id.png_top_title_tv);
        mAuthorContainer = (RelativeLayout) mHeader.findViewById(R.id.home2_author_container);
        mAuthorName = (TextView) mHeader.findViewById(R.id.home2_author_name);
        mPublishTime = (TextView) mHeader.findViewById(R.id.home2_publish_time);
        mAuthorAttention = (TextView) mHeader.findViewById(R.id.home2_attention_button);
        mAttentionContainer = (RelativeLayout) mHeader.findViewById(R.id.home2_attention_container);
        mWebView = (WebView) mHeader.findViewById(R.id.tv_main);
        mGiveMoneyContainer = (RelativeLayout) mHeader.findViewById(R.id.home2_give_money_container);
        mGiveMoneyButtonContainer = (LinearLayout) mHeader.findViewById(R.id.nutrition_agree);
        mGiveMoney = (ImageView) mHeader.findViewById(R.id.nutrition_agree_image);
        mGiveMoneyNum = (TextView) mHeader.findViewById(R.id.home2_give_money_num);
        mAgreeButton = (LinearLayout) mHeader.findViewById(R.id.ll_agree);
        mAgreeImage = (ImageView) mHeader.findViewById(R.id.home2_detail_agree_image);
        mAgreeNum = (TextView) mHeader.findViewById(R.id.nutrition_agree_num);
        mFavouriteButton = (LinearLayout) mHeader.findViewById(R.id.ll_favourite);
        mFavouriteImage = (ImageView) mHeader.findViewById(R.id.home2_detail_favourite_image);
        mFavouriteNum = (TextView) mHeader.findViewById(R.id.home2_favourite_num);
        mShareButton = (LinearLayout) mHeader.findViewById(R.id.ll_share);
        // Looked up in the host activity, not in mRootView or mHeader, so it exists only if the
        // activity's layout provides it.
        mOverlay = (FrameLayout) mActivity.findViewById(R.id.top_overlay);
        mBottomBar = (RelativeLayout) mRootView.findViewById(R.id.article_detail_bottom_bar);
        mRightArrow = (ImageView) mHeader.findViewById(R.id.article_detail_arrow);
        mAgreeContainer = (RelativeLayout) mRootView.findViewById(R.id.agree_container);
        mDisAgreeContainer = (RelativeLayout) mRootView.findViewById(R.id.disagree_container);
        mCommentTitle = (TextView) mHeader.findViewById(R.id.comment_title);
        pathMenu = (PathMenu) mRootView.findViewById(R.id.detail_action_btn);
        // The footer is only inflated here. setListInfo attaches it to the list once the first
        // comment page arrives.
        mFooterView = View.inflate(mActivity, R.layout.home2_list_footer, null);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        // getInfo starts loading before the root view is returned. On the offline path the header
        // is filled from the cache right here.
        getInfo();

        return mRootView;
    }

    @Override
    public void initListener() {
        pathMenu.setPathListener(new PathMenu.PathListener() {
            // This flag belongs to the menu listener alone; the agree button below keeps its own.
            // A tap through one route does not set the other's flag, while both still read
            // zanStatus from the loaded article.
            boolean isAlreadyAgree = false;

            @Override
            public void onOpen() {
                mOverlay.setVisibility(View.VISIBLE);
                mOverlay.bringToFront();
            }

            @Override
            public void onClose() {
                mOverlay.setVisibility(View.GONE);
            }

            @Override
            public void menu1(View view) {
                // Item one shares. shareTo runs its own network check and also pauses any playing
                // video.
                shareTo();
            }

            @Override
            public void menu2(View view) {
                if (!NetworkStateUtil.instance().isNetworkConnected(mActivity)) {
                    ToastUtil.show(mActivity, "网络不给力");
                    return;
                }
                mOverlay.setVisibility(View.GONE);
                // Item two favourites. The overlay is hidden here because this path never goes
                // through the menu's close callback.
                doFavourite();
            }

            @Override
            public void menu3(View view) {
                mOverlay.setVisibility(View.GONE);
                if (!net.isNetworkConnected(mActivity)) {
                    ToastUtil.showToast(mActivity, "网络不给力");
                    return;
                }
                if (LoginBusiness.isLogin()) {
                    // A zanStatus of 0 from the server means this user had not agreed when the
                    // article loaded. Any other value goes straight to the repeat dialog.
                    if (mDetailInfoBody.zanStatus == 0) {
                        if (!isAlreadyAgree) {
                            // The count is updated before the server answers. If zanNum is 12, the
                            // label shows 13 at once and is not reverted by onError.
                            isAlreadyAgree = true;
                            mAgreeNum.setText("" + (mDetailInfoBody.zanNum + 1));
                            mAgreeImage.setImageResource(R.drawable.xiangqing_dadianzan_3x);
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("uid", uid);
                            params.put("type", "1");// 1文章 2评论
                            params.put("id", mArticleId);
                            HttpUtil.post(mActivity, "https://api.healthapp.example/json/zanclick.htm", params, new HttpUtil.OnResultListener() {
                                @Override
                                public void onSuccess(String result) {
                                    ZanInfo info = JsonUtil.parseJsonToBean(result, ZanInfo.class);
                                    if (info != null) {
                                        // A status other than "1", or no avatar list in the first
                                        // body entry, is reported with the same repeat-agree
                                        // dialog.
                                        if (! info.status.equals("1") || info.body.get(0).user_imgs == null) {
                                            showMyDialog("不能重复点赞。");
                                            return;
                                        }
                                        ArrayList<String> user_imgs = info.body.get(0).user_imgs;
                                        for (String user_img : user_imgs) {
                                            LogUtil.e("点赞的图片地址===", user_img);
                                        }

                                        // The dialog shows the reader's order number from the
                                        // reply along with the avatar list. It closes after 3000
                                        // ms or when OK is tapped.
                                        final MyDialogPlay dialog = new MyDialogPlay(mActivity, "你是第" + info.body.get(0).orderNo + "个点赞的读者",user_imgs);
                                        dialog.show();
                                        // The Handler binds to the looper of the callback thread,
                                        // and runOnUiThread makes sure the dismiss itself runs on
                                        // the main thread.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }
                                        }, 3000);

                                        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                    } else {
                                        showMyDialog("不能重复点赞。");
                                    }

                                }

                                @Override
                                public void onError(Exception ex, String message) {
                                    ToastUtil.show(mActivity, message);
                                }
                            });
                        } else {
                            showMyDialog("不能重复点赞。");
                        }
                    } else {
                        showMyDialog("不能重复点赞。");
                    }
                } else {
                    // When not logged in, any playing video is paused before the login screen
                    // opens, so it does not keep playing behind it.
                    if (mVideoBusiness.isPlay()) {
                        mVideoBusiness.pause();
                    }
                    LoginBusiness.goToLogin(mActivity, "MainActivity");
                    AnimUtil.forward(mActivity);
                }
            }

            @Override
            public void menu4(View view) {
                if (!NetworkStateUtil.instance().isNetworkConnected(mActivity)) {
                    ToastUtil.show(mActivity, "网络不给力");
                    return;
                }
                mOverlay.setVisibility(View.GONE);
                // The vote screen gets the article id as a string extra and opens with the forward
                // transition.
                Intent toVoteIntent = new Intent(mActivity, VoteActivity.class);
                toVoteIntent.putExtra("articleId", "" + mArticleId);
                if (mVideoBusiness.isPlay()) {
                    mVideoBusiness.pause();
                }
                startActivity(toVoteIntent);
                AnimUtil.forward(mActivity);
            }

            @Override
            public void menu5(View view) {
                if (!NetworkStateUtil.instance().isNetworkConnected(mActivity)) {
                    ToastUtil.show(mActivity, "网络不给力");
                    return;
                } else {
                    mOverlay.setVisibility(View.GONE);
                }

                // A dashang of 0 blocks the reward screen and shows a toast instead.
                if (mDetailInfoBody.dashang == 0) {
                    ToastUtil.show(mActivity,"赏意已领,不需要打赏");
                    return;
                }

                if (net.isNetworkConnected(mActivity)) {
                    Intent toRewardIntent = new Intent(mActivity, RewardActivity.class);
                    // Each extra is built with "" + value, so a null field arrives as the text
                    // "null" rather than as a missing extra.
                    toRewardIntent.putExtra("articleId", "" + mDetailInfoBody.artcleId);
                    toRewardIntent.putExtra("portrait", "" + mDetailInfoBody.user_img);
                    toRewardIntent.putExtra("name", "" + mDetailInfoBody.userName);
                    toRewardIntent.putExtra("overview", "" + mDetailInfoBody.remark);
                    toRewardIntent.putExtra("authorId", "" + mDetailInfoBody.userId);
                    if (mVideoBusiness.isPlay()) {
                        mVideoBusiness.pause();
                    }
                    mActivity.startActivity(toRewardIntent);
                } else {
                    ToastUtil.showToast(mActivity, "网络不给力");
                }
            }

        });

        // 点赞
        mAgreeButton.setOnClickListener(new View.OnClickListener() {
            // This flag is local to the agree button's listener. After the first accepted tap,
            // later taps show the repeat dialog without sending a request.
            boolean isAlreadyAgree = false;
            @Override
            public void onClick(View v) {
                if (net.isNetworkConnected(mActivity)) {
                    if (LoginBusiness.isLogin()) {
                        if (mDetailInfoBody.zanStatus == 0) {
                            if (!isAlreadyAgree) {
                                isAlreadyAgree = true;
                                // Same optimistic update as the menu path: the count shows zanNum
                                // + 1 and the filled icon before the reply arrives.
                                mAgreeNum.setText("" + (mDetailInfoBody.zanNum + 1));
                                mAgreeImage.setImageResource(R.drawable.xiangqing_dadianzan_3x);
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("uid", uid);
                                params.put("type", "1");// 1文章 2评论
                                params.put("id", mArticleId);
                                HttpUtil.post(mActivity, "https://api.healthapp.example/json/zanclick.htm", params, new HttpUtil.OnResultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        ZanInfo info = JsonUtil.parseJsonToBean(result, ZanInfo.class);
                                        if (info != null) {
                                            // A status other than "1" is reported as a repeated
                                            // agree. This path returns silently when images are
                                            // missing.
                                            if (! info.status.equals("1")) {
                                                showMyDialog("不能重复点赞。");
                                                return;
                                            }
                                            if (info.body.get(0).user_imgs == null) {
                                                return;
                                            }
                                            ArrayList<String> user_imgs = info.body.get(0).user_imgs;

                                            final MyDialogPlay dialog = new MyDialogPlay(mActivity, "你是第" + info.body.get(0).orderNo + "个点赞的读者",user_imgs);
                                            dialog.show();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                }
                                            }, 3000);

                                            dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(Exception ex, String message) {
                                        ToastUtil.show(mActivity, message);
                                    }
                                });
                            } else {
                                // This dialog has no 3000 ms auto-dismiss, unlike showMyDialog, so
                                // it stays until OK is tapped.
                                MyDialog dialog = new MyDialog(mActivity, "不能重复点赞。");
                                dialog.show();
                                dialog.btnCancel.setVisibility(View.GONE);
                                dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            MyDialog dialog = new MyDialog(mActivity, "不能重复点赞。");
                            dialog.show();
                            dialog.btnCancel.setVisibility(View.GONE);
                            dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        // Unlike the menu path, this login redirect does not pause the video or
                        // play the forward animation.
                        LoginBusiness.goToLogin(mActivity, "MainActivity");
                    }
                } else {
                    ToastUtil.showToast(mActivity, "网络不给力");
                }
            }
        });

        // 收藏
        mFavouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!net.isNetworkConnected(mActivity)) {
                    ToastUtil.showToast(mActivity, "网络不给力");
                    return;
                }
                // Same favourite flow as menu item two, minus hiding the overlay.
                doFavourite();
            }
        });

        // 心的点击事件
        mAgreeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoBusiness.isPlay()) {
                    mVideoBusiness.pause();
                }
                // Type "1" opens the comment box for the agree side; it is sent as the comment's
                // type parameter by getHttp.
                toCommentPopWindow("1");
            }
        });
        // 破的点击事件
        mDisAgreeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoBusiness.isPlay()) {
                    mVideoBusiness.pause();
                }
                // Type "2" opens the comment box for the disagree side.
                toCommentPopWindow("2");
            }
        });

        // 关注
        mAttentionContainer.setOnClickListener(new View.OnClickListener() {
            // Set at the start of each tap and cleared on every exit: the login redirect, the
            // self-follow refusal, and both callbacks of either request.
            boolean isRunning = false;
            @Override
            public void onClick(View v) {
                if (isRunning) {
                    ToastUtil.show(mActivity, "上一次关注正在处理中，请稍后");
                    return;
                } else {
                    isRunning = true;
                }
                if (!LoginBusiness.isLogin()) {
                    LoginBusiness.goToLogin(mActivity, "MainActivity");
                    isRunning = false;
                    return;
                }
                if (isAlreadyAttention) {
                    // uid and fid go into the query string, not a parameter map. uid is the
                    // logged-in user and fid is the article's author.
                    String url = "https://api.healthapp.example/json/cancelFollow.htm" + "?uid=" + LoginBusiness.getUid();
                    url += ( "&fid=" + mDetailInfoBody.userId);
                    HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.show("取消关注接口返回结果："+result);
                            // The label goes back to the follow text and background only after the
                            // server confirms.
                            ToastUtil.show(mActivity, "取消关注成功");
                            mAuthorAttention.setText("关注");
                            mAuthorAttention.setBackgroundResource(R.drawable.home2_add_see_button);
                            isRunning = false;
                        }

                        @Override
                        public void onError(Exception ex, String message) {
                            ToastUtil.show(mActivity, message);
                            // Restores the followed state, undoing the flip made when the request
                            // was sent.
                            isAlreadyAttention = true;
                            isRunning = false;
                        }
                    });
                } else {
                    // Following oneself is refused before any request is made.
                    if (LoginBusiness.getUid() == mDetailInfoBody.userId) {
                        ToastUtil.show(mActivity, "请不要自己关注自己");
                        isRunning = false;
                        return;
                    }
                    String url = "https://api.healthapp.example/json/addFollow.htm" + "?uid=" + LoginBusiness.getUid();
                    url += ( "&fid=" + mDetailInfoBody.userId);
                    HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            ToastUtil.show(mActivity, "关注成功");
                            mAuthorAttention.setText("取消关注");
                            mAuthorAttention.setBackgroundResource(R.drawable.home2_cancel_attention_bg);
                            isRunning = false;
                        }

                        @Override
                        public void onError(Exception ex, String message) {
                            ToastUtil.show(mActivity, message);
                            // Restores the unfollowed state that the flip at the end of onClick
                            // had changed.
                            isAlreadyAttention = false;
                            isRunning = false;
                        }
                    });
                }
                // The follow state flips as soon as a request is sent and flips back if it fails. The
                // login and self-follow branches return earlier and leave it unchanged.
                isAlreadyAttention = ! isAlreadyAttention;
            }
        });

        // 顶部 描述
        mAuthorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's main page, passing the author's userId as a string extra
                // named uid.
                Intent toUserCenterIntent = new Intent(mActivity, MyMainPageActivity.class);
                toUserCenterIntent.putExtra("uid", "" + mDetailInfoBody.userId);
                startActivity(toUserCenterIntent);
                AnimUtil.forward(mActivity);
            }

        });

        // 浮层的解决
        mOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the overlay closes the path menu.
                pathMenu.close();
            }
        });

        // 分享
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing video is paused only after the network check passes; shareTo then
                // checks the network again itself.
                if (net.isNetworkConnected(mActivity)) {
                    if (mVideoBusiness.isPlay()) {
                        mVideoBusiness.pause();
                    }
                    shareTo();
                } else {
                    ToastUtil.showToast(mActivity, "网络不给力");
                }
            }
        });

    }

    /**
     * Adds the article to the user's collection. A collection value of 0 from the server means not
     * yet collected; the count shows scNum + 1 right away, and the reply decides between the
     * order-number dialog and the already-collected message.
     */
    private void doFavourite() {
        if (LoginBusiness.isLogin()) {
            if (mDetailInfoBody.collection == 0) {
                isAlreadyFavourite = true;
                mFavouriteNum.setText("" + (mDetailInfoBody.scNum + 1));
                mFavouriteImage.setImageResource(R.drawable.xiangqing_xihuan_3x);
                String url = "https://api.healthapp.example/json/addCollection.htm" + "?uid=" + LoginBusiness.getUid();
                url += "&aid=" + mArticleId;
                LogUtil.e("文章收藏url===",url);
                HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("文章收藏 info==",result);
                        ZanInfo info = JsonUtil.parseJsonToBean(result, ZanInfo.class);
                        if (info != null) {
                            // A status of "0", or no avatar list, is shown as already collected.
                            // Any other status goes on to the order-number dialog.
                            if (info.status.equals("0") || info.body.get(0).user_imgs == null) {
                                showMyDialog("已经收藏！");
                                return;
                            }
                            ArrayList<String> user_imgs = info.body.get(0).user_imgs;
                            for (int i = 0; i < user_imgs.size(); i++) {
                                LogUtil.e("收藏的图片地址==",""+user_imgs.get(i));
                            }
                            // The dialog shows which reader this is to collect the article. Like
                            // the agree dialog, it closes after 3000 ms or on OK.
                            final MyDialogPlay dialog = new MyDialogPlay(mActivity, "你是第" + info.body.get(0).orderNo + "个收藏的读者",info.body.get(0).user_imgs);
                            dialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }, 3000);

                            dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            showMyDialog("已经收藏！");
                        }
                    }

                    @Override
                    public void onError(Exception ex, String message) {
                        ToastUtil.show(mActivity, message);
                    }
                });
            } else {
                showMyDialog("已经收藏！");
            }
        } else {
            // Not logged in: pause the video, then open the login screen with the forward
            // transition.
            if (mVideoBusiness.isPlay()) {
                mVideoBusiness.pause();
            }
            LoginBusiness.goToLogin(mActivity, "MainActivity");
            AnimUtil.forward(mActivity);
        }
    }

    /**
     * Loads the article, then fills the header and asks for the comments.
     */
    private void getInfo() {
        if (! NetworkStateUtil.instance().isNetworkConnected(mActivity)) {
            // The cache key adds the article id to a fixed prefix, so each article keeps one saved
            // copy of its last response.
            String json = PrefUtil.getString("artcleInfo_json_" + mArticleId, "", mActivity);
            CommentInfo2 info = JsonUtil.parseJsonToBean(json , CommentInfo2.class);
            // Nothing cached, or JSON that does not parse to a value, leaves the page empty. Only
            // a log line records it.
            if (info == null) {
                LogUtil.e("文章详情JSON解析失败");
                return;
            }
            // Set before setArticleInfo so that setVideoInfo sees the cached source and skips the
            // player.
            isCache = true;
            mDetailInfoBody = info.body.get(0);
            setArticleInfo();
            // The comment request is still sent on this path; its error callback is what reports
            // the lack of network.
            setReplyInfo();
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("artcleId", mArticleId);
        LogUtil.e("文章详情请求url=","https://api.healthapp.example/json/artcleInfoV2.htm");
        HttpUtil.post(mActivity, "https://api.healthapp.example/json/artcleInfoV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("文章详情请求结果result=",result);
                CommentInfo2 info = JsonUtil.parseJsonToBean(result , CommentInfo2.class);
                if (info == null) {
                    LogUtil.e("文章详情JSON解析失败");
                    return;
                }
                // Only a response that parsed is saved, and it replaces the previous copy for this
                // article.
                PrefUtil.putString("artcleInfo_json_" + mArticleId, result, mActivity);
                // Only the first element of body is used as the article.
                mDetailInfoBody = info.body.get(0);
                setArticleInfo();
                setReplyInfo();
            }

            @Override
            public void onError(Exception ex, String message) {
                ToastUtil.show(mActivity, message);
            }
        });


    }


    /**
     * Requests comment page 1 for the current user. setListInfo builds the list from the reply.
     */
    private void setReplyInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("currentPage", "1");
        params.put("artcleId", mArticleId);
        HttpUtil.post(mActivity, "https://api.healthapp.example/json/commentListV2.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                mReplyInfo = JsonUtil.parseJsonToBean(result, CommentReplyInfo.class);
                if (mReplyInfo == null) {
                    Log.e("Json解析失败", "显示文章回复的Json");
                    return;
                }
                setListInfo();
            }

            @Override
            public void onError(Exception ex, String message) {
                ToastUtil.show(mActivity, message);
            }
        });
    }

    private void setListInfo() {

        // Paging state is reset from this reply before the adapter is created, so the scroll
        // listener and footer are ready when the rows first appear.
        CommentReplyInfo.CommentReplyBody body = mReplyInfo.body.get(0);
        resetPaging(body);

        mComentBodys = body.objs;
        mAdapter = new AllCommentAdapter(mActivity, mComentBodys);

        // addFooterView is called before setAdapter, which ListView on older Android versions
        // requires.
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
        // With zero comment rows the comment title is made INVISIBLE, so it keeps its space in the
        // header.
        if (body.rows == 0) {
            mCommentTitle.setVisibility(View.INVISIBLE);
        } else {
            mCommentTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts paging over at page 1 of the reply: page count, loaded slots, trigger row, footer and
     * scroll listener. Used by the first load and by refresh().
     */
    private void resetPaging(CommentReplyInfo.CommentReplyBody body) {
        // pageSize and totalPage are narrowed to int.
        mPageSize = (int) body.pageSize;
        mPageCount = (int) body.totalPage;
        // 改变已加载列表的状态
        alreadyLoads.clear();
        // One flag per page, with page 1 marked loaded because it came with this reply. With
        // totalPage 3 the list becomes true, false, false.
        for (int i = 0; i < mPageCount; i++) {
            alreadyLoads.add(false);
        }
        if (mPageCount > 0) {
            alreadyLoads.set(0, true);
        }
        // A single page means there is nothing more to load. With zero pages isToEnd stays false,
        // but the empty listener installed below means no load is ever requested.
        if (mPageCount == 1) {
            isToEnd = true;
        } else {
            isToEnd = false;
        }
        // The first trigger row is half a page. With pageSize 8, reaching row 4 asks for page 2.
        mLoadMoreIndex = mPageSize / 2;
        mCurrentPageIndex = 1;

        // With more pages, the paging listener is installed and the animated loading image is put
        // into the footer, which stays invisible until a load starts.
        if (mPageCount > 1) {
            setListPagerListener();
            Glide.with(getContext().getApplicationContext())
                    .load(R.drawable.loading_more)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(mLoadingMoreImage);
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            mFooterView.setVisibility(View.INVISIBLE);

        }
        // With one page, the footer shows the end marker instead of the loading image.
        if (mPageCount == 1) {
            mFooterView.setClickable(false);
            mFooterView.setEnabled(false);
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
        }
        if (mPageCount <= 1) {
            // Installs a listener that does nothing. After refresh this replaces any paging
            // listener left over from an earlier, longer list.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int mLastFirstVisibleItem;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    /**
     * Installs the scroll listener that requests the next page, either while rows scroll past the
     * trigger or when scrolling stops beyond it.
     */
    private void setListPagerListener() {

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // The flags are cleared on the first drag only.
                if (isFirstExe) {// 第一次执行滑动
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        isFirstExe = false;
                        isFirstVisibleEquals0 = false;
                    }
                }

                if (! isToEnd) {// 未到最后一页
                    // Loading here on idle covers a fling that stops past the
                    // trigger without passing through it row by row.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 空闲
                        // List positions include the header view as position 0, and mLoadMoreIndex
                        // is compared on that same scale.
                        if (view.getLastVisiblePosition() > mLoadMoreIndex) {
                            // A page is only requested while pages remain. On page 3 of 3 nothing
                            // more is fetched.
                            if (mPageCount > mCurrentPageIndex) {
                                LogUtil.show("加载更多执行");
                                getMoreInfo();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (! isToEnd) {
                    // Fires when the top row is exactly the trigger and the next page's slot is
                    // not yet loaded. With pageSize 8 and trigger 4, 4 / 8 + 1 = 1 checks page 2;
                    // after that the trigger becomes 12, and 12 / 8 + 1 = 2 checks page 3.
                    if ((firstVisibleItem == mLoadMoreIndex) && ! alreadyLoads.get((firstVisibleItem / mPageSize) + 1)) {
                        if (! isToEnd) {
                            LogUtil.show("加载更多执行");
                            getMoreInfo();
                        }
                    }
                }
            }
        });
    }

    private boolean listIsAtTop(AbsListView view) {
        return view.getChildCount() == 0 || view.getChildAt(0).getTop() == 0;
    }

    /**
     * Fetches the page after mCurrentPageIndex and appends it through setListMoreInfo.
     * isLoadingMore keeps a second call from starting until the first one reports back.
     */
    private void getMoreInfo() {
        if (isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        // Marks the end as soon as the last page is requested. If the current page is 2 of 3,
        // requesting page 3 sets isToEnd, so the scroll listener stops calling this method.
        if (mCurrentPageIndex + 1 == mPageCount) {
            isToEnd = true;
        }
        // The footer switches from hidden or end marker to the loading animation while the request
        // is out.
        mFooterView.setVisibility(View.VISIBLE);
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.VISIBLE);

        String url = "https://api.healthapp.example/json/commentListV2.htm" + "?currentPage=";
        url += (++mCurrentPageIndex);// 当前页数加1
        url += ("&artcleId=" + mArticleId);
        // uid is added only for a logged-in user, unlike setReplyInfo, which always sends the
        // fragment's uid.
        if (LoginBusiness.isLogin()) {
            url += ( "&uid=" + LoginBusiness.getUid());
        }
        // The slot is marked before the reply arrives, so scroll callbacks that fire while the
        // request is in flight do not ask for the same page again. After the increment above,
        // mCurrentPageIndex - 1 is the zero-based slot of the page being requested. The slot and
        // the page index are rolled back if the request reports an error.
        alreadyLoads.set(mCurrentPageIndex - 1, true);// 当从服务器取下数据时，改变当前页的状态为已加载
        HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                isLoadingMore = false;
                LogUtil.i("文章所有回复请求结果%s", result);
                mReplyInfo = JsonUtil.parseJsonToBean(result, CommentReplyInfo.class);
                // When the reply does not parse, the page index and its loaded slot stay advanced
                // and nothing is appended.
                if (mReplyInfo == null) {
                    return;
                }
                // Moves the trigger to the middle of the page just loaded. After page 2 with
                // pageSize 8 it becomes 1 * 8 + 4 = 12.
                mLoadMoreIndex = (mCurrentPageIndex - 1) * mPageSize + mPageSize / 2;
                setListMoreInfo();
            }

            @Override
            public void onError(Exception ex, String message) {
                ToastUtil.show(mActivity, message);
                isLoadingMore = false;
                alreadyLoads.set(mCurrentPageIndex - 1, false);
                mCurrentPageIndex--;
                isToEnd = false;
            }
        });

    }

    private void setListMoreInfo() {
        // Appends the new page to the adapter's list and refreshes the view. The footer then shows
        // the end marker if this was the last page, or is hidden otherwise.
        CommentReplyInfo.CommentReplyBody body = mReplyInfo.body.get(0);
        totalPage = body.totalPage;
        mComentBodys.addAll(body.objs);
        mAdapter.notifyDataSetChanged();
        if (isToEnd) {
            mEndText.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            mFooterView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 主页VIEW  设置所有文章数据
     */
    protected void setArticleInfo() {
        // The header is filled before it is added to the list, which makes the header list
        // position 0. getHttp relies on this when it scrolls to position 1.
        setArticleHeaderInfo();
        setArticleBodyInfo();
        setVideoInfo();
        mListView.addHeaderView(mHeader);
    }

    /**
     * 主页VIEW  设置文章顶部信息 标题 作者
     */
    private void setArticleHeaderInfo() {
        // Concatenating with "" shows a null title as the text "null".
        mTitle.setText("" + mDetailInfoBody.title);
        authorName = mDetailInfoBody.userName;
        // A missing or empty author name is shown as the anonymous label.
        if (TextUtils.isEmpty(authorName)) {
            authorName = "匿名";
        }
        mAuthorName.setText(authorName);
        mPublishTime.setText(mDetailInfoBody.publishTime);

    }

    /**
     * 主页VIEW  设置文章主题内容信息(H5)
     */
    private void setArticleBodyInfo() {
        // JavaScript and DOM storage are enabled for the article HTML; single-column layout and
        // overview mode fit it to the view's width.
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        String context = mDetailInfoBody.context;
        // The content is passed as plain HTML with UTF-8 encoding and no base URL.
        mWebView.loadDataWithBaseURL(null, context, "text/html", "UTF-8", null);
    }

    /**
     * 主页VIEW  设置视频信息
     */
    private void setVideoInfo() {

        // 图片地址
        String url = mDetailInfoBody.thumUrl;
        // A video exists only when videoUrl is non-empty. This flag also decides what onPause,
        // onDestroy and onConfigurationChanged do.
        isHaveVideo = !TextUtils.isEmpty(mDetailInfoBody.videoUrl);
        if (isHaveVideo) {
            // 有视频，进行视频的播放
            if (! isCache) {
                LogUtil.e("mActivity", "getActivity====" + mActivity);
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // The pager comes from the host activity's layout and is passed to the video
                // business before init.
                VerticalViewPager mVerticlePager = (VerticalViewPager) mActivity.findViewById(R.id.home2_vertical_pager);
                int mDisplayWidth = OtherUtils.getShieldingWidth(getActivity());
                // The container is sized to 16:9 from the usable width. A width of 1080 gives 1080
                // * 9 / 16 = 607 by integer division.
                int mDisplayHeight = mDisplayWidth * 9 / 16;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDisplayWidth, mDisplayHeight);
                mVideoContainer.setLayoutParams(params);
                mVideoContainer.setVisibility(View.VISIBLE);

                mVideoBusiness.setParam1(mVerticlePager);
                // Starts the player with the video URL and the thumbnail URL. Both listener
                // callbacks are left empty.
                mVideoBusiness.init((BaseActivity) getActivity(), mDetailInfoBody.videoUrl, url, new VideoBusinessPL.OnListener() {
                    @Override
                    public void isFullscreen(Boolean isFullscreen) {

                    }

                    @Override
                    public void isPaly(Boolean isPly) {

                    }

                });
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        // Pauses only when this article has a video, so a fragment without one leaves the shared
        // video business alone.
        if (isHaveVideo) {
            mVideoBusiness.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the video business only when this page set it up for a video.
        if (isHaveVideo) {
            mVideoBusiness.onDestroy();
        }
        // The share listener is removed here and also in onDestroyView.
        if (mShareBusiness != null)
            mShareBusiness.removeListener(mActivity);
        super.onDestroy();
    }

    /**
     * 分享到平台
     */
    private void shareTo() {

        // Builds the share content from the loaded article and opens the share panel, after
        // checking the network and pausing any video.
        if (!NetworkStateUtil.instance().isNetworkConnected(mActivity)) {
            ToastUtil.show(mActivity, "网络不给力");
            return;
        }

        mOverlay.setVisibility(View.GONE);
        if (mVideoBusiness.isPlay()) {
            mVideoBusiness.pause();
        }

        String shareMsgUrl = "https://api.healthapp.example/user/share_article.htm" + "?articleId=" + mArticleId;

        // A null image is replaced by an empty string before it reaches the share content.
        String imgUrl = (mDetailInfoBody.img==null ?"":mDetailInfoBody.img);
        LogUtil.e("文章分享图片地址===", imgUrl);
        // The title, the text from Constant.obj.getZy(), the article link and the image are set
        // together before the panel opens.
        mShareBusiness.setContent(mDetailInfoBody.title, Constant.obj.getZy(), shareMsgUrl, imgUrl);
        mShareBusiness.openSharePanel();
    }

    /**
     * 屏幕旋转后所作的处理
     *
     * @param newConfig 改变后的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 没有视频信息
        if (!isHaveVideo) {
            // Without a video this returns before calling super.onConfigurationChanged, so no
            // layout changes happen on rotation.
            LogUtil.e("msg", "没有视频");
            return;
        }
        super.onConfigurationChanged(newConfig);
        LogUtil.e("屏幕切换", "正常");
        // Landscape makes ArticleFragment's pager fill its parent with no margins, tells the video
        // business to go landscape, and hides the menu and bottom bar.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 切换为横屏时显示
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            ArticleFragment.mVerticlePager.setLayoutParams(params);
            mVideoBusiness.onLandscape();
            ArticleFragment.mVerticlePager.setClickable(false);
            isFullScreen = true;
            pathMenu.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.GONE);
        }
        // Portrait restores the 50 dp top margin on the pager and shows the menu and bottom bar
        // again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 切换为竖屏时显示
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, DensityUtil.dp2px(mActivity, 50), 0, 0);
            ArticleFragment.mVerticlePager.setLayoutParams(params);
            mVideoBusiness.onPortrait();
            isFullScreen = false;
            pathMenu.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Static, so one value is shared by every instance. Only onConfigurationChanged here changes
     * it.
     */
    public static boolean isFullScreen = false;
    /**
     * Static, so it holds the container of whichever instance last ran initView.
     */
    public static RelativeLayout mVideoContainer;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The share listener is removed when the view is torn down, before onDestroy removes it
        // again.
        mShareBusiness.removeListener(mActivity);
    }

    /**
     * Shows a message with only an OK button. The dialog closes after 3000 ms or when OK is
     * tapped, whichever comes first.
     */
    private void showMyDialog(String message) {
        MyDialog dialog = new MyDialog(mActivity, message);
        dialog.show();
        // The delayed dismiss is posted to the calling thread's looper and then moved to the main
        // thread with runOnUiThread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }, 3000);
        dialog.btnCancel.setVisibility(View.GONE);

        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 分享之后的回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Passes the result to the share SDK so that share callbacks such as complete() can
            // fire.
            UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 点击添加评论弹出评论窗口
     */
    private void toCommentPopWindow(final String type) {
        // 判断是否有网络
        if (!NetworkStateUtil.instance().isNetworkConnected(App.getContext())) {
            ToastUtil.show(App.getContext(), "网络不给力");
            return;
        }
        // 判断是否登录
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(App.getContext(), "MainActivity");
            return;
        }

        // Draft text saved under this key is put back into the box. onDismiss saves non-empty
        // text, and getHttp removes the key after a successful save.
        String editText = PrefUtil.getString("CommentDetailsActivity_text", "", App.getContext());
        MyDialogComment.showInputComment2(getActivity(), "此刻的想法", editText, new MyDialogComment.CommentDialogListener() {
            @Override
            public void onClickPublish(Dialog dialog, EditText editText, TextView checkTour) {
                String content = editText.getText().toString();
                // Text that is only whitespace is rejected and the box stays open.
                if (content.trim().equals("")) {
                    ToastUtil.show(App.getContext(), "不能为空");
                    return;
                }
                if (content.length() < 1) {
                    ToastUtil.show(App.getContext(), "最短长度为1");
                    return;
                }

                // The request goes out before the box is dismissed. Content is sent untrimmed.
                getHttp(content, type);
                dialog.dismiss();
            }

            @Override
            public void onShow(int[] row) { }

            @Override
            public void onDismiss(EditText etContent) {
                String string = etContent.getText().toString();
                if (! TextUtils.isEmpty(string)) {
                    LogUtil.e("msg", etContent.getText().toString());
                    PrefUtil.putString("CommentDetailsActivity_text", string, App.getContext());
                }
            }
        });
    }

    /**
     * Saves a new comment of the given type for this article, then refreshes the list and scrolls
     * to the first comment row.
     */
    private void getHttp(final String context, String type) {

        Map<String, Object> params=new HashMap<>();
        // uid comes from preferences with a default of 0, not from LoginBusiness. relayUid and
        // commentId are sent empty.
        params.put("uid",""+ PrefUtil.getLong("uid",0,App.getContext()));
        params.put("relayUid","");
        params.put("commentId","");
        params.put("context",context);
        params.put("artcleId",mArticleId);
        params.put("type",type);
        // The loading dialog is dismissed in every branch of onSuccess and in onError.
        loadingDialog.show();
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/commentSave.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("评论结果==", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("msg", "评论结果");
                } else if (info.status.equals("1")) {
                    // Only a status of "1" clears the saved draft. Other statuses show the server
                    // message and keep the draft.
                    PrefUtil.remove("CommentDetailsActivity_text", App.getContext());
                    refresh();
                    // 500 ms after the refresh request is sent, the list jumps to position 1, the
                    // first row after the header, with its top edge aligned to the list's top.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("要滑动的高度",""+mHeader.getMeasuredHeight());
                            mListView.setSelectionFromTop(1,0 );
                        }
                    }, 500);
                } else {
                    ToastUtil.showToast(App.getContext(), info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Reloads comment page 1 after a new comment is saved and restarts paging from that reply.
     */
    private void refresh() {
        String url = "https://api.healthapp.example/json/commentListV2.htm" + "?currentPage=";
        url += ("1");// 刷新为第一页
        url += ("&artcleId=" + mArticleId);
        if (LoginBusiness.isLogin()) {
            url += ( "&uid=" + LoginBusiness.getUid());
        }

        HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                mReplyInfo = JsonUtil.parseJsonToBean(result, CommentReplyInfo.class);
                if (mReplyInfo == null) {
                    Log.e("Json解析失败", "显示文章回复的Json");
                    return;
                }
                // The list is cleared and refilled in place so that the existing adapter keeps
                // showing it.
                mComentBodys.clear();
                mComentBodys.addAll(mReplyInfo.body.get(0).objs);
                // resetPaging sets the page index back to 1 and rebuilds the loaded slots, footer
                // and scroll listener for the new page count.
                resetPaging(mReplyInfo.body.get(0));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception ex, String message) {
                ToastUtil.show(mActivity, message);
            }
        });


    }


}
