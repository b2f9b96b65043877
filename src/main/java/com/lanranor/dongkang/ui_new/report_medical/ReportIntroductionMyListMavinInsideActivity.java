/*
 * Lists the signed-in user's services from mavinHealthServiceList, optionally filtered by a
 * processType string from the launching intent, and opens ServiceProcessActivity for a tapped row.
 * onCreate sets the layout, then initView wires the EasyRecyclerView adapter, refresh and
 * load-more to this activity and starts the first refresh, and initListener makes the back area
 * close it. onRefresh and onLoadMore wait 500 ms, check the network, set currentPage and call
 * getData, which merges each reply into both the adapter and dataList. The page counters, the
 * first flag and dataList are shared by these calls, and dataList must match the adapter row for
 * row because clicks index it.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info_new.ReportIntroductionMyListMavinInsideInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportIntroductionMyListMavinInsideActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    RecyclerArrayAdapter adapter;
    private EasyRecyclerView recyclerView;
    /**
     * currentPage is the 1-based page last requested; totalPage comes from the latest good reply
     * and bounds paging in getData.
     */
    int currentPage = 1;
    int totalPage = 1;
    private long uid = 0;
    private NetworkStateUtil net;
    private Handler handler = new Handler();
    private LoadingDialog loading;
    /**
     * Limits the blocking dialog to the initial load and to retries made before any reply has
     * succeeded.
     */
    private boolean first = true;
    /**
     * Row-for-row copy of the adapter contents; onItemClick reads it by position, so getData
     * always clears and extends both together.
     */
    List<ReportIntroductionMyListMavinInsideInfo.ObjsBean> dataList = new ArrayList<>();
    /**
     * Read once in initView; null or empty means getData sends no filter.
     */
    String processType;
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_introduction_my_list);
        // initView has to run before initListener, because it is what looks up rl_fanhui.
        initView();
        initListener();
    }

    private void initView() {
        TAG = "专家服务单项列表页 列表";
        // An absent extra gives null, which getData treats as no filter.
        processType = getIntent().getStringExtra("processType") ;
        loading = LoadingDialog.getLoading(this);
        loading.setFinish(false);

        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();

        recyclerView = $(R.id.recyclerView);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("我的服务");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // The adapter shows the list's progress view until rows arrive; each row is bound by
        // ReportIntroductionMyListMavinInsideHolder.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ReportIntroductionMyListMavinInsideHolder(parent, ReportIntroductionMyListMavinInsideActivity.this);
            }

        });
        // Tapping the no-more footer calls resumeMore, so load-more can fire again on a
        // later scroll.
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });

        // This activity receives onLoadMore when the user scrolls to the more footer.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Valid only while dataList matches the adapter, which getData maintains.
                ReportIntroductionMyListMavinInsideInfo.ObjsBean bean = dataList.get(position);
                LogUtil.e(TAG, position + "");
                goActivity(bean.hlid);

            }
        });



        // The error footer appears after pauseMore; tapping it calls resumeMore so load-more can
        // try again.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        recyclerView.setRefreshListener(this);
        // Initial load; further refreshes come from the swipe gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Deferred by 500 ms on the handler; onDestroy removes any still-pending runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offline: paging pauses, the spinner stops, and currentPage keeps its value.
                if (!net.isNetworkConnected(ReportIntroductionMyListMavinInsideActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Restarting at page 1 makes getData replace the list rather than append to it.
                currentPage = 1;
                getData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(ReportIntroductionMyListMavinInsideActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // Advance before fetching; getData's bound check or onError rolls the page back.
                currentPage += 1;
                getData();
            }
        }, 500);
    }

    public void getData() {

        if (first) {
            loading.show();
        }
        Map<String, Object> parms = new HashMap<>();
        parms.put("uid", uid);
        parms.put("currentPage", currentPage);
        // The filter is added only when non-empty, so an unfiltered launch posts just uid and
        // currentPage.
        if(!TextUtils.isEmpty(processType)){
            parms.put("processType", processType);
        }
        // Example: with totalPage 2, a load-more to page 3 rolls back to 2, sends no request and
        // gives the adapter a null batch. A totalPage of 0 disables this check.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage -= 1;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
            return;
        }

        String url = "https://api.health-service.example/json/mavinHealthServiceList.htm";
        LogUtil.e(TAG, url);
        HttpUtil.post(this, url, parms, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG, json);
                ReportIntroductionMyListMavinInsideInfo result = JsonUtil.parseJsonToBean(json, ReportIntroductionMyListMavinInsideInfo.class);
                // Only a parsed reply whose first body entry carries objs updates the lists;
                // anything else just stops the spinner.
                if (result != null && result.body.get(0).objs != null) {
                    recyclerView.setRefreshing(false);
                    totalPage = result.body.get(0).totalPage;
                    // Page 1 replaces both lists; later pages append, and an empty later page
                    // gives the adapter a null batch instead.
                    if (currentPage == 1) {
                        adapter.clear();
                        dataList.clear();

                        dataList.addAll(result.body.get(0).objs);
                        adapter.addAll(result.body.get(0).objs);

                    } else {
                        if (result.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            dataList.addAll(result.body.get(0).objs);
                            adapter.addAll(result.body.get(0).objs);
                        }
                    }
                } else {
                    recyclerView.setRefreshing(false);
                    LogUtil.e("Json解析失败", TAG);
                }
                // first is cleared on any success callback, even when parsing failed, but not in
                // onError.
                loading.dismiss();
                first = false;

            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("mssg", e.getMessage());
                // A failed page 3 leaves currentPage at 2, so the next load-more requests page 3
                // again; page 1 never drops lower.
                if (currentPage > 1) {
                    currentPage--;
                }
                // pauseMore switches the footer to the error view, whose tap resumes loading.
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), error);
                recyclerView.setRefreshing(false);
                loading.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels pending delayed requests so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area simply closes this activity.
                finish();
            }
        });

    }
    private void goActivity(String hlid) {
        // Rows without an hlid do not open anything.
        if (TextUtils.isEmpty(hlid)) {
            return;
        }
        Intent intent = new Intent(this, ServiceProcessActivity.class);
        intent.putExtra("hlid", hlid);
        // from=mavin marks this caller, where the list fragment passes from=user to the same
        // screen.
        intent.putExtra("from", "mavin");
        startActivity(intent);
    }


}
