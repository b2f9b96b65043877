/*
 * Shows the exchanged goods for uid as a paged list with pull-to-refresh and load-more, fetched
 * from the exchange order list endpoint with type 0. initView wires the list, its footers and the
 * click handlers, then calls onRefresh. onRefresh and onLoadMore each post a short-delayed task
 * that checks the network, sets currentPage and calls getData. getData either answers locally when
 * the page is past totalPage, or posts a request whose callback updates totalPage, dataList and
 * the adapter together. dataList mirrors the adapter's rows, so an item click can read the tapped
 * row's order_id and open the order detail screen.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info_new.ExchangeListGoodsInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的树苗兑换列表
 * 已兑换商品的Fragment
 */

public class ExchangeGoodsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    /**
     * 1-based page last requested or being requested; onLoadMore raises it before getData, and
     * getData or onError lowers it again when that page is past the end or the request fails.
     */
    private long currentPage = 1;
    /**
     * Page count from the last successful response; 0 until then, and while it is 0 getData never
     * treats a page as past the end.
     */
    private long totalPage;
    private LoadingDialog loading;
    private EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * Runs the deferred refresh and load-more tasks; onDestroyView clears whatever is still
     * queued.
     */
    private Handler handler = new Handler();
    private NetworkStateUtil net;
    View ll_null_data;
    View tv_null_go;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exchang, container, false);
    }

    @Override
    protected void initView() {
        // Creates the dialog once and reuses it if initView runs again on the same fragment
        // instance.
        if (loading == null) {
            loading = LoadingDialog.getLoading(mActivity);
        }
        net = NetworkStateUtil.instance();
        recyclerView = (EasyRecyclerView) $(R.id.recycler_view);

        ll_null_data = $(R.id.ll_null_data);
        tv_null_go = $(R.id.tv_null_go);
        tv_null_go.setOnClickListener((new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                getActivity().finish();
            }
        }));
        // Both the list and the empty-state view stay hidden until the first page response decides
        // which one to show.
        ViewUtils.showViews(View.INVISIBLE, ll_null_data, recyclerView);

        currentPage = 1;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // Leaves a 15dp gap between rows, with none after the last row.
        DividerDecoration itemDecoration = new DividerDecoration(0, DensityUtil.dp2px(App.getContext(), 15));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter holds the rows on screen; getData keeps dataList in step with it, so adapter
        // positions index dataList.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<ExchangeListGoodsInfo.ObjsBean>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ExchangGoodsHolder(parent, mActivity);

            }
        });

        // Reaching the load-more footer calls onLoadMore on this fragment.
        adapter.setMore(R.layout.em_view_more, this);
        // Clicking the no-more footer calls resumeMore, so a tap at the end asks again.
        // getData answers a page past totalPage without a request.
        adapter.setNoMore(R.layout.em_view_nomore_nulll, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        // Clicking the error footer re-arms load-more.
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
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), OrderExchangeDetailActivity.class);
                // Reads from dataList, not from the adapter; this works because getData clears and
                // appends both in the same order.
                intent.putExtra("order_id", dataList.get(position).order_id);
                startActivity(intent);
            }
        });
        // Loads page 1 as soon as the view is set up.
        onRefresh();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        // Drops any refresh or load-more task still queued, so none runs against this destroyed
        // view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The work is deferred by 5 ms; when offline it pauses load-more and stops the spinner
        // instead of sending a request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");// 判断网络
                    return;
                }
                // A refresh always restarts from page 1, which makes getData replace the list
                // instead of appending to it.
                currentPage = 1;
                getData();
            }
        }, 5);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");// 判断网络
                    return;
                }
                LogUtil.e("page", "page+1");
                // Moves to the next page before the request; getData or onError steps back if that
                // page cannot be served.
                currentPage++;
                getData();
            }
        }, 5);
    }

    /**
     * Set to false only after a successful response, so the blocking dialog appears on the first
     * load and again after a failed first load.
     */
    private boolean first = true;//是否是第一次加载数据 默认true

    public void getData() {
        if (first) {
            loading.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("uid", uid);//uid
        map.put("type", "0");//兑换物品 0商品1礼券

        LogUtil.e("=totalPage", totalPage + "");
        LogUtil.e("=currentPage==", currentPage + "");
        // Example: totalPage is 3 and load-more raised currentPage to 4; since 4 > 3, the page
        // goes back to 3 and no request is sent. While totalPage is still 0, every page is
        // requested.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage -= 1;
            LogUtil.e("没有数据了", currentPage + "");
            // Appends nothing (a null list), which answers the load-more without adding rows.
            adapter.addAll((List<ExchangeListGoodsInfo.ObjsBean>) null);
        } else {
            HttpUtil.post(getContext(), "https://api.shop.example/json/integralExchangeOrderList.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String content) {
                    LogUtil.e("兑换货", content);
                    ExchangeListGoodsInfo bansInfo = JsonUtil
                            .parseJsonToBean(content, ExchangeListGoodsInfo.class);
                    // Uses the first entry of the response body for both the rows and totalPage; a
                    // failed parse or null objs only logs, leaving the list and totalPage as they
                    // were.
                    if (bansInfo != null && bansInfo.body.get(0).objs != null) {
                        totalPage = bansInfo.body.get(0).totalPage;
                        // Page 1, from a refresh or the first load, replaces both lists and then
                        // chooses between the list and the empty-state view.
                        if (currentPage == 1) {
                            adapter.clear();
                            dataList.clear();
                            dataList.addAll(bansInfo.body.get(0).objs);
                            adapter.addAll(bansInfo.body.get(0).objs);

                            if (dataList.size() == 0) {
                                ViewUtils.showViews(View.INVISIBLE, recyclerView);
                                ViewUtils.showViews(View.VISIBLE, ll_null_data);
                            } else {
                                ViewUtils.showViews(View.VISIBLE, recyclerView);
                                ViewUtils.showViews(View.INVISIBLE, ll_null_data);
                            }

                        } else {

                            // An empty later page appends nothing, the same answer given for a
                            // page past totalPage.
                            if (bansInfo.body.get(0).objs.size() == 0) {
                                adapter.addAll((List<ExchangeListGoodsInfo.ObjsBean>) null);
                            } else {
                                dataList.addAll(bansInfo.body.get(0).objs);
                                adapter.addAll(bansInfo.body.get(0).objs);
                            }
                        }

                    } else {
                        LogUtil.e("Json解析失败", "兑换货");
                    }
                    // Runs after every parse outcome, so the dialog closes and first becomes false
                    // even when the JSON was unusable.
                    loading.dismiss();
                    first = false;
                }


                @Override
                public void onError(Exception e, String error) {
                    LogUtil.e("mssg", e.getMessage());
                    ToastUtil.showToast(App.getContext(), error);
                    // Undoes the step a failed load-more made, so the next attempt asks for the
                    // same page; e.g. page 2 fails, currentPage returns to 1, and the next
                    // onLoadMore asks for 2 again. A failed page 1 stays at 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.pauseMore();
                    // A failed request also stops the spinner and the dialog. The list and first
                    // are left unchanged.
                    recyclerView.setRefreshing(false);
                    loading.dismiss();
                }
            });
        }
    }
    /**
     * Holds the same rows as the adapter in the same order; onItemClick indexes into it by adapter
     * position.
     */
    List<ExchangeListGoodsInfo.ObjsBean> dataList = new ArrayList<>();
}
