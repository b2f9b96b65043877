/*
 * Shows one circle's home page: a header with the circle's name, admin, join count and either a
 * bonus panel or a ranking panel, above a paged list of its posts. The sid from the launching
 * intent and the uid from preferences key two requests: initHttp loads the header and getData
 * loads list pages. Creating the header view starts the first onRefresh, which runs both requests
 * after a short delay; onLoadMore then fetches later pages while page and totalPage track
 * progress. showView counts finished loads so header and list appear together, and results from
 * the settings, posting and comment screens patch or reload the page.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuHeadInfo;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.info_new.XiaoZuHeadInfo201805;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.program.ProgramActivity;
import com.lanranor.dongkang.ui.xiaozu.WebRankingActivity;
import com.lanranor.dongkang.ui.xiaozu.XiaoZuSettingActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogXiaoZuSignup;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.NumberRunningTextView;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own refresh and load-more listener; both callbacks run through handler and share
 * page, totalPage and the adapter.
 */
public class XiaozuDetailsActivity_2018_05 extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener {
    TextView tv_Overall_title;
    /**
     * Rank texts in the broadcast panel; when placing is 0, tv_di and tv_ming are hidden and
     * tv_ming_num shows "-".
     */
    TextView tv_ming_num, tv_di, tv_ming;//排名

    ImageView im_share, im_fanhui;//设置，返回

    LinearLayout ll_join;

    ImageView im_head, head_bj;//背景头像

    ImageView im__u_head;//管理员头像

    ImageView im_bu_head;//播报人头像
    /**
     * Animated counter for the bonus amount; initData sets its start number, duration and content.
     */
    NumberRunningTextView rl_price_jiangjin;
    TextView tv_join_num_jiangjin;//奖金
    TextView tv_title_jiangjin;//活动名字

    /**
     * rl_bu and rl_jianjin are never both shown; initData picks one by activityType.
     */
    View rl_bu;//播报
    View rl_jianjin;//奖金


    /**
     * Inflated by the adapter's header ItemView and kept invisible until showView's count reaches
     * 2.
     */
    View header; //头部
    /**
     * Opens the ranking page; it lives inside the header, so initListener can only run after
     * intHeaderView has found it.
     */
    View ll_6;//排行榜
    View id_rl_title;

    TextView tv_join_num, tv_join_now;//加入
    TextView tv_title_head, tv_info_head;//头部
    TextView tv_u__name, tv_info;//管理员名字

    LoadingDialog loadingDialog;
    RecyclerArrayAdapter adapter;
    /**
     * Last parsed header response; replaced on every initHttp success, even when its body is
     * empty.
     */
    XiaoZuHeadInfo201805 headInfo;
    EasyRecyclerView recyclerView;
    /**
     * Adapter position of the last tapped post, read back in onActivityResult for request code 8
     * to find the item to patch.
     */
    private int position = 0;        // 列表中点击的item项
    /**
     * Page to request next in getData; onRefresh sets it to 1, onLoadMore raises it, and an
     * out-of-range or failed load steps it back.
     */
    int page = 1;
    /**
     * Page count from the last list response; a value of 0 turns off the end-of-list check in
     * getData.
     */
    int totalPage = 1;//用来判断是否还有下一页


    private static final int GROUP_SIGN = 1;
    /**
     * SENDPOST and SETING are matched in onActivityResult; SETING is also the code used to open
     * the settings screen.
     */
    private static final int SENDPOST = 2;
    private static final int SETING = 23;

    /**
     * Runs the delayed refresh and load-more tasks; onDestroy clears whatever is still pending.
     */
    private Handler handler = new Handler();

    private NetworkStateUtil net;
    long uid;
    String sid;//圈子id


    /**
     * Circle type from the header; type 2 shows the more button.
     */
    int usetType;

    /**
     * Built in initData, so the ranking click does nothing until a header has loaded.
     */
    String qUrl;//排行榜url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_detail);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
    }

    /**
     * Loads the header for sid and uid. Success and error both dismiss the dialog and call
     * showView(1), counting as one of the two loads the page waits for.
     */
    private void initHttp() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("sid", sid);
        map.put("uid", uid);
        String url = "https://api.healthcircle.example/json/socialCircleHomePageV4.htm";
        LogUtil.e("详情头url=", url);
        HttpUtil.post(XiaozuDetailsActivity_2018_05.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("详情头", string);
                headInfo = JsonUtil.parseJsonToBean(string, XiaoZuHeadInfo201805.class);
                // A missing or empty body is treated as failure; the response is parsed again as
                // SimpleInfo only to toast its msg when one is present.
                if (headInfo != null && headInfo.body != null && !headInfo.body.isEmpty()) {
                    initData(headInfo);
                } else {
                    LogUtil.e("Json解析出错了=", "详情头");
                    SimpleInfo info = JsonUtil.parseJsonToBean(string, SimpleInfo.class);
                    if (info != null) {
                        if (!TextUtils.isEmpty(info.msg))
                            ToastUtil.showToast(App.getContext(), info.msg);
                    }
                }
                loadingDialog.dismiss();
                showView(1);
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), error);
                showView(1);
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


        // Opens settings for result SETING; the 1000 gap blocks double taps and an empty sid ends
        // the click.
        im_share.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(sid)) return;
                Intent intent = new Intent(XiaozuDetailsActivity_2018_05.this, XiaoZuSettingActivity.class);
                intent.putExtra("sid", sid);
                startActivityForResult(intent, SETING);
            }
        });



        ll_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "去排行榜");
                if (TextUtils.isEmpty(qUrl)) return;
                Intent intent = new Intent(XiaozuDetailsActivity_2018_05.this, WebRankingActivity.class);
                intent.putExtra("qUrl", qUrl);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // Registered here and unregistered in onDestroy; onEventMainThread receives EventInGongGao
        // while registered.
        EventBus.getDefault().register(this);
        net = NetworkStateUtil.instance();
        // uid falls back to 0 when none is stored.
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        sid = getIntent().getStringExtra("sid");

        ll_join=(LinearLayout) $(R.id.ll_join);
        recyclerView = $(R.id.xrv);
        tv_Overall_title = $(R.id.tv_Overall_title);//标题
        im_fanhui = $(R.id.im_fanhui);
        im_share = $(R.id.im_share);
        id_rl_title=$(R.id.id_rl_title);
        im_share.setImageResource(R.drawable.xiaozu_gengduo2x);
        // The more button stays hidden until initData shows it, and the list stays invisible until
        // showView reveals it.
        ViewUtils.showViews(View.GONE, im_share);
        ViewUtils.showViews(View.INVISIBLE, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(XiaozuDetailsActivity_2018_05.this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Rows are ObjsBean posts drawn by XiaoZuDetailHolder_2018_05; adding with progress shows
        // a progress view until data arrives.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<XiaoZuListInfo.ObjsBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, final int viewType) {
                return new XiaoZuDetailHolder_2018_05(parent);
            }
        });
        // White 31dp gap between rows, not drawn after the last one.
        DividerDecoration itemDecoration = new DividerDecoration(OtherUtils.getColor(R.color.white), DensityUtil.dp2px(App.getContext(), 31));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRefreshListener(this);
        // Tapping the error footer resumes load more, which leads back to onLoadMore.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        adapter.setMore(R.layout.em_view_more, this);
        // The header is inflated when the adapter first creates it; intHeaderView then binds its
        // views and starts the first refresh.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(XiaozuDetailsActivity_2018_05.this, R.layout.activity_xiaozu_detail_head, null);
                ViewUtils.showViews(View.INVISIBLE, header);
                intHeaderView(header);
                return header;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });

        // Stores the position before launching so onActivityResult can find the same item under
        // request code 8.
        adapter.setOnItemClickListener((position) -> {
            XiaozuDetailsActivity_2018_05.this.position = position;
            Intent intent = new Intent(XiaozuDetailsActivity_2018_05.this, CommentDetailsActivity.class);
            XiaoZuListInfo.ObjsBean item = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);
            intent.putExtra("pId", item.pId);
            intent.putExtra("shareMsg", item.shareMsg);
            startActivityForResult(intent, 8);
        });
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollY is a running sum of dy rather than a read of the list offset, so it
                // relies on every scroll event since the top.
                scrollY += dy;
                LogUtil.e("scrollY==", scrollY + "");

                // Past 50dp the title shows in dark text and the dark back and more icons replace
                // the light ones drawn over the header image.
                if (scrollY > DensityUtil.dp2px(App.getContext(), 50)) {//顶部搜索样式改变
                    ViewUtils.showViews(View.VISIBLE, tv_Overall_title);
                    tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.char_color_1b1b1b));
                    im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
                    im_share.setImageResource(R.drawable.tree_nav_icon_more);
                } else {
                    ViewUtils.showViews(View.INVISIBLE, tv_Overall_title);
                    im_fanhui.setImageResource(R.drawable.ex_fanhui);
                    im_share.setImageResource(R.drawable.tree_nav_icon_more_inverse);
                }

                // Fades the title bar from clear to white between 10px and heightTile. Example:
                // heightTile 300px and scrollY 150 give scale 0.5 and alpha 127.5, cast to 127.
                if (scrollY <= 10) {
                    id_rl_title.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
                } else if (scrollY > 10 && scrollY <= heightTile) {
                    float scale = (float) scrollY / heightTile;
                    float alpha = (255 * scale);
                    id_rl_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    id_rl_title.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));

                }
            }
        });
    }

    int scrollY = 0;//滑动的高度
    /**
     * Fade length for the title bar: 100dp converted to px when the activity object is built.
     */
    private int heightTile = DensityUtil.dp2px(App.getContext(), 100);

    /**
     * Binds header fields and sizes the header images; initData and initListener both read these
     * fields, so this must run first.
     */
    private void intHeaderView(View header) {
        im_head = header.findViewById(R.id.im_head);
        head_bj = header.findViewById(R.id.head_bj);
        tv_title_head = header.findViewById(R.id.tv_title_head);
        tv_info_head = header.findViewById(R.id.tv_info_head);
        tv_join_num = header.findViewById(R.id.tv_join_num);
        tv_info = header.findViewById(R.id.tv_info);
        tv_join_now = header.findViewById(R.id.tv_join_now);


        tv_join_num_jiangjin = header.findViewById(R.id.tv_join_num_jiangjin);

        //人员介绍
        im__u_head = header.findViewById(R.id.im__u_head);
        tv_u__name = header.findViewById(R.id.tv_u__name);
        tv_info_head = header.findViewById(R.id.tv_info_head);//副标题
        //奖金介绍
        tv_title_jiangjin = header.findViewById(R.id.tv_title_jiangjin);
        //播报
        im_bu_head = header.findViewById(R.id.im_bu_head);

        //奖金
        rl_price_jiangjin = header.findViewById(R.id.rl_price_jiangjin);
        //显隐藏
        rl_bu = header.findViewById(R.id.rl_bu);
        rl_jianjin = header.findViewById(R.id.rl_jianjin);
        //排行榜
        tv_ming = header.findViewById(R.id.tv_ming);
        tv_di = header.findViewById(R.id.tv_di);
        tv_ming_num = header.findViewById(R.id.tv_ming_num);
        ll_6 = header.findViewById(R.id.ll_6);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = OtherUtils.getShieldingWidth(XiaozuDetailsActivity_2018_05.this);
        // Images span the screen width at a 75:32 ratio; a width of 1080 gives 1080*32/75 = 460
        // after integer division.
        params.height = params.width * 32 / 75;

        im_head.setLayoutParams(params);
        head_bj.setLayoutParams(params);
        // Runs after the lookups above, so the header fields are set before any response reaches
        // initData.
        onRefresh();
        initListener();
    }


    /**
     * Fills the header from the first body entry and stops if that entry is null; initHttp only
     * calls it after checking the body is not empty.
     */
    private void initData(XiaoZuHeadInfo201805 headInfo) {
        XiaoZuHeadInfo201805.BodyBean bodyBean = headInfo.body.get(0);
        if (bodyBean == null) return;
        LogUtil.e("msg", "填写头部信息");
        String manager = "管理员";
        String fu = " | ";
        ImageUtil.showCircle(im__u_head, bodyBean.adminImg);
        String adminName = bodyBean.adminName;
        // Shows the admin as the label, a separator and the name joined by addString.
        String add = OtherUtils.addString(manager, fu, adminName);
        tv_u__name.setText(add);
        tv_Overall_title.setText(bodyBean.name);
        tv_join_num.setText(bodyBean.joinNum + "人加入");
        tv_title_head.setText(bodyBean.name);
        tv_info_head.setText(bodyBean.intro);
        usetType = bodyBean.type;

        //网址
        qUrl = "https://m.healthcircle.example/Native/ranking/rank.html" + "?uid=" + uid + "&sid=" + sid;
        // Debug builds show the more button for any circle type; other builds show it only for
        // type 2 below.
        if (LogUtil.isDebug) {
            ViewUtils.showViews(View.VISIBLE, im_share);
        }
//        type: 0,1为普通互动圈 ：    不显示
//              2为播报圈子：      显示

        if (usetType == 0 || usetType == 1) {

        } else if (usetType == 2) {
            ViewUtils.showViews(View.VISIBLE, im_share);
        }

        ImageUtil.show1(im_head, bodyBean.images);

        // The join button only shows a toast here, again guarded against double taps.
        tv_join_now.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                ToastUtil.showL(App.getContext(), "立即参加");
            }
        });

        tv_join_num_jiangjin.setText(bodyBean.joinNum + "人参加");

        // activityType 1 shows the bonus panel; any other value shows the broadcast panel with the
        // top user and rank.
        if (bodyBean.activityType == 1) {//1：奖金 2：播报
            ViewUtils.showViews(View.VISIBLE, rl_jianjin);
            ViewUtils.showViews(View.GONE, rl_bu);
            // Without activity data the counter shows 0 with no animation and an empty title;
            // otherwise it runs from 1 to the bonus over a duration of 3000.
            if (bodyBean.activity == null) {
                rl_price_jiangjin.setDuration(0);
                rl_price_jiangjin.setStartNum(0);
                rl_price_jiangjin.setContent("0");
                tv_title_jiangjin.setText("");
            } else {
                rl_price_jiangjin.setDuration(3000);
                rl_price_jiangjin.setStartNum(1);
                rl_price_jiangjin.setContent(bodyBean.activity.bonus);
                tv_title_jiangjin.setText(bodyBean.activity.name);
            }


        } else {
            ViewUtils.showViews(View.VISIBLE, rl_bu);
            ViewUtils.showViews(View.GONE, rl_jianjin);
            ImageUtil.showCircle(im_bu_head, bodyBean.topUser);
            // A placing of 0 means no rank: "-" is shown and the rank labels are hidden.
            if (bodyBean.placing == 0) {
                tv_ming_num.setText("-");
                ViewUtils.showViews(View.INVISIBLE, tv_di, tv_ming);
            } else {
                ViewUtils.showViews(View.VISIBLE, tv_di, tv_ming);
                tv_ming_num.setText(String.valueOf(bodyBean.placing));
            }
        }

    }

    //SwipeRefreshLayout.setOnRefreshListener
    @Override
    public void onRefresh() {
        // page is 0 during the 5 delay and stays 0 when offline, so a later load more would ask
        // for page 1.
        page = 0;
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Offline: load-more is paused, the spinner stops and the views are
                        // shown so the list can be pulled again; nothing is requested.
                        if (!net.isNetworkConnected(XiaozuDetailsActivity_2018_05.this)) {
                            adapter.pauseMore();
                            recyclerView.setRefreshing(false);
                            ToastUtil.showL(App.getContext(), "网络不给力");
                            showView(2);
                            return;
                        }

                        // Header and first page are requested together; each answer calls
                        // showView(1), so the page appears once both have ended.
                        initHttp();
                        page = 1;
                        getData();
                    }
                }
                , 5);
    }

    //RecyclerArrayAdapter.OnLoadMoreListener
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offline: load more is paused, the spinner stops and page is left unchanged.
                if (!net.isNetworkConnected(XiaozuDetailsActivity_2018_05.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // For example page 2 becomes 3 before the request.
                page++;
                getData();
            }

        }, 5);
    }

    // 请求公告列表
    private void getData() {
        // Stops at the last known page without a request: with totalPage 3, a load more that
        // raised page to 4 steps back to 3 and hands the adapter a null batch. With totalPage 0
        // the check is skipped.
        if (page > totalPage && totalPage != 0) {
            page = page - 1;
            adapter.addAll((Collection) null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);
        map.put("type", 3);
        // The list is fetched for this circle with a fixed type of 3.
        map.put("tId", sid);
        String url = "https://api.healthcircle.example/json/postingList.htm";
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("公告列表", string);
                XiaoZuListInfo info = JsonUtil.parseJsonToBean(string, XiaoZuListInfo.class);
                if (info != null) {
                    // totalPage is taken from the first body entry on every successful answer.
                    totalPage = info.body.get(0).totalPage;
                    // The first page replaces all rows; later pages append.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addAll(info.body.get(0).objs);
                    } else {
                        // Registered again on every page after the first. Tapping the no-more
                        // footer resumes loading more.
                        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
                            @Override
                            public void onNoMoreShow() {
                            }

                            @Override
                            public void onNoMoreClick() {
                                adapter.resumeMore();
                            }
                        });
                        // An empty or missing page is passed to the adapter as a null batch
                        // instead of rows.
                        if (info.body.get(0).objs == null || info.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(info.body.get(0).objs);
                        }
                    }

                } else {
                    // An answer that cannot be parsed also yields a null batch, and the loading
                    // dialog still closes.
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", "公告列表Json");
                }
                loadingDialog.dismiss();
                showView(1);
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("mssg", e.getMessage());
                // A failed later page steps page back so the next load more asks for the same
                // page; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), error);
                showView(1);
                loadingDialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Redraws the list before any check, so rows refresh even when the result is cancelled or
        // has no data.
        adapter.notifyDataSetChanged();
        if (resultCode == RESULT_OK && data != null) {
            LogUtil.e("requestCode==", requestCode + "");
            switch (requestCode) {
                case SENDPOST:
                    boolean isfamily = data.getBooleanExtra("isfamily", false);
                    LogUtil.e("小组发帖==", isfamily + "");
                    // A posting result with isfamily set reloads both header and list.
                    if (isfamily)
                        onRefresh();
                    break;
                case SETING:
                    boolean ischange = data.getBooleanExtra("ischange", false);
                    LogUtil.e("小组设置==", ischange + "");
                    // Changed settings reload only the header.
                    if (ischange) {
                        initHttp();
                    }
                    break;
                case 8:
                    // Looks up the post at the position stored when it was tapped.
                    XiaoZuListInfo.ObjsBean objsBean = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);
                    if (adapter == null || objsBean == null) {
                        LogUtil.e("onActivityResult", "adapter==null");
                        break;
                    }
                    if (requestCode == 8) {
                        LogUtil.e("onActivityResult", "notifyDataSetChanged");
                        boolean zan = data.getBooleanExtra("zanStatus", false);//点了没有
                        int zanStatus = data.getIntExtra("zanNowStatus", 0);
                        int zanCount = data.getIntExtra("zanNowCount", 0);
                        int commentNum = data.getIntExtra("commentNum", 0);//评论总数
                        int readNum = data.getIntExtra("readNowCount", 0);
                        LogUtil.e("赞了没有", zan + "");
                        // Like state and count are replaced only when zanStatus is true; readNum
                        // is replaced outright while commentNum is added to the current count.
                        if (zan) {
                            objsBean.zanStatus = zanStatus;
                            objsBean.zanNum = zanCount;
                        }
                        objsBean.readNum = readNum;
                        objsBean.commentNum += commentNum;
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Opens ProgramActivity for the given sid, not for a result.
     */
    private void gotoFangAn(String sid) {
        Intent intent = new Intent(XiaozuDetailsActivity_2018_05.this, ProgramActivity.class);
        intent.putExtra("sid", sid);
        startActivity(intent);
    }


    /**
     * typeV2 1 opens the signup dialog with the post id and text; other types open comment details
     * with pId and title, not for a result.
     */
    private void gotoGongGao(XiaoZuHeadInfo.PostingsBean body) {
        if (body.typeV2 == 1) {
            MyDialogXiaoZuSignup dialog = new MyDialogXiaoZuSignup(XiaozuDetailsActivity_2018_05.this, body.pId, body.context);
            dialog.show();
        } else {
            Intent intent = new Intent(XiaozuDetailsActivity_2018_05.this, CommentDetailsActivity.class);
            intent.putExtra("pId", body.pId);
            intent.putExtra("title", body.title);
            startActivity(intent);
        }
    }

    /**
     * EventBus delivers EventInGongGao on the main thread; it reloads only the header, not the
     * list.
     */
    public void onEventMainThread(EventInGongGao event) {
        initHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed refresh and load-more tasks so they cannot run after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    //判断加载数据个数控制显示
    int viewNUm = 0;

    /**
     * viewNUm sums counts: header and list answers add 1 each, an offline refresh adds 2. Example:
     * header answers first, total 1, still invisible; list answers, total 2, both shown. It is
     * never reset, so later calls keep them visible.
     */
    private void showView(int count) {
        viewNUm += count;
        if (viewNUm >= 2) {
            ViewUtils.showViews(View.VISIBLE, header, recyclerView);
        } else {
            ViewUtils.showViews(View.INVISIBLE, header, recyclerView);
        }
    }

}
