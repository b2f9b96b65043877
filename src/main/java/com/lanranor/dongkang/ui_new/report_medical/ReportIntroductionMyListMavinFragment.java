/*
 * Shows the signed-in user's paged list from userHealthLogList and opens ServiceProcessActivity
 * for a tapped entry. initView builds the EasyRecyclerView adapter, wires pull-to-refresh and
 * load-more to this fragment, then starts the first refresh. onRefresh and onLoadMore each wait
 * 500 ms, check the network, set currentPage and call getData, which posts uid and currentPage and
 * merges the reply into both the adapter and dataList. currentPage, totalPage and first are shared
 * by these calls, and dataList has to stay in step with the adapter because item clicks read
 * dataList by position.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.fragment.BaseFragment;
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

public class ReportIntroductionMyListMavinFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    RecyclerArrayAdapter adapter;
    private EasyRecyclerView recyclerView;
    /**
     * currentPage is the 1-based page last requested; totalPage is the page count from the last
     * good reply, and getData compares the two to stop paging.
     */
    int currentPage = 1;
    int totalPage = 1;
    private long uid = 0;
    private NetworkStateUtil net;
    private Handler handler = new Handler();
    private LoadingDialog loading;
    /**
     * True until the first successful reply, so the blocking loading dialog shows for the initial
     * load and again on retries while nothing has succeeded yet.
     */
    private boolean first = true;
    /**
     * Mirrors the adapter's rows in the same order; getData pairs every adapter clear or addAll
     * with the same change here, which the click handler relies on.
     */
    List<ReportIntroductionMyListInfo.ObjsBean> dataList = new ArrayList<>();

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_introduction_my_list_mavin, container, false);
    }

    @Override
    protected void initView() {
        TAG = "我的体检报告服务 列表";

        loading = LoadingDialog.getLoading(getActivity());
        loading.setFinish(false);

        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();

        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // setAdapterWithProgress shows the list's progress view until the first rows arrive; each
        // row is built by ReportIntroductionMyListHolder.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ReportIntroductionMyListHolder(parent, getActivity());
            }

        });
        // Tapping the no-more footer calls resumeMore, which puts load-more back in
        // play for the next scroll.
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes dataList, which only works because getData fills it in step
                // with the adapter.
                ReportIntroductionMyListInfo.ObjsBean bean = dataList.get(position);
                LogUtil.e(TAG, position + "");
                goActivity(bean.hlid);

            }
        });

        // Registers this fragment as the load-more listener, so reaching the more footer calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);

        // The error footer appears after pauseMore; tapping it calls resumeMore so load-more can
        // retry.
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
        // First load; later refreshes come from the swipe gesture through setRefreshListener.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The request runs 500 ms later on the handler, whose pending callbacks onDestroy cancels.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offline: loading is paused, the swipe spinner stops, and currentPage is left
                // untouched.
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // A refresh always restarts at page 1, which makes getData's success branch
                // replace the list instead of appending.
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
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // Advance first; getData's bound check or onError steps back if the page is past
                // totalPage or the request fails.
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
        // Example: totalPage 3 and a load-more raising currentPage to 4 gives 4 > 3, so
        // currentPage returns to 3, no request is sent and the adapter gets a null batch instead
        // of rows. A totalPage of 0 skips this check and the request goes out.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage -= 1;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
            return;
        }

        String url = "https://api.health-service.example/json/userHealthLogList.htm";
        LogUtil.e(TAG, url);
        HttpUtil.post(getContext(), url, parms, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG, json);
                ReportIntroductionMyListInfo result = JsonUtil.parseJsonToBean(json, ReportIntroductionMyListInfo.class);
                // A reply counts only when it parses and its first body entry has an objs list;
                // otherwise only the spinner stops and both lists stay as they were.
                if (result != null && result.body.get(0).objs != null) {
                    recyclerView.setRefreshing(false);
                    // Taken from every good reply, so the next bound check uses the server's
                    // latest page count.
                    totalPage = result.body.get(0).totalPage;
                    // Page 1 replaces both lists; later pages append, and an empty later page
                    // hands the adapter a null batch rather than appending nothing.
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
                // Runs on every success callback, parsed or not; first stays true after onError.
                loading.dismiss();
                first = false;

            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("mssg", e.getMessage());
                // Step back so the next load-more asks for the same page again: a failed page 4
                // leaves currentPage at 3, while a failure on page 1 keeps it at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), error);
                recyclerView.setRefreshing(false);
                loading.dismiss();
            }
        });
    }

    private void goActivity(String hlid) {
        // Entries without an hlid are not opened.
        if (TextUtils.isEmpty(hlid)) {
            return;
        }
        Intent intent = new Intent(getContext(), ServiceProcessActivity.class);
        intent.putExtra("hlid", hlid);
        // from=user tags this caller; the inside activity opens the same screen with from=mavin.
        intent.putExtra("from", "user");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed refresh or load-more so it cannot run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }
}
