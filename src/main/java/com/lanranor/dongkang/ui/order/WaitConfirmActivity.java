/*
 * Lists the user's orders whose status is order_shipping, page by page, with pull-to-refresh and
 * load-more on scroll. Both listeners wait 500 ms, check connectivity, set currentPage and call
 * getData. getData triggers setNum to update the counts shown by the parent OrderActivity. It
 * refuses pages beyond totalPage, and otherwise requests the page, replacing the list for page 1
 * and appending for later pages. The callbacks share currentPage, totalPage and first, and
 * pageFailed steps currentPage back after a later page fails.
 */
package com.lanranor.dongkang.ui.order;

import android.graphics.Color;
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
import com.lanranor.dongkang.ui.adapter.holder.WaitConfirmHolder;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WaitConfirmActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private NetworkStateUtil net;
    private EasyRecyclerView recyclerView;
    /**
     * Next page to fetch, starting at 1; raised by onLoadMore, reset by onRefresh, lowered by the
     * last-page guard and by pageFailed.
     */
    private long currentPage = 1;
    /**
     * Set in initView; a value of 0 stops setNum at a login toast, but the list URL is still built
     * with uid=0.
     */
    private long uid = 0;
    private LoadingDialog loading;
    /**
     * Its runnables run on the UI thread it was created on; onDestroy empties its queue.
     */
    private Handler handler = new Handler();
    /**
     * Kept in step with the adapter: page 1 clears and refills it, later pages append to it.
     */
    List<WaitPayInfo.ObjsBean> orderList = new ArrayList<>();
    RecyclerArrayAdapter adapter;
    /**
     * Controls the loading dialog until one response succeeds; an error keeps it true, so the next
     * try shows the dialog again.
     */
    private boolean first = true;
    private WaitPayInfo waitPayInfo;
    /**
     * 0 before any parsed response, so the guard in getData cannot stop the first request.
     */
    private long totalPage;

    /**
     * The loading dialog must exist before initView, whose final refresh leads to getData showing
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        setContentView(R.layout.activity_wait_pay);
        initView();
    }

    /**
     * After 500 ms reloads from page 1; offline it only stops the spinner, pauses paging and shows
     * a toast.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(WaitConfirmActivity.this)) {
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

    /**
     * Offline, currentPage is left as is, so a retry requests the same page.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(WaitConfirmActivity.this)) {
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

    /**
     * Example: totalPage 2 and currentPage 2; load-more makes it 3, 3 > 2 here, so it returns to 2
     * and shows the end of the list without a request.
     */
    public void getData() {
        if (first) {
            loading.show();
        }
        String url = "https://api.shop.example/json/buyer/orderV2.htm?" + "order_status=order_shipping&uid=" + uid + "&currentPage=" + currentPage;
        LogUtil.e("一批待收货url", url);
        // Order counts are requested on each call, even when the guard below sends no list
        // request.
        setNum();
        LogUtil.e("totalPage", totalPage+"");
        LogUtil.e("page", currentPage+"");
        // Past the last page: step back and show the "no more" footer
        if (currentPage>totalPage&&totalPage!=0){
            currentPage--;
            LogUtil.e("没有数据了", currentPage+"");
            adapter.addAll((Collection) null);
            return;
        }
        // The page this request belongs to; a refresh that resets currentPage to 1 while page 4
        // loads makes page 4's reply compare 4 != 1.
        final long requestPage = currentPage;
        HttpUtil.post(WaitConfirmActivity.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                LogUtil.e("待收货", response);
                // A response for a page that is no longer the current one is ignored.
                if (requestPage != currentPage) {
                    return;
                }
                waitPayInfo = JsonUtil.parseJsonToBean(response, WaitPayInfo.class);
                // Only the first body entry is read. A null parse result, an empty body or null objs
                // leaves the list unchanged, stops the loading indicators and dismisses the dialog.
                if (waitPayInfo != null && waitPayInfo.body != null && !waitPayInfo.body.isEmpty() && waitPayInfo.body.get(0).objs != null) {
                    // Refreshed on each successful reply, so later guard checks use the latest
                    // count.
                    totalPage = waitPayInfo.body.get(0).totalPage;
                    // Replacing both lists on page 1 drops every page loaded before a refresh.
                    if (currentPage == 1) {
                        orderList.clear();
                        adapter.clear();
                        orderList.addAll(waitPayInfo.body.get(0).objs);
                        adapter.addAll(waitPayInfo.body.get(0).objs);
                    } else {
                        // A later page with no items marks the end instead of adding nothing.
                        if (waitPayInfo.body.get(0).objs.size()==0){
                            adapter.addAll((Collection) null);
                        }else {
                            orderList.addAll(waitPayInfo.body.get(0).objs);
                            adapter.addAll(waitPayInfo.body.get(0).objs);
                        }
                    }
                } else {
                    LogUtil.e("Json解析失败", "待收货");
                    pageFailed(requestPage);
                }
                // Reached after success and after the parse-failure branch; the stale-reply return
                // above is the only path that skips it.
                loading.dismiss();
                first = false;
            }

            // Network errors go through the same rollback as unreadable replies, and first is not
            // cleared.
            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("mssg", error.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                pageFailed(requestPage);
                loading.dismiss();
            }
        });
    }

    /** Stops the refresh; a later page that failed is rolled back so tapping the error footer asks for it again. */
    private void pageFailed(long requestPage) {
        recyclerView.setRefreshing(false);
        // Example: page 3 fails with currentPage still 3, so currentPage drops to 2 and tapping
        // the error footer leads to page 3 being requested again; a failed page 1 just stops the
        // spinner.
        if (requestPage > 1 && requestPage == currentPage) {
            currentPage--;
            adapter.pauseMore();
        }
    }

    /**
     * net, uid and the adapter are assigned before the closing onRefresh because the posted
     * runnable and getData use them.
     */
    private void initView() {
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = $(R.id.recyclerview);
        currentPage = 1;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Transparent 20 dp spacing converted to pixels for this display, not drawn below the last
        // item.
        DividerDecoration itemDecoration = new DividerDecoration(Color.TRANSPARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new RecyclerArrayAdapter<WaitPayInfo.ObjsBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new WaitConfirmHolder(parent, WaitConfirmActivity.this);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // The more footer triggers onLoadMore; tapping the no-more or error footer calls
        // resumeMore.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // Tapping the no-more footer lets the user retry paging.
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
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
        // The first load takes the same 500 ms path as a pull-to-refresh.
        onRefresh();
    }

    /**
     * Requests the order counts for uid and passes the parsed GetmineInfo to the parent
     * OrderActivity via getParent(). A failed parse is only logged, and network errors are
     * ignored.
     */
    public void setNum() {
        if (uid == 0) {
            ToastUtil.showL(this, "请先登录");
        } else {
            String url = "https://api.shop.example/json/getMine.htm?" + "uid=" + uid;
            LogUtil.e("订单数量url", url);
            HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.e("", response);
                    GetmineInfo getmineInfo = JsonUtil.parseJsonToBean(response, GetmineInfo.class);
                    if (getmineInfo == null) {
                        LogUtil.e("Json解释出错", "订单数量");
                    } else {
                        LogUtil.e("订单数量", "显示");
                        ((OrderActivity) getParent()).setNum(getmineInfo);
                    }
                }

                @Override
                public void onError(Exception e, String msg) {

                }
            });
        }
    }

    /**
     * Removes pending runnables so no refresh or load-more runs after destruction.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
