/*
 * Shows a paged list of a circle's activities, fetched by posting page requests for the circle
 * given in the "sid" extra. Pull-to-refresh and load-more each post a short-delayed runnable that
 * checks connectivity, sets currentPage and calls getData, which replaces the list on page 1 and
 * appends on later pages. currentPage, totalPage and fish are shared by these paths and by the
 * reply callbacks, which roll the page back when a request fails. Tapping a row opens a ranking
 * web page when flag is 1, or else a detail screen for a result. When the detail screen returns OK
 * with isRefresh and a status, only the tapped row at mPosition is updated in place.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DoingsHistoryInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动列表
 */
public class DoingsHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    View rl_fanhui;//退出
    TextView tv_Overall_title;//title
    TextView tv_right_ok;
    View view_title;

    /**
     * Connectivity helper that the refresh and load-more runnables check before any request is
     * sent.
     */
    private NetworkStateUtil net;
    /**
     * Runs the delayed refresh and load-more runnables; onDestroy clears it so a pending one
     * cannot run after the activity is gone.
     */
    protected Handler handler = new Handler();
    private EasyRecyclerView recyclerView;//recyclerview
    private RecyclerArrayAdapter adapter;

    /**
     * Starts at 1, is reset to 1 by onRefresh, raised by onLoadMore and lowered again when a later
     * page fails.
     */
    private long currentPage = 1;
    /**
     * Stays 0 until a reply is parsed; while it is 0, getData skips its past-last-page check.
     */
    private long totalPage;

    LinearLayout ll_null;
    TextView tv_tips_null;

    //请求详情
    private final static int DETAILS = 8;
    //点击位置
    int mPosition;

    /**
     * Circle id from the launching intent, sent with every list request and passed on to the
     * detail screen.
     */
    String sid;
    /**
     * 1 selects ranking mode for the title, the row tap and the holder; the value is also sent to
     * the server.
     */
    int flag;
    /**
     * Forwarded to the next screens; in ranking mode, type 1 also passes a date range.
     */
    int type;
    /**
     * True until the first matching reply arrives, and only then does getData show the loading
     * dialog, so later pages load without it.
     */
    boolean fish = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doings_history);
        // initView must run first because it looks up rl_fanhui, which initListener uses.
        initView();
        initListener();
    }

    protected void initView() {
        sid = getIntent().getStringExtra("sid");
        // Both int extras default to 0 when absent, which selects the "all activities" mode.
        flag = getIntent().getIntExtra("flag", 0);
        type = getIntent().getIntExtra("type", 0);

        if (flag == 1) {
            TAG = "查看活动排名";
        } else {
            TAG = "全部活动";
        }

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);
        tv_Overall_title.setText(TAG);
        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        net = NetworkStateUtil.instance();

        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        // 没有数据显示
        ll_null = (LinearLayout) $(R.id.ll_null);
        tv_tips_null = (TextView) $(R.id.tv_tips_null);

        // The empty-state view stays hidden until a first page comes back with no items.
        ViewUtils.showViews(View.GONE, ll_null);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Pull-to-refresh calls onRefresh on this activity.
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row holder receives flag from the activity.
                return new DoingsHistoryListHolder(parent, flag);
            }
        };

        // The adapter is attached with its progress view, which shows until the first data is
        // added.
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                DoingsHistoryInfo.ObjsBean objsBean = (DoingsHistoryInfo.ObjsBean) adapter.getItem(position);

                // The tapped position is kept so onActivityResult can find the same row after the
                // detail screen closes.
                mPosition = position;

                if (flag == 1) {
                    //查看活动排名
                    TAG = "查看活动排名";
                    // Type 1 also passes a subtitle and the start and end times, converted from
                    // the "yyyy年MM月dd日" format to "yyyy-MM-dd".
                    if (type == 1) {
                        DoingsHistoryActivity.this.startActivity(DoingsRankingWebActivity.class,
                                "path", "https://m.app.example/dk_native/group_rank/group_rank.html?from_sid=" + objsBean.aid + "&from_uid=" + uid,
                                "sid", objsBean.aid, "title", objsBean.name, "rTitle", "单日打卡数据", "type", type,
                                "startTime", TimeUtil.replacePattern(objsBean.startTime, "yyyy年MM月dd日", "yyyy-MM-dd"),
                                "endTime", TimeUtil.replacePattern(objsBean.endTime, "yyyy年MM月dd日", "yyyy-MM-dd"));
                    } else {
                        DoingsHistoryActivity.this.startActivity(DoingsRankingWebActivity.class,
                                "path", "https://m.app.example/dk_native/group_rank/group_rank.html?from_sid=" + objsBean.aid + "&from_uid=" + uid,
                                "title", objsBean.name, "type", type, "sid", objsBean.aid);
                    }
                } else {
                    TAG = "全部活动";
                    //带结果的跳转 请求详情
                    DoingsHistoryActivity.this.startActivityForResult(
                            DoingDetailsActivity.class, DETAILS,
                            "sid", sid, "aid", objsBean.aid, "type", type);
                }

            }
        });

        // Tapping the error view resumes load-more, so a failed page can be retried.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Registers this activity as the load-more listener, so reaching the end of the list calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // A blank footer view that adds space below the last row.
                return View.inflate(App.getContext(), R.layout.footer_null_50, null);
            }

            @Override
            public void onBindView(View headerView) {
            }
        });

        // The first page loads through the same path as pull-to-refresh.
        onRefresh();
    }

    protected void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DoingsHistoryActivity.this.finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // With no network, load-more is paused, the spinner stops and a toast is shown; otherwise
        // the page is reset to 1 before fetching.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!net.isNetworkConnected(DoingsHistoryActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    currentPage = 1;
                    getData();
                }
            }
        }, 5);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!net.isNetworkConnected(DoingsHistoryActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    // The page is raised before the request; getData and its callbacks lower it
                    // again on overshoot or failure.
                    currentPage += 1;
                    getData();
                }
            }
        }, 5);
    }

    public void getData() {
        if(fish){
            loadingDialog.show();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", currentPage);
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("flag", flag);

        LogUtil.e(TAG, "https://api.app.example/json/socialCircleActivityList.htm");

        // Example: with totalPage 3, a load-more that raises currentPage to 4 sets it back to 3
        // and sends no request.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage -= 1;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
            return;
        }

        // The page number at send time, compared in onSuccess against currentPage.
        final long requestPage = currentPage;
        HttpUtil.post(this, "https://api.app.example/json/socialCircleActivityList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                // A reply for a page left behind by a refresh is ignored.
                if (requestPage != currentPage) {
                    return;
                }
                // Cleared on any reply for the current page, even one that fails to parse, so
                // later loads show no dialog.
                fish = false;
                DoingsHistoryInfo info = JsonUtil.parseJsonToBean(string, DoingsHistoryInfo.class);
                if (info != null && info.body != null && info.body.size() > 0) {
                    // totalPage is taken from the first body element of every valid reply.
                    totalPage = info.body.get(0).totalPage;

                    // Page 1 replaces the adapter contents and turns the empty view on or off.
                    if (currentPage == 1) {
                        adapter.clear();
                        if(info == null || info.body.size() == 0 || info.body.get(0).objs == null || info.body.get(0).objs.size() ==0){
                            adapter.addAll((Collection) null);
                            ll_null.setVisibility(View.VISIBLE);
                        }else{
                            adapter.addAll(info.body.get(0).objs);
                            ll_null.setVisibility(View.GONE);
                        }
                    } else {
                        if(info == null || info.body.size() ==0){
                            adapter.addAll((Collection) null);
                        }else{
                            adapter.addAll(info.body.get(0).objs);
                        }
                    }
                    loadingDialog.dismiss();
                } else {
                    LogUtil.e("Json解析失败", TAG);
                    // On a parse failure the page is rolled back, e.g. a failed page 3 returns to
                    // 2, so the next load-more asks for page 3 again.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                // Same rollback as for a parse failure; the toast shows the message supplied by
                // HttpUtil.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), msg);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any pending refresh or load-more runnable before the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean b1 = requestCode == DETAILS;
        boolean b2 = resultCode == RESULT_OK;

        // Both flags are computed first, so the intent's extras are read only when the request
        // code and the result both match.
        if (b1 & b2) {
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            String status = data.getStringExtra("status");
            // The row is updated only when the detail screen asks for it and supplies a non-empty
            // status.
            if (isRefresh && !TextUtils.isEmpty(status)) {
                //刷新列表
                httpRefreshStatus(status);
            }
        }
    }

    /**
     * 更新点击项的状态并刷新该项
     *
     * @param status
     */
    private void httpRefreshStatus(String status) {
        LogUtil.e(TAG, "返回刷新" + mPosition);
        // Sets the new status on the stored item and redraws only that row, so the holder
        // recolours it without a reload.
        DoingsHistoryInfo.ObjsBean obj = (DoingsHistoryInfo.ObjsBean) adapter.getItem(mPosition);
        obj.status = status;
        adapter.notifyItemChanged(mPosition);
    }
}
