/*
 * Lists the signed-in user's paid orders page by page, with pull-to-refresh and
 * scroll-to-load-more. The query goes out as a parameter map rather than in the URL. initView sets
 * up the list and triggers onRefresh. onRefresh and onLoadMore wait 500 ms, check the network and
 * adjust currentPage before getData, which also refreshes the order counts through setNum. Page 1
 * replaces the list, later pages append to it, and pageFailed undoes the page step when a later
 * page fails. No event subscription is made here.
 */
package com.lanranor.dongkang.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.GetmineInfo;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.ui.adapter.holder.WaitSendHolder;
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

/**
 * 类名：待发货
 *
 */
public class WaitSendActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * 1-based page of the next or in-flight request. It is reset to 1 by onRefresh and raised by
     * onLoadMore, and it is lowered again when a page is past the end or fails.
     */
    private long currentPage = 1;
    /**
     * Page count from the most recent good reply. While it is still 0, getData does not treat any
     * page as past the end.
     */
    private long totalPage;
    private NetworkStateUtil net;
    /**
     * Set once in initView from LoginBusiness. A value of 0 makes setNum show the sign-in toast
     * and skip the counts request.
     */
    private long uid = 0L;
    /**
     * Holds the 500 ms delayed tasks; onDestroy removes them.
     */
    private Handler handler = new Handler();
    private WaitPayInfo waitPayInfo;
    /**
     * Updated in the same steps as the adapter, so both hold the same orders.
     */
    List<WaitPayInfo.ObjsBean> orderList = new ArrayList<>();
    private LoadingDialog loading;
    /**
     * Controls whether getData shows the loading dialog. It is set false only after a successful
     * reply.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is obtained before the layout is set; getData is the first to show it.
        if (loading == null) {
            loading = LoadingDialog.getLoading(WaitSendActivity.this);
        }
        setContentView(R.layout.activity_wait_pay);
        initView();
    }

    @Override
    public void onRefresh() {
        // After 500 ms, either stop the spinner and pause load-more when offline, or restart from
        // page 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(WaitSendActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    currentPage = 1;
                    getData();
                }

            }

        }, 500);
    }

    @Override
    public void onLoadMore() {
        // The page number goes up only when the network is available, so an offline try leaves
        // currentPage as it was.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(WaitSendActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    currentPage++;
                    getData();
                }
            }
        }, 500);
    }

    public void getData() {
        if (first) {
            loading.show();
        }
        String url = "https://api.shop.example/json/buyer/orderV2.htm";
        LogUtil.e("一批已付款url",url);
        // The counts are asked for on every getData call, including calls that stop at the
        // past-the-end check below.
        setNum();
        LogUtil.e("totalPage", "" + totalPage);
        LogUtil.e("page", "" + currentPage);
        // The parameters carry the paid-order state, the uid and the page, so a load-more for page
        // 3 sends currentPage 3.
        Map<String, Object> params = new HashMap<>();
        params.put("order_status", "order_pay");
        params.put("uid", uid);
        params.put("currentPage", currentPage);
        // Example: totalPage 2 and currentPage 3 send no request. The page goes back to 2 and a
        // null batch is added, as for an empty later page.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", "" + currentPage);
            adapter.addAll((Collection) null);
            return;
        }
        // The page number at send time. The reply is compared with it so that a reply overtaken by
        // a newer refresh or load-more is dropped.
        final long requestPage = currentPage;
        HttpUtil.post(  this, url, params
                , new HttpUtil.OnResultListener() {

                    @Override
                    public void onSuccess(String string) {
                        LogUtil.e("已付款",string);
                        // A response for a page that is no longer the current one is ignored.
                        if (requestPage != currentPage) {
                            return;
                        }
                        waitPayInfo = JsonUtil.parseJsonToBean(string, WaitPayInfo.class);
                        // A null parse, an empty body or a null objs list in the first entry makes
                        // the page count as failed.
                        if (waitPayInfo!= null && waitPayInfo.body!= null && !waitPayInfo.body.isEmpty() && waitPayInfo.body.get(0).objs!= null) {
                            totalPage =waitPayInfo.body.get(0).totalPage;
                            // A reply for page 1 clears and refills the list, so pulling to
                            // refresh never stacks old and new rows.
                            if (currentPage == 1) {
                                orderList.clear();
                                adapter.clear();
                                orderList.addAll(waitPayInfo.body.get(0).objs);
                                adapter.addAll(waitPayInfo.body.get(0).objs);
                            } else {
                                // An empty later page adds a null batch instead of rows.
                                if (waitPayInfo.body.get(0).objs.size() == 0) {
                                    adapter.addAll((Collection) null);
                                } else {
                                    orderList.addAll(waitPayInfo.body.get(0).objs);
                                    adapter.addAll(waitPayInfo.body.get(0).objs);
                                }
                            }
                        } else {
                            LogUtil.e("Json解析失败", "已付款");
                            pageFailed(requestPage);
                        }
                        loading.dismiss();
                        first = false;
                    }

                    @Override
                    public void onError(Exception e, String s) {
                        LogUtil.e("mssg",e.getMessage());
                        ToastUtil.showToast(App.getContext(), s);
                        pageFailed(requestPage);
                        loading.dismiss();
                    }
                });
    }

    /** Stops the refresh; a later page that failed is rolled back so tapping the error footer asks for it again. */
    private void pageFailed(long requestPage) {
        recyclerView.setRefreshing(false);
        // A failure on page 1 leaves currentPage at 1, and a stale failure does not touch it.
        if (requestPage > 1 && requestPage == currentPage) {
            currentPage--;
            adapter.pauseMore();
        }
    }


    private void initView() {
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = $(R.id.recyclerView);
        currentPage = 1;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // 20 dp converted to pixels at this screen's density gives the gap between rows, with
        // color 0 and no divider after the last row.
        DividerDecoration divider = new DividerDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);
        adapter = new RecyclerArrayAdapter(this) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row holder is given this activity as well as the parent view.
                return new WaitSendHolder(parent, WaitSendActivity.this);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        //加载
        adapter.setMore(R.layout.em_view_more, this);
        //没有更多
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            // Re-enables load-more when the no-more or error footer is tapped.
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        //错误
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
        // Starts the first load through the same delayed path as a pull-to-refresh.
        onRefresh();
    }

    public void setNum() {
        // Without a signed-in user, only the toast is shown. With one, the parsed counts go to the
        // parent OrderActivity's setNum, and request errors are ignored.
        if (uid == 0) {
            ToastUtil.showL(this, "请先登录");
        } else {
            String url = "https://api.shop.example/json/getMine.htm";
            LogUtil.e("订单数量url",url);
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            HttpUtil.post(this,url, map, new HttpUtil.OnResultListener() {

                @Override
                public void onSuccess(String string) {
                    LogUtil.e("",string);
                    GetmineInfo getmineInfo = JsonUtil.parseJsonToBean(string, GetmineInfo.class);
                    if (getmineInfo == null) {
                        LogUtil.e("Json解释出错", "订单数量");
                    } else {
                        LogUtil.e("订单数量", "显示");
                        ((OrderActivity) getParent()).setNum(getmineInfo);
                    }
                }

                @Override
                public void onError(Exception e, String s) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any refresh or load-more still waiting in the handler so that it cannot run
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
