/*
 * Shows the health report services for the uid from LoginBusiness as a paged list with
 * pull-to-refresh and load-more. Refresh and load-more each wait 500 ms, check the network, set
 * currentPage and call getData. getData posts uid and currentPage, then either replaces the list
 * for page 1 or appends a later page. dataList mirrors the adapter's rows, so a clicked position
 * can be read back and its hlid opened in ServiceProcessActivity. currentPage and totalPage are
 * shared between these callbacks and the response handlers, and onDestroy drops any delayed runs
 * still pending.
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
import com.lanranor.dongkang.info_new.ReportIntroductionMyListInfo;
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

public class ReportIntroductionMyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private LoadingDialog loading;
    private NetworkStateUtil net;
    private EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * currentPage is the page being requested or last loaded. totalPage comes from the last
     * successful response and starts at 1, so the first request passes the past-the-end check in
     * getData.
     */
    int currentPage = 1, totalPage = 1;
    private long uid = 0;
    private Handler handler = new Handler();
    /**
     * Stays true until a response reaches onSuccess, so the loading dialog shows for the first
     * load and again for any retry that follows only errors.
     */
    private boolean first = true;
    RelativeLayout rl_fanhui;
    /**
     * Kept in step with the adapter: both are cleared and filled together, so an adapter position
     * indexes the same bean here.
     */
    List<ReportIntroductionMyListInfo.ObjsBean> dataList = new ArrayList<>();
    TextView tv_Overall_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_introduction_my_list);
        initView();
        initListener();
    }

    private void initView() {
        TAG = "我的体检报告服务 列表";
        loading = LoadingDialog.getLoading(this);
        loading.setFinish(false);
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();

        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("我的服务");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ReportIntroductionMyListHolder(parent, ReportIntroductionMyListActivity.this);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // The no-more footer and the error footer call resumeMore only when clicked.
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });

        // Reaching the more footer calls onLoadMore on this activity.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ReportIntroductionMyListInfo.ObjsBean bean = dataList.get(position);
                LogUtil.e(TAG, "" + position);
                goActivity(bean.hlid);
            }
        });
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
        // The first load goes through the same delayed, network-checked path as a pull.
        onRefresh();
    }

    @Override
    public void onRefresh() {

        // Runs after 500 ms on the main thread. When offline it stops the spinner and pauses
        // load-more, and the page number is left as it was.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(ReportIntroductionMyListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // A refresh always restarts from page 1, which makes the success handler replace
                // both lists instead of appending.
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
                if (!net.isNetworkConnected(ReportIntroductionMyListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // The page is raised before the request, and getData or onError step it back when
                // the page is past the end or the request fails. Example: with totalPage 3 and
                // page 3 loaded, this makes 4, getData sees 4 > 3 and resets to 3.
                currentPage = currentPage + 1;
                getData();
            }
        }, 500);

    }

    public void getData() {
        if (first) {
            loading.show();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("currentPage", currentPage);
        // past the last page: step back and let the adapter show "no more"
        if (currentPage > totalPage && totalPage != 0) {
            currentPage = currentPage - 1;
            LogUtil.e("没有数据了", "" + currentPage);
            adapter.addAll((Collection) null);
            return;
        }
        LogUtil.e(TAG, "https://api.health.example/json/userHealthLogList.htm");
        HttpUtil.post(this, "https://api.health.example/json/userHealthLogList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e(TAG,response);

                ReportIntroductionMyListInfo info = JsonUtil.parseJsonToBean(response, ReportIntroductionMyListInfo.class);
                // A null parse result or a null objs list only stops the refresh spinner, and both
                // lists keep their rows.
                if (info != null && info.body.get(0).objs != null) {
                    recyclerView.setRefreshing(false);

                    // totalPage is taken from every successful page, so the guard in getData uses
                    // the latest count.
                    totalPage = info.body.get(0).totalPage;
                    // Page 1 replaces both lists. A later page appends, and an empty later page
                    // goes to addAll with null instead of adding rows.
                    if (currentPage == 1) {
                        adapter.clear();
                        dataList.clear();
                        dataList.addAll(info.body.get(0).objs);
                        adapter.addAll(info.body.get(0).objs);
                    } else {
                        if (info.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            dataList.addAll(info.body.get(0).objs);
                            adapter.addAll(info.body.get(0).objs);
                        }
                    }
                } else {
                    recyclerView.setRefreshing(false);
                    LogUtil.e("Json解析失败", TAG);
                }
                // Reached after both parse outcomes, so even an unparsable reply ends the
                // first-load state.
                loading.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String message) {
                // A failed request steps a raised currentPage back and pauses load-more. Both lists
                // stay unchanged.
                LogUtil.e("mssg", e.getMessage());
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), message);
                recyclerView.setRefreshing(false);
                loading.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes any pending 500 ms runs, so none of them calls getData after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //服务详情
    private void goActivity(String hlid) {
        // Rows with a null or empty hlid are not opened.
        if(TextUtils.isEmpty(hlid)){
            return;
        }
        Intent intent = new Intent(this, ServiceProcessActivity.class);
        intent.putExtra("hlid", hlid);
        startActivity(intent);
    }
}
