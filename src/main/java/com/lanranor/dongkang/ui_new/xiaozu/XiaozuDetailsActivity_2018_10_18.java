/*
 * Shows one group's detail page: a header describing the group and a paged, pull-to-refresh list
 * of its posts below it. initView builds the list adapter and registers the header. When the
 * adapter creates the header, intHeaderView binds its views and calls onRefresh, which after a
 * short delay asks for both the header (initHttp, rendered by initData) and page 1 of the posts
 * (getData). The showView counter keeps the list and header hidden until both requests have
 * reported back. Results from the screens it opens return through onActivityResult, and join
 * events from EventBus update the join button.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.EventJoinAndCollection;
import com.lanranor.dongkang.info.EventJoinXiaoZu;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuHeadInfo;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.info_new.XiaoZuHeadInfo_20181018;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.program.ProgramActivity;
import com.lanranor.dongkang.ui.xiaozu.WebRankingActivity;
import com.lanranor.dongkang.ui_new.mydata.MyDataListActivity;
import com.lanranor.dongkang.ui_new.xiaozu.paly.PlayAllDetailsActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogHealthManagerList;
import com.lanranor.dongkang.utils.MyDialogXiaoZuSignup;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the load-more and refresh listeners so the adapter's footer calls onLoadMore and the
 * swipe gesture calls onRefresh.
 */
public class XiaozuDetailsActivity_2018_10_18 extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerArrayAdapter adapter;
    EasyRecyclerView recyclerView;
    /**
     * Read from preferences with default 0 and sent with the header, list and collection requests;
     * it also goes into the ranking page address.
     */
    long uid;
    /**
     * Post list page number: set to 0 while a refresh waits, then 1 when the request fires,
     * increased by load-more, and stepped back when a request fails or runs past the last page.
     */
    int page = 1;

    /**
     * Group id from the launching intent; used by the header, collection, join, management and
     * ranking requests.
     */
    String lsid;
    /**
     * Second id from the launching intent; used by the post list, posting, management and
     * all-activities screens.
     */
    String tId;
    LoadingDialog loadingDialog;
    private NetworkStateUtil net;
    private String shareId;
    private String sharezy, shareImg, shareUrl, shareTitle, sharePath;
    /**
     * Data position of the last tapped post, read back when the comment detail screen (request
     * code 8) returns, so that only that item is patched.
     */
    private int position = 0;
    View header;
    /**
     * Set from each list response; starts at 1 so the first load is allowed, and a value of 0
     * turns off the end-of-pages check in getData.
     */
    int totalPage = 1;
    /**
     * Main-thread handler for the 500 ms delayed refresh and load-more runnables; onDestroy clears
     * its queue.
     */
    private Handler handler = new Handler();

    /**
     * 1 means the group is collected; the collection button sends a cancel when it is 1 and an add
     * otherwise.
     */
    int collectionStatus;
    /**
     * 1 means the user has joined; it comes from the header's join field or from an
     * EventJoinXiaoZu event, and it drives setJoinBtn.
     */
    int isJoin = 0;
    ImageView im_send;

    /**
     * Ranking page address, built at the end of initData in the same call that installs the
     * ranking click listener.
     */
    String qUrl;
    // 头部
    RelativeLayout rl_head_info;
    // 布局管理器
    LinearLayoutManager layoutManager;
    /**
     * Last scroll distance computed by getScollYDistance; it sets the title bar's alpha.
     */
    int scrollY = 0;
    /**
     * 100dp in pixels: the scroll distance over which the title bar goes from transparent to
     * opaque white.
     */
    private int heightTile = DensityUtil.dp2px(App.getContext(), 100);
    // 标题栏
    TextView tv_Overall_title;
    ImageView im_overall_right1, im_overall_right2;
    // 题目
    TextView tv_title_name, tv_team_name;
    //排行
    LinearLayout ll_ranking;
    //参与的活动
    LinearLayout ll_add_huodong;
    // 管理者头像
    RelativeLayout rl_rool_touxiang;

    LinearLayout ll_name, ll_data, ll_ask;
    TextView tv_label;
    TextView tv_name;
    // 申请加入按钮
    LinearLayout ll_join;
    TextView tv_join;
    TextView tv_wan_all;
    //收藏
    TextView tv_collection;
    // 返回键，
    ImageView im_fanhui;
    // 标题栏
    View id_rl_title;
    // 小组标识
    String scid;
    // 项目分类
    int classType = 0;
    /**
     * Last parsed header response, replaced on each initHttp call.
     */
    XiaoZuHeadInfo_20181018 headInfo;

    /**
     * Request codes checked in onActivityResult; the post detail screen uses the literal code 8
     * instead.
     */
    private static final int SENDPOST = 2;
    private static final int SETING = 23;
    private static final int GROUP_SIGN = 1;

    /**
     * Share helper, configured in initView and released and set to null in onDestroy;
     * onActivityResult checks it for null before passing results to the share SDK.
     */
    private ShareBusiness mShareBusiness;


    /**
     * The loading dialog is created before initView because the header created there leads to
     * initHttp, which shows the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_detail_2018_10_18);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
    }

    /**
     * Posts lsid and uid to the header endpoint. When the body is non-empty, its first element is
     * rendered through initData; otherwise the server message is shown. Both the success and error
     * paths dismiss the dialog and add one to the showView counter, so the page still appears
     * after a failure.
     */
    private void initHttp() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("lsid", lsid);
        map.put("uid", uid);
        String url = "https://api.app.example/json/lightServiceDetail.htm";
        LogUtil.e("详情头url=", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String obj) {
                LogUtil.e("详情头", obj);

                headInfo = JsonUtil.parseJsonToBean(obj, XiaoZuHeadInfo_20181018.class);
                // The body list must be non-empty because initData reads element 0.
                if (headInfo != null && headInfo.body != null && !headInfo.body.isEmpty()) {
                    initData(headInfo);
                } else {
                    LogUtil.e("Json解析出错了=", "详情头");
                    // When the header fails to parse or has no body, the reply is read again as a
                    // simple status so the server message can still be shown.
                    SimpleInfo info = JsonUtil.parseJsonToBean(obj, SimpleInfo.class);
                    if (info != null) {
                        if (!TextUtils.isEmpty(info.msg)) {
                            ToastUtil.showToast(App.getContext(), info.msg);
                        }
                    }
                }
                loadingDialog.dismiss();
                // Counts as one of the two reports that showView waits for, whether or not parsing
                // succeeded.
                showView(1);
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                showView(1);
                // The refresh spinner is stopped here only on error; on success the list request's
                // adapter update ends it.
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }

        });
    }

    /**
     * Called once from intHeaderView after the header views are bound, because tv_collection
     * belongs to the header. It wires back, share, management, collection and post buttons and the
     * title fade on scroll.
     */
    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_overall_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "分享");
                shareTo();
            }
        });
        // The management button starts invisible and initData shows it for admins (or in debug
        // builds); the result comes back as SETING, which can reload the header.
        im_overall_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "管理");
                // 进入管理
                Intent intent = new Intent(XiaozuDetailsActivity_2018_10_18.this, XiaoZuManageActivity.class);
                intent.putExtra("sid", tId);
                intent.putExtra("scid", scid);
                intent.putExtra("lsid", lsid);
                startActivityForResult(intent, SETING);
            }
        });
        tv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "收藏");
                // Toggles on the current status; only a successful server reply flips
                // collectionStatus, inside cancelCollection or collection.
                if (collectionStatus == 1) {
                    cancelCollection(lsid);
                } else {
                    // 收藏
                    collection(lsid);
                }
            }
        });
        // Visible only once joined (see setJoinBtn). The posting screen returns as SENDPOST, and
        // onActivityResult refreshes the page when it reports isfamily.
        im_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去发帖
                Intent intent = new Intent(XiaozuDetailsActivity_2018_10_18.this, PostActivity1.class);
                intent.putExtra("from", "xiaozu");
                intent.putExtra("tid", tId);
                startActivityForResult(intent, SENDPOST);
            }
        });
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 设置标题栏透明渐变
                scrollY = getScollYDistance();
                if (scrollY <= 10) {
                    id_rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY > 10 && scrollY <= heightTile) {
                    float scale = ((float) scrollY / heightTile) * 255;
                    id_rl_title.setBackgroundColor(Color.argb((int) scale, 255, 255, 255));
                } else {
                    id_rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean canScrollVerticallyPositive = recyclerView.canScrollVertically(1);
                    if (!canScrollVerticallyPositive) {
                        LogUtil.e("");
                    }
                    boolean canScrollVerticallyNegative = recyclerView.canScrollVertically(-1);
                }
            }
        });
    }

    /**
     * Reads uid, lsid and tId, binds the title bar, hides the list and the management button until
     * data arrives, and builds the adapter with its row holder, error and load-more footers,
     * lazily created header and item click handler.
     */
    private void initView() {
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        TAG = "小组详情";
        EventBus.getDefault().register(this);
        net = NetworkStateUtil.instance();
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        lsid = getIntent().getStringExtra("lsid");
        tId = getIntent().getStringExtra("tId");

        im_send = (ImageView) $(R.id.im_send);
        ll_join = (LinearLayout) $(R.id.ll_join);
        recyclerView = (EasyRecyclerView) $(R.id.view_recycler);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        im_overall_right1 = (ImageView) $(R.id.im_overall_right1);
        im_overall_right2 = (ImageView) $(R.id.im_overall_right2);
        im_overall_right2.setImageResource(R.drawable.title_icon_setting2x);
        im_overall_right1.setImageResource(R.drawable.title_icon_share2x);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        id_rl_title = $(R.id.id_rl_title);
        id_rl_title.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
        // INVISIBLE here; showView later switches the list between GONE and VISIBLE.
        ViewUtils.showViews(View.INVISIBLE, recyclerView, im_overall_right2);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Each row is an XiaoZuDetailHolder_2018_10_18 built with a reference to this activity.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuDetailHolder_2018_10_18(parent, XiaozuDetailsActivity_2018_10_18.this);
            }
        });
        recyclerView.setRefreshListener(this);
        // Tapping the error footer calls resumeMore, which retries loading the next page.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        // The header view is inflated when the adapter first asks for it, and creating it starts
        // the first load. onBindView does nothing, so header content changes only through initData
        // writing straight into the stored views.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(XiaozuDetailsActivity_2018_10_18.this, R.layout.activity_xiaozu_details_head_2018_10_18, null);
                intHeaderView(header);
                return header;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        // Records the tapped position for onActivityResult, casts the item to a post bean and
        // opens its comment detail with request code 8.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                XiaozuDetailsActivity_2018_10_18.this.position = position;
                Intent intent = new Intent(XiaozuDetailsActivity_2018_10_18.this, CommentDetailsActivity.class);
                XiaoZuListInfo.ObjsBean body = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);
                intent.putExtra("pId", body.pId);
                intent.putExtra("shareMsg", body.shareMsg);
                startActivityForResult(intent, 8);
            }
        });
    }

    /**
     * Stores the header's child views, which initData later fills, and must run before initData.
     * The refresh it starts is delayed by 500 ms, so these views are bound before any response
     * arrives.
     */
    private void intHeaderView(View v) {
        rl_head_info = v.findViewById(R.id.rl_head_info);
        tv_title_name = v.findViewById(R.id.tv_title_name);
        tv_team_name = v.findViewById(R.id.tv_team_name);
        rl_rool_touxiang = v.findViewById(R.id.rl_rool_touxiang);
        ll_name = v.findViewById(R.id.ll_name);
        tv_join = v.findViewById(R.id.tv_join);
        tv_name = v.findViewById(R.id.tv_name);
        tv_label = v.findViewById(R.id.tv_label);
        ll_ask = v.findViewById(R.id.ll_ask);
        ll_data = v.findViewById(R.id.ll_data);
        ll_ranking = v.findViewById(R.id.ll_ranking);
        tv_wan_all = v.findViewById(R.id.tv_wan_all);
        ll_add_huodong = v.findViewById(R.id.ll_add_huodong);
        tv_collection = v.findViewById(R.id.tv_collection);
        // First load of both header and post list; swipe-to-refresh and a successful post reach
        // the same method later.
        onRefresh();
        initListener();
    }

    /**
     * Fills the header from the first body element. It keeps the share fields, scid and admin,
     * collection and join flags, sets the texts and click targets, rebuilds the activity cards and
     * admin avatars, and builds the ranking address.
     */
    private void initData(XiaoZuHeadInfo_20181018 headInfo) {
        int mLeftMargin = DensityUtil.dp2px(XiaozuDetailsActivity_2018_10_18.this, 20);
        int headWidth = DensityUtil.dp2px(XiaozuDetailsActivity_2018_10_18.this, 30);
        // Only the first body entry is used.
        final XiaoZuHeadInfo_20181018.BodyBean body = headInfo.body.get(0);
        if (body == null) {
            return;
        }
        shareUrl = body.url;
        shareImg = body.shareImg;
        sharezy = body.name;
        shareTitle = body.advertisement;
        shareId = body.shareId;
        sharePath = body.path;
        scid = body.scid;
        // classType stays 0 unless adminType is 1; it is passed to the advisory screen.
        if (body.adminType == 1) {
            classType = 1;
        }
        collectionStatus = body.collectionStatus;
        isJoin = body.join;
        ViewUtils.showViews(View.VISIBLE, im_overall_right1);
        setCollectionStatus();
        setJoinBtn();


        if (body.adminType == 1) {
            ViewUtils.showViews(View.VISIBLE, im_overall_right2);
        } else {
            ViewUtils.showViews(View.INVISIBLE, im_overall_right2);
        }
        // Debug builds show the management button whatever the adminType.
        if (LogUtil.isDebug) {
            ViewUtils.showViews(View.VISIBLE, im_overall_right2);
        }
        LogUtil.e("msg", "填写头部信息");
        tv_Overall_title.setText(body.name);
        tv_title_name.setText(body.advertisement);
        tv_team_name.setText(body.name);
        tv_name.setText(body.adminName);
        tv_label.setText(body.adminTitle);

        //去提问
        ll_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "去提问");
                Intent intent = new Intent(XiaozuDetailsActivity_2018_10_18.this, XiaozuAdvisoryActivity.class);
                intent.putExtra("scId", scid);
                intent.putExtra("classType", classType);
                startActivity(intent);
            }
        });
        //查数据
        ll_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "查数据");
                startActivity(MyDataListActivity.class);
            }
        });
        //看排行
        ll_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "看排行");
                Intent intent = new Intent(XiaozuDetailsActivity_2018_10_18.this, WebRankingActivity.class);
                intent.putExtra("qUrl", qUrl);
                startActivity(intent);
            }
        });
        //全部
        tv_wan_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(scid)) {
                    return;
                }
                LogUtil.e(TAG, "全部");
                Intent intent = new Intent(XiaozuDetailsActivity_2018_10_18.this, XiaozuPalyListActivity.class);
                intent.putExtra("scid", scid);
                intent.putExtra("sid", tId);
                startActivity(intent);
            }
        });
        // 参与活动添加
        ll_add_huodong.removeAllViews();
        // One card per entry in body.list, added in list order.
        for (int i = 0; i < body.list.size(); i++) {
            final XiaoZuHeadInfo_20181018.ListBean bean = body.list.get(i);
            View viewAdd = View.inflate(App.getContext(), R.layout.xiaozu_play_item, null);
            TextView tvGo = viewAdd.findViewById(R.id.tv_paly_go);
            // 视频
            ImageView im_video = viewAdd.findViewById(R.id.im_paly_video);
            // 阅读状态
            ImageView im_read_status = viewAdd.findViewById(R.id.im_read_status);
            TextView tv_paly_title = viewAdd.findViewById(R.id.tv_paly_title);
            TextView tv_paly_nr = viewAdd.findViewById(R.id.tv_punch_info);
            RecyclerView recyclerView = viewAdd.findViewById(R.id.xiaozu_details_recycler);
            ImageView im_touxiang_1 = viewAdd.findViewById(R.id.im_touxiang_1);
            ImageView im_touxiang_2 = viewAdd.findViewById(R.id.im_touxiang_2);
            // 完成人数
            TextView tv_paly_num = viewAdd.findViewById(R.id.tv_paly_num);

            RelativeLayout rl_root1 = viewAdd.findViewById(R.id.rl_root1);
            RelativeLayout rl_add_tx = viewAdd.findViewById(R.id.rl_add_tx);
            View line_1 = viewAdd.findViewById(R.id.line_1);
            // 标题
            tv_paly_title.setText(bean.title);
            tv_paly_nr.setText(bean.zy);
            tv_paly_num.setText("共" + bean.joinNum + "人已完成");
            ViewUtils.showViews(View.GONE, im_video);
            ViewUtils.showViews(View.INVISIBLE, recyclerView, im_touxiang_1, im_touxiang_2);
            // Maps the activity type to the button label. Type 0 and any unknown type show the
            // view-content label, 3 and 6 share the purchase label, and 4 and 5 both show the
            // video label and also reveal the video icon. Type 1 is sign-up, 2 check-in, 7 quiz, 8
            // report and 9 record.
            if (bean.type == 0) {
                tvGo.setText("看内容");
            } else if (bean.type == 1) {
                tvGo.setText("去报名");
            } else if (bean.type == 2) {
                tvGo.setText("去打卡");
            } else if (bean.type == 3) {
                tvGo.setText("去购买");
            } else if (bean.type == 4) {
                tvGo.setText("看视频");
                ViewUtils.showViews(View.VISIBLE, im_video);
            } else if (bean.type == 5) {
                tvGo.setText("看视频");
                ViewUtils.showViews(View.VISIBLE, im_video);
            } else if (bean.type == 6) {
                tvGo.setText("去购买");
            } else if (bean.type == 7) {
                tvGo.setText("去答题");
            } else if (bean.type == 8) {
                tvGo.setText("看报告");
            } else if (bean.type == 9) {
                tvGo.setText("去记录");
            } else {
                tvGo.setText("看内容");
            }
            // 应该显示头像

            if (bean.type == 2 || bean.type == 5 || bean.type == 7 || bean.type == 9) {
                ViewUtils.showViews(View.VISIBLE, rl_add_tx, line_1);
                ViewUtils.showViews(View.VISIBLE, recyclerView);
                initHeaderView(recyclerView, im_touxiang_1, im_touxiang_2, bean.imgs);
            } else {
                ViewUtils.showViews(View.GONE, rl_add_tx, line_1);
                ViewUtils.showViews(View.INVISIBLE, recyclerView, im_touxiang_1, im_touxiang_2);
            }

            // Only the string "1" gives the read icon; any other value, including null, shows
            // unread.
            if ("1".equals(bean.joinStatus)) {
                im_read_status.setImageResource(R.drawable.xiaozu_paly_read_yes);
            } else {
                im_read_status.setImageResource(R.drawable.xiaozu_paly_read_no);
            }
            // Tapping anywhere on the card opens the activity detail screen, passing bean.pid
            // under the key "pid".
            viewAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进详情
                    LogUtil.e(TAG, "进详情");
                    startActivity(PlayAllDetailsActivity.class, "pid", bean.pid);
                }
            });
            ll_add_huodong.addView(viewAdd);
        }
        // With no admins the name row is hidden and no header click listener is set in this
        // branch.
        if (body.adminList == null || body.adminList.size() == 0) {
            ViewUtils.showViews(View.GONE, ll_name);
        } else {
            ViewUtils.showViews(View.VISIBLE, ll_name);
            rl_rool_touxiang.removeAllViews();
            //绘制管理者的头像
            for (int i = body.adminList.size() - 1; i >= 0; i--) {
                View view = View.inflate(this, R.layout.eam_item_touxiang, null);
                ImageView imTouxiang = (ImageView) view.findViewById(R.id.im_touxiang);
                ImageView im_v = (ImageView) view.findViewById(R.id.im_v);
                // Admin type 2 shows the badge icon; other types hide it but keep its space.
                if (body.adminList.get(i).type == 2) {
                    ViewUtils.showViews(View.VISIBLE, im_v);
                } else {
                    ViewUtils.showViews(View.INVISIBLE, im_v);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(headWidth, headWidth);
                params.setMargins(i * mLeftMargin, 0, 0, 0);
                view.setLayoutParams(params);
                ImageUtil.showCircle(imTouxiang, body.adminList.get(i).adminImg);
                rl_rool_touxiang.addView(view);
            }
            // 头像的点击

            rl_head_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("msg", "看健管列表");
                    // 弹出健管列表
                    new MyDialogHealthManagerList(XiaozuDetailsActivity_2018_10_18.this).show(body.adminList, body.advertisement, body.name, body.zy);
                }
            });
        }

        // 加入按钮的点击
        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "加入");
                if (body == null) {
                    return;
                }
                if (isJoin == 1) {
                    return;
                }
                // 加入
                Intent intent = new Intent(XiaozuDetailsActivity_2018_10_18.this, JoinXiaozuActivity.class);
                intent.putExtra("lsid", lsid);
                startActivity(intent);
            }
        });

        // The ranking page address carries uid and lsid as query parameters.
        qUrl = "https://m.app.example/Native/ranking/rank.html?uid=" + uid + "&sid=" + lsid;
    }

    /**
     * Sets up a horizontal, overlapping avatar strip. Up to five images go straight into the
     * adapter. With more, the first five fill the strip and the rest are handed with both image
     * views to XiaozuHeaderHandler; for example, seven images give lists of 5 and 2. An empty or
     * null list leaves the strip empty.
     */
    private void initHeaderView(RecyclerView recyclerView, ImageView im_touxiang_1, ImageView im_touxiang_2, List<String> imgs) {
        if (imgs == null || imgs.size() == 0) {
            return;
        }
        // A negative left offset of 5dp makes neighbouring avatars overlap.
        int mLeftMargin = -DensityUtil.dp2px(App.getContext(), 5);
        // With MATCH_PARENT and end alignment, this right margin shrinks the strip from the right;
        // if the parent spans the screen, the strip is 191.5dp wide (on a 360dp screen the margin
        // is 168.5dp).
        int moreWidth = DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 191.5f);
        RelativeLayout.LayoutParams moreLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        moreLP.addRule(RelativeLayout.ALIGN_PARENT_END);
        moreLP.rightMargin = moreWidth;
        recyclerView.setLayoutParams(moreLP);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except position 4, the fifth, is shifted left by the overlap.
                int position = parent.getChildPosition(view);
                if (position != 4) {
                    outRect.left = mLeftMargin;
                }
            }
        });
        final XiaozuPalyImgsAdapter xiaozuPalyImgsAdapter = new XiaozuPalyImgsAdapter(this);

        recyclerView.setAdapter(xiaozuPalyImgsAdapter);

        if (imgs.size() <= 5) {
            xiaozuPalyImgsAdapter.notifyDataSetChanged(imgs);
        } else {
            // 定时器轮播
            List<String> objs1 = new ArrayList<>();
            List<String> objs2 = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) {
                if (i < 5) {
                    objs1.add(imgs.get(i));
                } else {
                    objs2.add(imgs.get(i));
                }
            }
            xiaozuPalyImgsAdapter.notifyDataSetChanged(objs1);
            LogUtil.e("objs2.size", objs2.size() + "");
            LogUtil.e("imgs.size", imgs.size() + "");
            if (objs2.size() > 0) {
                // 先加载个默认的
                ImageUtil.showCircle(im_touxiang_1, objs2.get(0));
                ImageUtil.showCircle(im_touxiang_2, objs2.get(0));
                LogUtil.e("显示头像", "" + objs2.get(0));
                new XiaozuHeaderHandler(recyclerView, xiaozuPalyImgsAdapter, im_touxiang_1, im_touxiang_2, objs1, objs2).start();
            }
        }
    }

    /**
     * Sets page to 0 during the 500 ms delay. When offline it pauses load-more, stops the spinner,
     * shows a toast and leaves page at 0. When online it reloads the header and then page 1 of the
     * list.
     */
    @Override
    public void onRefresh() {
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(XiaozuDetailsActivity_2018_10_18.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                initHttp();
                // Page 1 makes getData clear the adapter before adding the response.
                page = 1;
                getData();
            }
        }, 500);
    }

    /**
     * Uses the same delay and network check as onRefresh, then asks for the next page. getData
     * undoes the increment if the page runs past totalPage or the request fails.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(XiaozuDetailsActivity_2018_10_18.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                page++;
                getData();
            }
        }, 500);
    }

    /**
     * When page exceeds a non-zero totalPage, it steps back and adds an empty batch instead of
     * sending a request. For example, with totalPage 3 a load-more that makes page 4 goes back to
     * 3.
     */
    private void getData() {
        if (page > totalPage && totalPage != 0) {
            page--;
            adapter.addAll((Collection) null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The list is requested by tId with a fixed type of 2.
        map.put("currentPage", page);
        map.put("tId", tId);
        map.put("uid", uid);
        map.put("type", 2);
        String url = "https://api.app.example/json/postingList.htm";
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String obj) {
                LogUtil.e("小组动态", obj);
                XiaoZuListInfo info = JsonUtil.parseJsonToBean(obj, XiaoZuListInfo.class);
                if (info != null) {
                    // Registers the no-more footer on each parsed response; tapping it resumes
                    // loading.
                    adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
                        @Override
                        public void onNoMoreShow() {
                        }

                        @Override
                        public void onNoMoreClick() {
                            adapter.resumeMore();
                        }
                    });
                    // totalPage and the items are read from the first body element.
                    totalPage = info.body.get(0).totalPage;
                    // Page 1 replaces the whole list; later pages append. An empty or null later
                    // page is added as an empty batch.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addAll(info.body.get(0).objs);
                    } else {
                        if (info.body.get(0).objs == null || info.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(info.body.get(0).objs);
                        }
                    }
                } else {
                    // A parse failure also adds an empty batch, so load-more does not stay
                    // pending.
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", "公告列表Json");
                }
                loadingDialog.dismiss();
                // Each list response also counts toward showView.
                showView(1);
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                // A failed later page steps page back so the next attempt asks for the same page.
                // Pausing load-more shows the error footer, whose tap resumes.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                ToastUtil.showToast(App.getContext(), msg);
                showView(1);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Every result first goes to the share SDK while the share helper exists. Only RESULT_OK with
     * data is dispatched by request code, and super is called only inside that branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        // Results without data, or with a code other than RESULT_OK, are
        // ignored apart from the share callback above.
        if (resultCode == RESULT_OK && data != null) {
            LogUtil.e("requestCode==", requestCode + "");
            switch (requestCode) {
                case SENDPOST:
                    // The posting screen reports whether the post belongs here; only then is the
                    // whole page refreshed.
                    boolean isfamily = data.getBooleanExtra("isfamily", false);
                    LogUtil.e("小组发帖==", isfamily + "");
                    if (isfamily) {
                        // 刷新页面
                        onRefresh();
                    }
                    break;
                case 8:
                    // Patches the stored post instead of reloading. When zanStatus is true the
                    // like state and count are copied; the read count is replaced; and the
                    // returned comment count is added as a change, so 5 plus 2 gives 7.
                    final XiaoZuListInfo.ObjsBean body = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);
                    if (adapter != null && body != null) {
                        if (requestCode == 8) {
                            LogUtil.e("onActivityResult", "notifyDataSetChanged");
                            boolean zanStatus = data.getBooleanExtra("zanStatus", false);
                            int nowZanStatus = data.getIntExtra("zanNowStatus", 0);
                            int nowZanCount = data.getIntExtra("zanNowCount", 0);
                            int commentNum = data.getIntExtra("commentNum", 0);
                            int nowReadCount = data.getIntExtra("readNowCount", 0);

                            // 当id的点击赞状态和回调的状态不一致，就代表在详情中有了点赞的动作
                            LogUtil.e("赞了没有", zanStatus + "");
                            if (zanStatus) {
                                body.zanStatus = nowZanStatus;
                                body.zanNum = nowZanCount;
                            }
                            body.readNum = nowReadCount;
                            body.commentNum += commentNum;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        LogUtil.e("onActivityResult", "adapter==null");
                    }
                    break;
                case SETING:
                    // 进入设置
                    boolean ischange = data.getBooleanExtra("ischange", false);
                    LogUtil.e("小组设置==", ischange + "");
                    if (ischange) {
                        // 刷新页面
                        initHttp();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the program screen with the argument passed under the key "sid".
     */
    private void gotoFangAn(String telno) {
        Intent intent = new Intent(this, ProgramActivity.class);
        intent.putExtra("sid", telno);
        startActivity(intent);
    }

    /**
     * typeV2 1 opens a sign-up dialog with the post's pId and context; any other value opens the
     * comment detail with pId and title.
     */
    private void gotoGongGao(XiaoZuHeadInfo.PostingsBean body) {
        if (body.typeV2 == 1) {
            new MyDialogXiaoZuSignup(this, body.pId, body.context).show();
        } else {
            Intent intent = new Intent(this, CommentDetailsActivity.class);
            intent.putExtra("pId", body.pId);
            intent.putExtra("title", body.title);
            startActivity(intent);
        }
    }


    /**
     * Removes pending delayed refresh and load runnables so they do not run after destroy,
     * unregisters from EventBus (registered in initView) and releases the share helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
    }

    /**
     * Running count of finished header and list requests; each one adds 1 through showView.
     */
    int viewNUm = 0;

    // 多次调用，同时不显示
    private void showView(int flag) {

        // The list and header stay GONE until two reports have arrived, in either order; with the
        // shown callers always adding 1, the count only grows, so they then stay visible. For
        // example, header done gives 1 (GONE), then list done gives 2 (VISIBLE).
        viewNUm = viewNUm + flag;
        if (viewNUm >= 2) {
            ViewUtils.showViews(View.VISIBLE, recyclerView, header);
        } else {
            ViewUtils.showViews(View.GONE, recyclerView, header);
        }
    }

    /**
     * Estimates the scroll offset as the first visible position times that item's height, minus
     * its top. For example, position 2, height 400 and top -100 give 900. The estimate is exact
     * only when the rows above share that height.
     */
    public int getScollYDistance() {
        if (layoutManager == null) {
            return 0;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * When offline it shows a toast and stops. Empty share fields are filled with defaults and
     * written back, so they persist for later shares. The image is the server's share image or a
     * built-in drawable, and the share goes out as a WeChat mini-program share with shareId and
     * sharePath.
     */
    private void shareTo() {
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        // 分享开启
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
            }
        });
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://www.home.example/";
        }
        if (TextUtils.isEmpty(sharezy)) {
            sharezy = ".";
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = ".";
        }
        //先判别是否有分享图片url，如果有则用，若没有用默认
        UMImage image = TextUtils.isEmpty(shareImg) ? new UMImage(this, R.drawable.xcx_xiaozu) : new UMImage(this, shareImg);
        mShareBusiness.showWeixin(shareTitle, sharezy, shareUrl, image, "weixin_xcx", shareId, sharePath);
        mShareBusiness.openSharePanel();
    }

    /**
     * Sets the label and colours for the current status, and then hides the button whatever the
     * status.
     */
    private void setCollectionStatus() {
        if (collectionStatus == 1) {
            tv_collection.setText("已收藏");
            tv_collection.setTextColor(OtherUtils.getColor(R.color.char_color_a5a5a5));
            tv_collection.setBackgroundResource(R.drawable.shape_btn_a5a5a5_20_banyuan);
        } else {
            tv_collection.setText("收藏");
            tv_collection.setTextColor(OtherUtils.getColor(R.color.char_67B54B));
            tv_collection.setBackgroundResource(R.drawable.shape_btn_8ad344_banyuan);
        }
        // 先屏蔽吧
        ViewUtils.showViews(View.GONE, tv_collection);
    }

    /***
     * 取消收藏
     */
    private void cancelCollection(String id) {
        // Posts lsid and uid to the cancel endpoint and shows the server message whenever the
        // reply parses. Only status "1" sets collectionStatus to 0, broadcasts the change and
        // redraws the button; an error only dismisses the dialog.
        Map<String, Object> map = new HashMap<>();
        map.put("lsid", id);
        map.put("uid", uid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.app.example/json/mySocialCircleCancel.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("取消收藏", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    ToastUtil.show(App.getContext(), info.msg);
                    if ("1".equals(info.status)) {
                        collectionStatus = 0;
                        // 发送一个收藏状态的更新
                        EventBus.getDefault().post(new EventJoinAndCollection("1"));
                        setCollectionStatus();
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    /***
     * 收藏
     */
    private void collection(String id) {
        // Mirror of cancelCollection for the add endpoint; status "1" sets collectionStatus to 1.
        Map<String, Object> map = new HashMap<>();
        map.put("lsid", id);
        map.put("uid", uid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.app.example/json/mySocialCircleAdd.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("收藏", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    ToastUtil.show(App.getContext(), info.msg);
                    if ("1".equals(info.status)) {
                        collectionStatus = 1;
                        // 发送一个收藏状态的更新
                        EventBus.getDefault().post(new EventJoinAndCollection("1"));
                        setCollectionStatus();
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * EventBus delivers this on the main thread by the onEventMainThread naming rule. Only the
     * message "1" marks the user as joined; nothing here sets isJoin back to 0.
     */
    public void onEventMainThread(EventJoinXiaoZu eventJoinXiaoZu) {
        if (!TextUtils.isEmpty(eventJoinXiaoZu.getMsg())) {
            if ("1".equals(eventJoinXiaoZu.getMsg())) {
                isJoin = 1;
                setJoinBtn();
            }
        }
    }

    /**
     * The join button is always visible and only its label changes; the post button is visible
     * only when isJoin is 1.
     */
    private void setJoinBtn() {
        if (isJoin == 1) {
            ViewUtils.showViews(View.VISIBLE, im_send);
            ViewUtils.showViews(View.VISIBLE, tv_join);
            tv_join.setText("已加入");
        } else {
            ViewUtils.showViews(View.INVISIBLE, im_send);
            ViewUtils.showViews(View.VISIBLE, tv_join);
            tv_join.setText("加入");
        }


    }
}
