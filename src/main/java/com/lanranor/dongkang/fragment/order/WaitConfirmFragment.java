/*
 * Shows the signed-in user's orders with status "order_shipping" as a paged, pull-to-refresh list.
 * initView builds the list, its footers and listeners, then starts the first refresh. onRefresh
 * goes back to page 1 and onLoadMore moves to the next page; both wait 500 ms and check the
 * network before getData posts the request. A response is applied only if it is still for the
 * current page, and it either replaces or extends the rows. currentPage is the shared state that
 * pageFailed and the past-last-page check roll back, and an EventBus "Refresh" event reloads the
 * list and the order counts.
 */
package com.lanranor.dongkang.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lanranor.dongkang.info.EventRefresh;
import com.lanranor.dongkang.info.GetmineInfo;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.ui.adapter.holder.WaitConfirmHolder;
import com.lanranor.dongkang.ui.order.MyOrderActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WaitConfirmFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the rows on screen and owns the more, no-more and error footers; orderList keeps a
     * parallel copy of the same items.
     */
    RecyclerArrayAdapter adapter;
    private EasyRecyclerView recyclerView;
    /**
     * One-based page number. onRefresh resets it to 1 and onLoadMore increments it; it is
     * decremented when it passes totalPage or when a later page fails.
     */
    private long currentPage = 1;  //分页
    /**
     * 0 means no user is logged in, and setNum then only shows a toast.
     */
    private long uid = 0L;         //用户的id
    /**
     * Stays 0 until the first good response, so getData skips its past-last-page check before
     * then.
     */
    private long totalPage;
    private WaitPayInfo waitPayInfo;
    private Handler handler = new Handler();
    private NetworkStateUtil net;
    /**
     * Cleared and refilled for page 1 and appended to for later pages, in step with the adapter.
     */
    List<WaitPayInfo.ObjsBean> orderList = new ArrayList<>();
    private LoadingDialog loading;
    /**
     * When true, getData shows the loading dialog. Only the refresh event sets it, and a
     * successful response clears it.
     */
    private boolean first=false;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wait_pay, container, false);
    }

    @Override
    protected void initView() {
        // Must be paired with the unregister in onDestroy, because EventBus keeps a reference to
        // every registered subscriber until it is removed.
        EventBus.getDefault().register(this);

        // The dialog is created once and reused by every later getData call.
        if(loading==null){
            loading=LoadingDialog.getLoading(mActivity);
        }
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();

        recyclerView = (EasyRecyclerView) $(R.id.fwp_recy);
        currentPage = 1;
        //2.设置布局管理器(必设)
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        //4.设置头部颜色(非必设)
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        //5.设置分割线(非必设),如果你用的框架已经带了item间距或者分割线的话这里就不需要加分割线了
        DividerDecoration itemDecoration = new DividerDecoration(OtherUtils.getColor(R.color.char_color_f5f5f5), DensityUtil.dp2px(App.getContext(), 8));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        //6.设置Adapter(必设)
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new WaitConfirmHolder(parent, mActivity);
            }
        });
        // When the more footer is reached, this fragment's onLoadMore is called.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // Tapping the no-more footer lets the user retry paging.
            }

            @Override
            public void onNoMoreClick() {
                // Re-arms load-more, so scrolling to the end calls onLoadMore again.
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // After pageFailed has rolled currentPage back, resuming makes the next onLoadMore
                // ask for the failed page again.
                adapter.resumeMore();
            }
        });
        //7.设置上下拉刷新监听
        recyclerView.setRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Rows are redrawn half a second after scrolling
                // stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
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
        // The first load goes through the same delayed network check as a pull-down.
        onRefresh();//第一次加载数据
    }

    @Override
    public void onRefresh() {
        // Runs after 500 ms on the main-thread handler. With no connection it stops the spinner,
        // pauses load-more and shows a toast without sending a request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    //网络不好则禁止加载更多，并提示网络不给力
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // Going back to page 1 makes a successful response replace the whole list.
                    currentPage = 1;
                    getData();
                }


            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    //网络不好则禁止加载更多，并提示网络不给力
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    // Incremented before the request; getData undoes it if the page is past
                    // totalPage, and pageFailed undoes it on failure.
                    currentPage++;
                    getData();


                }
            }
        }, 500);
    }

    public void getData() {
        if(first){
            // The dialog only appears for refreshes started by the EventBus event.
            loading.show();
        }
        String  url = "https://api.store.example/json/buyer/orderV2.htm?order_status=" + "order_shipping" + "&uid=" + uid + "&currentPage=" + currentPage;
        LogUtil.e("一批待收货url", url);
        // The order-count badge is requested again every time a page is requested.
        setNum();
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", currentPage + "");

        // Example: with totalPage 3, a fourth load-more makes currentPage 4, which is put back to
        // 3, and no request is sent.
        if (currentPage > totalPage&&totalPage!=0) {
            //没有加载更多了
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            // Adds nothing; with load-more set up, the adapter treats an add of zero items as the
            // end of the data and shows the no-more footer.
            adapter.addAll((Collection) null);
            return;
        }


        // Captured so each callback knows which page it answers, even after currentPage has moved
        // on.
        final long requestPage = currentPage;
        HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("待收货", result);
                // A response for a page that is no longer the current one is ignored.
                if (requestPage != currentPage) {
                    return;
                }
                waitPayInfo = JsonUtil.parseJsonToBean(result, WaitPayInfo.class);
                // A usable response needs a non-empty body whose first element has objs; anything
                // else goes to pageFailed.
                if (waitPayInfo != null && waitPayInfo.body != null && !waitPayInfo.body.isEmpty() && null != waitPayInfo.body.get(0).objs) {
                    totalPage = waitPayInfo.body.get(0).totalPage;
                    // Page 1 clears both lists first, so rows from an earlier refresh do not stay.
                    if (currentPage == 1) {
                        orderList.clear();
                        adapter.clear();
                        orderList.addAll(waitPayInfo.body.get(0).objs);
                        adapter.addAll(waitPayInfo.body.get(0).objs);
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < adapter.getAllData().size(); i++) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }, 500);
                    } else {
                        // An empty later page marks the end of the list instead of adding rows.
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
                                    for (int i = 0; i < adapter.getAllData().size(); i++) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }, 500);

                        }
                    }
                }else{
                    LogUtil.e("Json解析失败","待收货");
                    pageFailed(requestPage);
                }
                // Dismissed after both a good response and a parse failure.
                loading.dismiss();
                first=false;
            }

            @Override
            public void onError(Exception ex, String errorMssg) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), errorMssg);
                pageFailed(requestPage);
                loading.dismiss();
            }
        });

    }

    /** Stops the refresh; a later page that failed is rolled back so tapping the error footer asks for it again. */
    private void pageFailed(long requestPage) {
        recyclerView.setRefreshing(false);
        // Example: if page 3 fails while currentPage is 3, it becomes 2, so the next load-more
        // asks for 3 again. A failed page 1 is never rolled back.
        if (requestPage > 1 && requestPage == currentPage) {
            currentPage--;
        }
        // Shows the error footer that was set up in initView.
        adapter.pauseMore();
    }

    //------------------------------更改小红点---------
    public void setNum() {
        if (uid == 0L) {
            ToastUtil.showL(App.getContext(), "请先登录");
        } else {
            String url = "https://api.store.example/json/getMine.htm" + "?uid=" + uid;
            LogUtil.e("订单数量url", url);
            HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("", result);
                    GetmineInfo goodsCount = JsonUtil.parseJsonToBean(result, GetmineInfo.class);
                    if (goodsCount == null) {
                        LogUtil.e("Json解释出错", "订单数量");
                    } else {
                        LogUtil.e("订单数量", "显示");
                        // The cast requires the host to be MyOrderActivity; any other Context
                        // would throw ClassCastException here.
                        MyOrderActivity activity = (MyOrderActivity) getContext();
                        // A detached fragment has no context, so the count result is dropped.
                        if (activity == null) {
                            return;
                        }
                        activity.setNum(goodsCount);
                    }

                }

                // Failures are ignored, and the badge keeps its previous value.
                @Override
                public void onError(Exception ex, String errorMssg) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    public void onEventMainThread(EventRefresh e){
        // Only the exact message "Refresh" triggers a reload; every other message is just logged.
        if(!TextUtils.isEmpty(e.getMsg())&&"Refresh".equals(e.getMsg())){
            //刷新数据
            first=true;
            // Sets first before onRefresh, so the loading dialog shows during this reload.
            onRefresh();
            setNum();
            FragmentActivity activity=getActivity();
            // The host activity is asked to reload through initData(3) only when it is a
            // MyOrderActivity.
            if(activity instanceof MyOrderActivity){
                MyOrderActivity m= (MyOrderActivity) activity;
                m.initData(3);
            }

        }else{
            LogUtil.e("没有回调","被坑了");
        }
    }
}
