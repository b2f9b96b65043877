/*
 * Shows a paged, pull-to-refresh list of items fetched by HTTP POST, and opens a detail screen
 * when an item is tapped. Refresh and load-more each post a short delayed task that checks
 * connectivity, sets currentPage and calls getData. getData posts the page number, then replaces
 * the list when the page is 1 or appends to it otherwise. currentPage and totalPage are shared by
 * these paths: totalPage comes from each successful reply and caps later load-more requests, and
 * the error paths step currentPage back so the same page is asked for again.
 */
package com.lanranor.dongkang.ui_new.round_table;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info_new.RoundTableListInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RoundTableListActiity extends BaseActivity implements  SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener{
  private NetworkStateUtil net;
    private EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * 1-based page number sent as "currentPage"; load-more raises it before the request, and the
     * error paths lower it again.
     */
    int currentPage = 1;
    /**
     * Page count from the latest successful reply; while it is 0, getData does not cap currentPage
     * at all.
     */
    int totalPage = 1;
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    private long uid = 0;
    private Handler handler = new Handler();
    /**
     * Stays true until the first successful reply, so the loading dialog shows only for requests
     * before then; an error reply leaves it true.
     */
    private boolean first = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiity_round_table_list);
        initView();
        initListener();

    }

    private void initView() {
        TAG = "大咖示范课";
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = $(R.id.recycler_view);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter(RoundTableListActiity.this) {
            @Override
            public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new RoundTableListHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter is raw, so the item is cast to DataBean here, and its cid is passed
                // to RoundTableActivity as the "cid" extra.
                RoundTableListInfo.DataBean info = (RoundTableListInfo.DataBean) adapter.getItem(position);
                LogUtil.e(TAG, position + "");
                Intent intent = new Intent(RoundTableListActiity.this, RoundTableActivity.class);
                intent.putExtra("cid", info.cid);
                startActivity(intent);
            }
        });

        // Tapping the error view resumes load-more, so the failed page can be requested again.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        // Makes the adapter call this activity's onLoadMore when the list reaches the more view.
        adapter.setMore(R.layout.em_view_more, this);
        recyclerView.setRefreshListener(this);
        // Loads page 1 as soon as the view is set up, without waiting for a pull gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The check and the request run on the main-thread handler 5 ms later; onDestroy removes
        // any of these tasks still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(RoundTableListActiity.this)) {
                    // With no network the spinner is stopped, load-more is paused and no request
                    // is made, so currentPage keeps its value.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // A refresh always restarts from page 1, which getData treats as a replace
                    // rather than an append.
                    currentPage = 1;
                    getData();
                }
            }
        }, 5);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(RoundTableListActiity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    currentPage += 1;
                    getData();
                }
            }
        }, 5);
    }

    public void getData() {
        if (first) {
            loadingDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        // Example: with totalPage 3, load-more raises currentPage to 4; it is stepped back to 3,
        // no request is sent, and the adapter is given a null collection instead of a new page.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage = currentPage - 1;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
            return;
        }
        LogUtil.e(TAG, "https://api.roundtable.example/json/caseList.htm");
        HttpUtil.post(this, "https://api.roundtable.example/json/caseList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG, json);
                RoundTableListInfo info = JsonUtil.parseJsonToBean(json, RoundTableListInfo.class);
                // A reply counts only if body has a first element with non-null data; otherwise
                // only the spinner stops, and the list and currentPage are left as they were.
                if (info == null || info.body == null || info.body.isEmpty() || info.body.get(0).data == null) {
                    recyclerView.setRefreshing(false);
                    LogUtil.e("Json解析失败", TAG);
                } else {

                    recyclerView.setRefreshing(false);
                    totalPage = info.body.get(0).totalPage;

                    // Page 1 clears the list first, so a refresh does not duplicate rows; later
                    // pages append, and an empty page is handed on as null, as in the
                    // past-the-last-page case.
                    if (currentPage == 1) {
                        adapter.clear();
                        adapter.addAll(info.body.get(0).data);
                    } else {
                        if (info.body.get(0).data.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(info.body.get(0).data);
                        }

                    }
                }

                // Runs after both branches above, so the dialog is closed even when parsing
                // failed.
                loadingDialog.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String eJson) {

                LogUtil.e(TAG, e.getMessage());
                // Rolling back keeps the next load-more on the page that failed; page 1 is never
                // lowered below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), eJson);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed tasks so they cannot touch the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
