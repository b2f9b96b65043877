/*
 * Shows a paged, pull-to-refresh list of the logged-in user's orders fetched with
 * order_status=order_pay. Refresh and load-more each wait 500 ms, check the network, reset or
 * advance currentPage and call getData. getData also fires setNum, which pushes order counts to
 * MyOrderActivity. The response handler replaces the list for page 1 and appends for later pages,
 * while failures go through pageFailed to roll back the page number. initView must run first,
 * since it creates net, adapter, recyclerView and loading, and it starts the first refresh.
 */
package com.lanranor.dongkang.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.GetmineInfo;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.ui.adapter.holder.WaitSendHolder;
import com.lanranor.dongkang.ui.order.MyOrderActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WaitSendFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private EasyRecyclerView recyclerView;
    private LoadingDialog loading;
    /**
     * Shared by the refresh, load-more and response callbacks; it holds the rows and the more,
     * no-more and error footers.
     */
    RecyclerArrayAdapter adapter;
    private WaitPayInfo waitPayInfo;
    /**
     * 1-based page of the latest request; it is changed before the request is sent and rolled back
     * if that request fails.
     */
    private long currentPage = 1;
    /**
     * Stays 0 until a response succeeds, and while it is 0 getData skips its end-of-data check.
     */
    private long totalPage;
    /**
     * 0 means no logged-in user; setNum then shows a login toast and sends nothing.
     */
    private long uid = 0;
    private NetworkStateUtil net;
    /**
     * Delays refresh and load-more work by 500 ms.
     */
    private Handler handler = new Handler();
    /**
     * Kept in step with the adapter: cleared and refilled on page 1, appended on later pages.
     */
    List<WaitPayInfo.ObjsBean> orderList = new ArrayList<>();
    /**
     * Decides whether getData shows the loading dialog; a successful response sets it to false.
     */
    private boolean first = false;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wait_pay, container, false);
    }

    @Override
    public void onRefresh() {
        // Both branches of the delayed run need net, adapter and recyclerView, so this must not
        // run before initView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, the load-more footer is paused and the spinner stopped, so nothing
                // is requested.
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Page 1 makes the response handler clear the list instead of appending to it.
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
                // Advanced before the request; if it fails, pageFailed moves it back, e.g. 2 → 3 →
                // 2.
                currentPage++;
                getData();
            }
        }, 500);
    }

    @Override
    protected void initView() {
        // Reuses an existing dialog if initView runs again.
        if (loading == null) {
            loading = LoadingDialog.getLoading(mActivity);
        }
        net = NetworkStateUtil.instance();
        // The uid is read only here, so request URLs keep this value until initView runs again.
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) $(R.id.recycler_order_wait_pay);
        currentPage = 1;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // 8 dp gaps in a light grey, with none drawn after the last row.
        DividerDecoration divider = new DividerDecoration(OtherUtils.getColor(R.color.char_color_f5f5f5), DensityUtil.dp2px(App.getContext(), 8));
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);
        adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new WaitSendHolder(parent, mActivity);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // Registers this fragment so that onLoadMore runs when the list reaches its more footer.
        adapter.setMore(R.layout.em_view_more, this);
        // The error and no-more views resume load-more only when tapped.
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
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
        // A pull-to-refresh gesture calls onRefresh, which restarts from page 1.
        recyclerView.setRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling stops, all rows are redrawn after 500 ms.
                if (newState == recyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 500);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Starts the first load, which runs 500 ms later.
        onRefresh();
    }

    @Override
    protected void initData() {
    }


    public void getData() {
        if (first) {
            loading.show();
        }
        String url = "https://api.shop.example/json/buyer/orderV2.htm?order_status=order_pay&uid=" + uid + "&currentPage=" + currentPage;
        LogUtil.e("一批已付款url", url);
        // The count request runs on every page request and does not depend on this page's result.
        setNum();
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", currentPage + "");
        // Uses totalPage from the previous response. Example: totalPage 3 and currentPage 4 sends
        // currentPage back to 3, passes null so no rows are added, and sends no request.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage = currentPage - 1;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
            return;
        }
        // Fixes the page this request is for, so the callbacks can detect stale replies and roll
        // back the correct page.
        final long requestPage = currentPage;
        HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("已付款", json);
                // A response for a page that is no longer the current one is ignored.
                if (requestPage != currentPage) {
                    return;
                }
                waitPayInfo = JsonUtil.parseJsonToBean(json, WaitPayInfo.class);
                // Only the first body entry is read, and a missing or empty body is treated like
                // a parse failure.
                if (waitPayInfo != null && waitPayInfo.body != null && !waitPayInfo.body.isEmpty() && waitPayInfo.body.get(0).objs != null) {
                    // Refreshed on each good response, so the next getData checks against the
                    // latest total.
                    totalPage = waitPayInfo.body.get(0).totalPage;
                    // Page 1 replaces both lists; any later page appends to them.
                    if (requestPage == 1) {
                        orderList.clear();
                        adapter.clear();
                        orderList.addAll(waitPayInfo.body.get(0).objs);
                        adapter.addAll(waitPayInfo.body.get(0).objs);
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        }, 500);
                    } else {
                        // An empty later page adds no rows, the same null call used for the
                        // end-of-data case.
                        if (waitPayInfo.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            }, 500);
                        } else {
                            orderList.addAll(waitPayInfo.body.get(0).objs);
                            adapter.addAll(waitPayInfo.body.get(0).objs);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            }, 500);
                        }
                    }
                } else {
                    LogUtil.e("Json解析失败", "已付款");
                    pageFailed(requestPage);
                }
                // Reached after both the good and the bad parse paths, so the dialog is closed
                // either way.
                loading.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String json) {
                LogUtil.e("mssg", e.getMessage());
                // The toast shows the raw text passed to onError.
                ToastUtil.showToast(App.getContext(), json);
                // A failed load-more puts the page number back to the last shown page.
                pageFailed(requestPage);
                loading.dismiss();
            }
        });
    }

    /** Stops the refresh; a later page that failed is rolled back so tapping the error footer asks for it again. */
    private void pageFailed(long requestPage) {
        recyclerView.setRefreshing(false);
        // Rolls back only pages above 1, and only if no newer request has changed currentPage.
        // Example: requestPage 3 with currentPage 3 gives 2, while a failed page 1 stays 1.
        if (requestPage > 1 && requestPage == currentPage) {
            currentPage--;
        }
        adapter.pauseMore();
    }


    public void setNum() {
        // Without a login it shows a toast and returns, and getData still goes on with its own
        // request.
        if (uid == 0) {
            ToastUtil.showL(App.getContext(), "请先登录");
            return;
        }
        String url = "https://api.shop.example/json/getMine.htm?uid=" + uid;
        LogUtil.e("订单数量url", url);
        HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("", json);
                GetmineInfo info = JsonUtil.parseJsonToBean(json, GetmineInfo.class);
                if (info == null) {
                    LogUtil.e("Json解释出错", "订单数量");
                } else {
                    LogUtil.e("订单数量", "显示");
                    // Assumes the fragment's context is MyOrderActivity; a null context, as when
                    // detached, skips the update.
                    MyOrderActivity activity = (MyOrderActivity) getContext();
                    if (activity==null)return;
                    activity.setNum(info);
                }
            }

            @Override
            public void onError(Exception e, String json) {

            }
        });
    }

}
