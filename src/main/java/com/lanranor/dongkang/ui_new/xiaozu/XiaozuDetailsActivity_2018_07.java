/*
 * Shows one group's page: a header with the group's info, notices and rank, above a two-column
 * staggered grid of the group's posts that loads from the server page by page. When the adapter
 * creates the header view, the first refresh starts and the header's listeners are wired. The
 * refresh loads the header through initHttp; on success initData fills the header and then
 * requests the first post page through getData. page, totalPage and position are shared by the
 * refresh, load-more and result paths. showView counts replies, so the list stays hidden until
 * both the header and the post requests have answered.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuHeadInfo;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.info_new.XiaoZuHeadInfo_201807;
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
import com.lanranor.dongkang.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/*
* 小组详情
* */
public class XiaozuDetailsActivity_2018_07 extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Hidden until showView has counted two replies; initView makes it INVISIBLE, and showView
     * then switches it between VISIBLE and GONE.
     */
    EasyRecyclerView recyclerView;
    ImageView im_share;
    private NetworkStateUtil net;
    /**
     * Main-thread handler that runs the short delayed refresh and load-more tasks; onDestroy
     * clears it so none of them runs after the screen is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Post list page number, 1 for the first page; onRefresh sets it to 0 while its delayed task
     * waits, load-more raises it, and overshoot or failure steps it back.
     */
    int page = 1;
    /**
     * Group id from the launching intent; sent as sid to the header request and as tId to the post
     * request, and passed to the settings and ranking screens.
     */
    String sid;
    View header;
    private static final int GROUP_SIGN = 0x01;//小组报名
    /**
     * Request code checked in onActivityResult; a result with isfamily set reloads both the header
     * and the posts.
     */
    private static final int SENDPOST = 2;//发帖
    /**
     * Request code for the settings screen; a result with ischange set reloads only the header.
     */
    private static final int SETING = 23;//小组设置
    /**
     * Data index of the post last tapped, read back when the detail screen returns under request
     * code 8 so that post's counters can be patched.
     */
    private int position = 0;
    /**
     * Adapter for the post grid; it also holds the header item and the load-more, no-more and
     * error footers.
     */
    RecyclerArrayAdapter adapter;
    /**
     * Page count last reported by the server; getData stops paging past it, except when it is 0.
     */
    int totalPage = 1;
    TextView tv_join_num;//加入人数
    View id_rl_title;

    TextView tv_info;//介绍信息
    LinearLayout ll_join;//加入小组
    ImageView im__u_head;//组长头像
    ImageView im_head;//详情图
    ImageView head_bj;
    TextView tv_u__name;//组长名称
    TextView tv_info_head;//头部信息(多行)
    TextView tv_title_head;//标题
    TextView tv_more_gonggao;//更多公告
    /**
     * User id from preferences, 0 when none is stored; sent with the header request and placed in
     * the ranking address.
     */
    long uid;
    /**
     * Member role taken from the header data; only the value 2 makes the settings button visible.
     */
    int usetType;
    XiaoZuHeadInfo_201807 headInfo;
    View rl_bu;
    TextView tv_ming;//名
    TextView tv_di;//第
    TextView tv_ming_num;//名次
    LinearLayout ll_go;
    ImageView im_go;
    MyListView lv_gonggao_list;
    /**
     * Sum of every vertical delta the scroll listener has seen, used as the list's scroll offset
     * for the icon swap and the title bar fade.
     */
    int scrollY = 0;
    /**
     * Scroll distance of 100dp, in pixels, over which the title bar fades from clear to opaque
     * white.
     */
    private int heightTile = DensityUtil.dp2px(App.getContext(), 100);
    StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Ranking page address built in initData from uid and sid; both ranking buttons do nothing
     * while it is empty.
     */
    String qUrl;
    /**
     * Shown at the start of initHttp and dismissed on both the success and error paths of both
     * requests.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_detail);
        loadingDialog = LoadingDialog.getLoading(this);
        // initView builds the list; loading starts later, once the adapter creates its header
        // view.
        initView();
    }

    /**
     * Loads the group header for sid and uid. With a usable body it fills the header, which then
     * starts the post request; otherwise it stops the refresh spinner and toasts the server's
     * message if one parses.
     */
    private void initHttp() {
        loadingDialog.show();
        // Any header reload restarts the post list at page 1, because initData calls getData with
        // this value.
        page = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        params.put("uid", uid);
        LogUtil.e("详情头url=","https://api.healthgroup.example/json/socialCircleHomePageV5.htm");
        HttpUtil.post(this, "https://api.healthgroup.example/json/socialCircleHomePageV5.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("详情头",json);
                headInfo = JsonUtil.parseJsonToBean(json, XiaoZuHeadInfo_201807.class);
                // A body with no element counts as failure, since initData reads element 0.
                if(headInfo != null && headInfo.body != null && !headInfo.body.isEmpty()){
                    initData(headInfo);
                }else {
                    LogUtil.e("Json解析出错了=","详情头");
                    recyclerView.setRefreshing(false);
                    // Parses the same reply again as a plain message object to show the server's
                    // reason.
                    SimpleInfo msg = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                    if(msg !=null && !TextUtils.isEmpty(msg.msg)){
                        ToastUtil.showToast(App.getContext(),msg.msg);
                    }
                }
                // Counted once per header reply, whether it succeeded or not; together with the
                // post reply, this makes the list visible.
                loadingDialog.dismiss();
                showView(1);
            }

            @Override
            public void onError(Exception ex, String content) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), content);
                recyclerView.setRefreshing(false);
                showView(1);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 顶部控件
     */
    ImageView im_fanhui;

    /**
     * Wires the title bar buttons, the header's ranking links and the scroll effects. It is called
     * from intHeaderView, because ll_go, im_go and tv_more_gonggao exist only after the header is
     * inflated.
     */
    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Debounced so that a double tap within 1000 ms opens the settings screen once; the result
        // comes back under SETING.
        im_share.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                if (TextUtils.isEmpty(sid)) return;
                Intent intent = new Intent(XiaozuDetailsActivity_2018_07.this, XiaoZuSettingActivity.class);
                intent.putExtra("sid", sid);
                startActivityForResult(intent, SETING);
            }
        });

        // The arrow and its row open the same ranking page.
        im_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "去排行榜");
                if (TextUtils.isEmpty(qUrl)) return;
                Intent intent = new Intent(XiaozuDetailsActivity_2018_07.this, WebRankingActivity.class);
                intent.putExtra("qUrl", qUrl);
                startActivity(intent);
            }
        });
        ll_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "去排行榜");
                if (TextUtils.isEmpty(qUrl)) return;
                Intent intent = new Intent(XiaozuDetailsActivity_2018_07.this, WebRankingActivity.class);
                intent.putExtra("qUrl", qUrl);
                startActivity(intent);
            }
        });
        tv_more_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "更多公告");

            }
        });
        // Scroll effects: an icon swap past 50dp, a title bar fade over the first heightTile
        // pixels, and a header redraw whenever the header is in view.
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                super.onScrolled(recyclerView1, dx, dy);
                LogUtil.e("dy====", "" + dy);

                scrollY = scrollY + dy;
                LogUtil.e("scrollY==", "" + scrollY);
                LogUtil.e("测量滑动高度()ScrollY==", "" + recyclerView1.getScrollY());
                // Past 50dp of scroll, the back and more buttons switch to a second pair of
                // drawables; at 50dp or less, the first pair is restored.
                if (scrollY > DensityUtil.dp2px(App.getContext(), 50)) {
                    im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
                    im_share.setImageResource(R.drawable.tree_nav_icon_more);
                } else {
                    im_fanhui.setImageResource(R.drawable.ex_fanhui);
                    im_share.setImageResource(R.drawable.tree_nav_icon_more_inverse);
                }
                //悬浮
                if (scrollY <= 10) {
                    // Up to 10px of scroll, the bar stays fully transparent.
                    id_rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY > 10 && scrollY <= heightTile) {
                    // Alpha grows linearly with scroll: with heightTile at 300px on a 3x screen,
                    // scrollY 150 gives scale 0.5 and an alpha of 127 after truncation.
                    float scale = (float) scrollY / heightTile;
                    float alpha = (255 * scale);
                    id_rl_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    // Beyond heightTile, the bar stays opaque white.
                    id_rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
                //让图片重新UI刷新
                int[] lastPositions = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                // Index 0 of the array is the first visible item in the first column. Position 0
                // is the header, so while it shows, the header row is re-bound with payload 2;
                // this is posted so the change is not made inside the scroll callback.
                if (lastPositions != null && lastPositions[0] == 0) {
                    recyclerView1.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.notifyItemChanged(0, 2);
                                LogUtil.e(TAG, "滑到头刷新");
                            }
                        }
                    });
                }
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView1, int newState) {
                super.onScrollStateChanged(recyclerView1, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 当不滚动时
                    // 判断是否滚动到底部
                    if (!recyclerView1.canScrollVertically(1)) {
                        LogUtil.e("");
                    }
                    // 判断是否滚动到顶部
                    recyclerView1.canScrollVertically(-1);
                }
            }
        });
    }

    /**
     * Reads uid and sid, then builds the grid, its adapter, footers, header and item click
     * handling; the list stays hidden and im_share stays gone until data arrives.
     */
    private void initView() {
        // Registers for EventInGongGao; onDestroy unregisters.
        EventBus.getDefault().register(this);
        net = NetworkStateUtil.instance();
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        sid = getIntent().getStringExtra("sid");
        ll_join = ((LinearLayout) $(R.id.ll_join));
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_share = (ImageView) $(R.id.im_share);
        id_rl_title = $(R.id.id_rl_title);
        im_share.setImageResource(R.drawable.xiaozu_gengduo2x);
        id_rl_title.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
        ViewUtils.showViews(View.GONE, im_share);
        ViewUtils.showViews(View.INVISIBLE, recyclerView);
        // Two vertical columns; GAP_HANDLING_NONE stops the layout from moving items between
        // columns to fill gaps, so each card keeps its column.
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        // 15dp spacing between cards; edge padding is on, while start padding and padding around
        // the header and footer are off.
        SpaceDecoration itemDecoration = new SpaceDecoration(DensityUtil.dp2px(this, 15));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(false);
        itemDecoration.setPaddingHeaderFooter(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // setAdapterWithProgress shows the view's progress state until the adapter first receives
        // data.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<XiaoZuListInfo.ObjsBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuDetailHolder_2018_07(parent, XiaozuDetailsActivity_2018_07.this);
            }

            @Override
            public void OnBindViewHolder(BaseViewHolder holder, int position) {
                super.OnBindViewHolder(holder, position);
                LogUtil.e(XiaozuDetailsActivity_2018_07.this.TAG,"OnBindViewHolder2");
                XiaoZuListInfo.ObjsBean objsBean = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);
                ImageView imageView = ((ImageView) holder.itemView.findViewById(R.id.im_img));
                // Sets each card's image height from the post's random value: 0 gives 200dp, and
                // any other value gives half of it in dp, so 300 gives 150dp; this gives the
                // columns their varied heights.
                if(objsBean.random == 0){
                    imageView.getLayoutParams().height = DensityUtil.dp2px(getContext(),200);
                }else {
                    imageView.getLayoutParams().height = DensityUtil.dp2px(getContext(),objsBean.random/2);
                }
            }
        });
        // Pull to refresh goes to onRefresh, which reloads both the header and the posts.
        recyclerView.setRefreshListener(this);
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer resumes load-more, so the failed page can be requested
                // again.
                adapter.resumeMore();
            }
        });
        // This activity is the load-more listener; onLoadMore fetches the next page.
        adapter.setMore(R.layout.em_view_more, this);
        // Header item: when the adapter creates it, it runs intHeaderView, which also starts the
        // first load.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(XiaozuDetailsActivity_2018_07.this, R.layout.activity_xiaozu_details_head_2018_07, null);
                // Kept gone until showView has counted both replies.
                ViewUtils.showViews(View.GONE, header);
                intHeaderView(header);
                return header;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos is passed to getItem, so it indexes the post data rather than the adapter
                // rows that include the header.
                position = pos;//点击位置
                Intent intent = new Intent(XiaozuDetailsActivity_2018_07.this, CommentDetailsActivity.class);
                XiaoZuListInfo.ObjsBean bean1 = (XiaoZuListInfo.ObjsBean) adapter.getItem(pos);
                intent.putExtra("pId", bean1.pId);
                intent.putExtra("shareMsg",bean1.shareMsg);
                // Request code 8 brings the post's like, read and comment changes back to
                // onActivityResult.
                startActivityForResult(intent, 8);
            }
        });
    }

    /**
     * Looks up the header's views, sizes the cover images, then starts the first refresh and wires
     * the listeners; the listeners need these header views, so initListener runs here and not in
     * initView.
     */
    private void intHeaderView(View headerView) {
        ll_go = (LinearLayout) headerView.findViewById(R.id.ll_go);
        im_go = (ImageView) headerView.findViewById(R.id.im_go);
        im_head = ((ImageView) headerView.findViewById(R.id.im_head));
        head_bj = ((ImageView) headerView.findViewById(R.id.head_bj));
        tv_title_head = (TextView) headerView.findViewById(R.id.tv_title_head);
        tv_info_head = (TextView) headerView.findViewById(R.id.tv_info_head);
        tv_join_num = (TextView) headerView.findViewById(R.id.tv_join_num);
        tv_info = ((TextView) headerView.findViewById(R.id.tv_info));
        im__u_head = ((ImageView) headerView.findViewById(R.id.im__u_head));
        tv_u__name = (TextView) headerView.findViewById(R.id.tv_u__name);
        tv_info_head = (TextView) headerView.findViewById(R.id.tv_info_head);
        tv_more_gonggao = (TextView) headerView.findViewById(R.id.tv_more_gonggao);
        rl_bu = headerView.findViewById(R.id.rl_bu);
        tv_ming = (TextView) headerView.findViewById(R.id.tv_ming);
        tv_di = (TextView) headerView.findViewById(R.id.tv_di);
        tv_ming_num = (TextView) headerView.findViewById(R.id.tv_ming_num);
        lv_gonggao_list = (MyListView) headerView.findViewById(R.id.lv_gonggao_list);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        int shieldingWidth = OtherUtils.getShieldingWidth(this);
        params.width = shieldingWidth;
        // The height is 40/75 of the width, so a 750px width gives a 400px-high cover; both images
        // share one params object.
        params.height = shieldingWidth*40/75;
        im_head.setLayoutParams(params);
        head_bj.setLayoutParams(params);
        onRefresh();
        initListener();
    }

    /**
     * 显示基本信息
     */
    private void initData(XiaoZuHeadInfo_201807 info) {
        // Only the first body element is shown.
        XiaoZuHeadInfo_201807.BodyBean bodyBean = info.body.get(0);
        if(bodyBean == null) return;
        LogUtil.e("msg", "填写头部信息");
        ImageUtil.showCircle(im__u_head, bodyBean.adminImg);
        tv_u__name.setText(bodyBean.adminName);
        tv_join_num.setText(bodyBean.joinNum + "人加入");
        tv_title_head.setText(bodyBean.name);
        tv_info_head.setText(bodyBean.intro);

        // The role decides below whether im_share appears; the ranking address built next carries
        // uid and sid as query parameters.
        usetType = bodyBean.type;
        //权限
        qUrl = "https://m.healthgroup.example/Native/ranking/rank.html" + "?uid=" + uid + "&sid=" + sid;
        if (LogUtil.isDebug) {
            ViewUtils.showViews(View.VISIBLE, im_share);
        }
        // Only role 2 shows the settings button; roles 0 and 1 leave it as it was, and debug
        // builds show it anyway.
        switch (usetType) {
            case 0://0：普通圈
                break;
            case 1://1:管理员
                break;
            case 2://2:圈主 显示转让小组功能
                ViewUtils.showViews(View.VISIBLE, im_share);
                break;
        }
        //详情图
        ImageUtil.show1(im_head, bodyBean.images);
        // Notice list under the header; tapping a notice opens that posting's details by pId,
        // without waiting for a result.
        XiaoZuAdapterHeadGonggao_2018_07 adapter = new XiaoZuAdapterHeadGonggao_2018_07(this, bodyBean.postings);
        lv_gonggao_list.setAdapter(adapter);
        lv_gonggao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                position = position1;
                Intent intent = new Intent(XiaozuDetailsActivity_2018_07.this, CommentDetailsActivity.class);
                intent.putExtra("pId", bodyBean.postings.get(position1).pId);
                startActivity(intent);
            }
        });
        // tv_di and tv_ming end up visible, and the rank number shows "-" whenever rankList is
        // empty.
        tv_ming_num.setText("-");
        ViewUtils.showViews(View.INVISIBLE, tv_di, tv_ming);
        ViewUtils.showViews(View.VISIBLE, tv_di, tv_ming);
        //排行榜
        if (TextUtils.isEmpty(bodyBean.rankList)) {
            tv_ming_num.setText("-");
        } else {
            tv_ming_num.setText(bodyBean.rankList);
        }
        // Posts are requested only after the header has loaded, so a failed header leaves the
        // posts unrequested.
        getData();
    }

    /**
     * Handles pull to refresh and the first load: after a 5ms delay it checks the network, then
     * reloads the header, which in turn loads the posts.
     */
    @Override
    public void onRefresh() {
        // page is 0 while the delayed task waits, and it stays 0 if the network check fails.
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no network, load-more is paused, the spinner is stopped, a toast is shown
                // and nothing is requested.
                if (!net.isNetworkConnected(XiaozuDetailsActivity_2018_07.this)) {
                    XiaozuDetailsActivity_2018_07.this.adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                initHttp();

                // initHttp already set page to 1 before posting; this line sets it again after the
                // call returns.
                page = 1;
            }
        }, 5);
    }

    /**
     * Loads the next page when the list reaches its end, after the same 5ms delayed network check
     * as onRefresh.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(XiaozuDetailsActivity_2018_07.this)) {
                    XiaozuDetailsActivity_2018_07.this.adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Raised before the request; getData steps it back if it passes totalPage, and the
                // request's error path steps it back as well.
                page++;
                getData();
            }
        }, 5);
    }

    //请求数据
    private void getData() {
        // Stops paging past the last page: with totalPage 3 and page 4, page returns to 3 and no
        // request is sent. A totalPage of 0 never stops it.
        if (page > totalPage && totalPage!=0) {
            page--;
            // A null collection adds no rows; the adapter takes the empty add as a page without
            // data for its load-more footer.
            adapter.addAll((Collection) null);
            return;
        }
        // Sends page as currentPage and sid as tId.
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", page);
        params.put("type", 2);//1:资讯 2:小组
        params.put("tId", sid);
        HttpUtil.post(this, "https://api.healthgroup.example/json/postingList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("小组动态", json);
                // A failed parse also leads to the null add, so the load-more footer stops.
                XiaoZuListInfo info = JsonUtil.parseJsonToBean(json, XiaoZuListInfo.class);
                if (info != null) {
                    // Re-set on every successful page. Tapping the no-more footer resumes
                    // load-more, so it allows another try.
                    adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
                        @Override
                        public void onNoMoreShow() {
                        }

                        @Override
                        public void onNoMoreClick() {
                            adapter.resumeMore();
                        }
                    });
                    // Reads totalPage and objs from body element 0. Page 1 replaces the list,
                    // later pages append, and an empty later page is added as null.
                    totalPage = info.body.get(0).totalPage;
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
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", "公告列表Json");
                }
                // Counted together with the header reply toward showing the list.
                loadingDialog.dismiss();
                showView(1);
            }

            @Override
            public void onError(Exception ex, String content) {
                LogUtil.e("mssg", ex.getMessage());
                // Rolls back only pages above 1, so a failed page 3 is requested again as page 3
                // on the next load-more.
                if (page > 1) {
                    page--;
                }
                // pauseMore shows the error footer, and tapping that footer resumes loading.
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), content);
                showView(1);
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Applies results from the screens opened here; results with a non-OK code or no data are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            LogUtil.e("requestCode==", "" + requestCode);
            switch (requestCode) {
                case SENDPOST://发帖
                    boolean isfamily = data.getBooleanExtra("isfamily", false);
                    LogUtil.e("小组发帖==", "" + isfamily);
                    if (isfamily) {
                        onRefresh();
                    }
                    break;
                case SETING://小组设置
                    boolean ischange = data.getBooleanExtra("ischange", false);
                    LogUtil.e("小组设置==", "" + ischange);
                    if (ischange) {
                        initHttp();
                    }
                    break;
                // On return from post details, patches the tapped post in place instead of
                // reloading.
                case 8:
                    XiaoZuListInfo.ObjsBean bean = (XiaoZuListInfo.ObjsBean) adapter.getItem(position);
                    if(adapter ==null || bean == null){
                        LogUtil.e("onActivityResult","adapter==null");
                    }else {
                        LogUtil.e("onActivityResult","notifyDataSetChanged");
                        //赞功能评论
                        boolean zanStatus = data.getBooleanExtra("zanStatus", false);
                        // The like status and count are copied only when zanStatus is true; the
                        // read count is always replaced.
                        int zanNowStatus = data.getIntExtra("zanNowStatus", 0);
                        int zanNowCount = data.getIntExtra("zanNowCount", 0);
                        int commentNum = data.getIntExtra("commentNum", 0);
                        int readNowCount = data.getIntExtra("readNowCount", 0);
                        LogUtil.e("赞了没有", "" + zanStatus);
                        if (zanStatus) {
                            bean.zanStatus = zanNowStatus;
                            bean.zanNum = zanNowCount;
                        }
                        bean.readNum = readNowCount;
                        // The returned commentNum is added, not assigned: 3 comments plus 2
                        // returned makes 5.
                        bean.commentNum = bean.commentNum + commentNum;
                        adapter.notifyDataSetChanged();
                    }
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the program screen for the given group id.
     */
    private void gotoFangAn(String sId) {
        Intent intent = new Intent(this, ProgramActivity.class);
        intent.putExtra("sid", sId);
        startActivity(intent);
    }

    /**
     * typeV2 1 opens the signup dialog for the posting; any other type opens its comment details
     * with pId and title.
     */
    private void gotoGongGao(XiaoZuHeadInfo.PostingsBean bean) {
        if (bean.typeV2 == 1) {//报名
            new MyDialogXiaoZuSignup(this, bean.pId, bean.context).show();
        } else {
            Intent intent = new Intent(this, CommentDetailsActivity.class);
            intent.putExtra("pId", bean.pId);
            intent.putExtra("title", bean.title);
            startActivity(intent);
        }
    }

    /**
     * EventBus delivers EventInGongGao here on the main thread; each event reloads the header and
     * then the first post page.
     */
    public void onEventMainThread(EventInGongGao info) {
        initHttp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed refresh and load-more tasks before unregistering from EventBus.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds i to viewNUm and shows the list and header once the total reaches 2; below that, both
     * stay gone. Header and post replies each add 1, so the first load appears once both have
     * answered; the total only grows, so later reloads keep them shown.
     */
    private void showView(int i){
        viewNUm = viewNUm + i;
        if(viewNUm >= 2){
            ViewUtils.showViews(View.VISIBLE,recyclerView,header);
        }else {
            ViewUtils.showViews(View.GONE,recyclerView,header);
        }
    }

    /**
     * Reply counter for showView; nothing resets it.
     */
    int viewNUm = 0;

}
