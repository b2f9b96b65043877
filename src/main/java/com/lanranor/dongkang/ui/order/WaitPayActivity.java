/*
 * Shows the signed-in user's submitted, unpaid orders as a paged list with pull-to-refresh and
 * scroll-to-load-more. initView builds the list and calls onRefresh. onRefresh and onLoadMore wait
 * 500 ms, check the network and set currentPage, then call getData, which refreshes the order
 * counts through setNum and posts the page request. A reply for page 1 replaces the list and a
 * reply for a later page is appended to it; pageFailed steps the page back after a failure. A
 * FirstEvent with the payment-success text, received through EventBus between onCreate and
 * onDestroy, reloads from page 1.
 */
package com.lanranor.dongkang.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.GetmineInfo;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.ui.adapter.holder.WaitPayHolder;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WaitPayActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    /**
     * 1-based page that the next or in-flight request asks for. onRefresh resets it to 1 and
     * onLoadMore adds 1; getData or pageFailed step it back when a page is past the end or fails.
     */
    private long currentPage = 1;
    /**
     * Page count from the last good response. It stays 0 until then, and getData reads 0 as
     * unknown, so the first request is never blocked.
     */
    private long totalPage;
    private NetworkStateUtil net;
    /**
     * Read from LoginBusiness once, in initView. While it is 0, setNum shows the sign-in toast
     * instead of asking for counts.
     */
    private long uid = 0L;
    /**
     * Runs the delayed refresh and load-more tasks. onDestroy clears it so that none of them runs
     * after the activity is gone.
     */
    private Handler handler = new Handler();
    private WaitPayInfo waitPayInfo;
    /**
     * Kept in step with the adapter: on page 1 both are cleared and refilled together, and on
     * later pages both are appended together.
     */
    private List<WaitPayInfo.ObjsBean> orderList = new ArrayList<>();
    private LoadingDialog loading;
    /**
     * Stays true until the first successful reply, so the loading dialog shows only for the
     * initial load. If the first load fails, it stays true and the dialog shows again on the next
     * try.
     */
    private boolean first = true;
    public String orderIdString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_pay);
        if (loading == null) {
            loading = LoadingDialog.getLoading(WaitPayActivity.this);
        }
        // Registration lets onEventMainThread receive FirstEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onRefresh() {
        // The check and the request run 500 ms later on this handler. With no network, the spinner
        // stops, load-more is paused and currentPage is left unchanged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(WaitPayActivity.this)) {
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
        // currentPage is raised only after the network check passes, so an offline attempt does
        // not skip a page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(WaitPayActivity.this)) {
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
        // The query carries the order state, the uid and the page number. For example, page 2 for
        // uid 42 ends with &uid=42&currentPage=2.
        String  url = "https://api.shop.example/json/buyer/orderV2.htm?"
                + "order_status=" + "order_submit"
                + "&uid=" + uid
                + "&currentPage=" + currentPage;
        LogUtil.e("一批待付款url",url);
        // Counts are refetched on every call, before the past-the-end check, so they refresh even
        // when no page request is sent.
        setNum();
        LogUtil.e("totalPage", "" + totalPage);
        LogUtil.e("page", "" + currentPage);
        // Example: with totalPage 3, a load-more that raised currentPage to 4 steps it back to 3.
        // It then adds a null batch, the same call used for an empty later page, and sends no
        // request.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", "" + currentPage);
            adapter.addAll((Collection) null);
            return;
        }
        // Captures the page this request is for. A refresh or load-more that changes currentPage
        // before the reply arrives makes the reply stale.
        final long requestPage = currentPage;
        HttpUtil.post(  WaitPayActivity.this, url
                , new HttpUtil.OnResultListener() {

                    @Override
                    public void onSuccess(String string) {
                        LogUtil.e("待付款",string);
                        // A response for a page that is no longer the current one is ignored.
                        if (requestPage != currentPage) {
                            return;
                        }
                        waitPayInfo = JsonUtil.parseJsonToBean(string, WaitPayInfo.class);
                        // Only the first body entry is read. A null result, an empty body or a
                        // missing objs list is treated as a failed page.
                        if (waitPayInfo!= null && waitPayInfo.body!= null && !waitPayInfo.body.isEmpty() && waitPayInfo.body.get(0).objs!= null) {
                            totalPage =waitPayInfo.body.get(0).totalPage;
                            // Replacing instead of appending on page 1 keeps a refresh from
                            // duplicating rows.
                            if (currentPage == 1) {
                                orderList.clear();
                                adapter.clear();
                                orderList.addAll(waitPayInfo.body.get(0).objs);
                                adapter.addAll(waitPayInfo.body.get(0).objs);
                            } else {
                                if (waitPayInfo.body.get(0).objs.size() == 0) {
                                    adapter.addAll((Collection) null);
                                } else {
                                    orderList.addAll(waitPayInfo.body.get(0).objs);
                                    adapter.addAll(waitPayInfo.body.get(0).objs);
                                }
                            }
                        } else {
                            LogUtil.e("Json解析失败", "待付款");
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
        // Page 1 is not stepped back. A failure for a page that is no longer current also leaves
        // currentPage alone.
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
        // The divider has color 0 and a height of 20 dp, converted to pixels for this screen's
        // density. It is not drawn after the last item.
        DividerDecoration divider = new DividerDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);
        adapter = new RecyclerArrayAdapter(this) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new WaitPayHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        //加载
        adapter.setMore(R.layout.em_view_more, this);
        //没有更多
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            // Re-arms load-more when the no-more or error footer is tapped, so scrolling can fetch
            // again.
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
        // The first load takes the same delayed, network-checked path as a pull-to-refresh.
        onRefresh();
    }

    private void payGagale(String s) {

    }
    public void setNum() {
        // With no signed-in user, only the toast appears. Otherwise the counts reply is parsed and
        // handed to the parent OrderActivity's setNum; a failed request does nothing.
        if (uid == 0) {
            ToastUtil.showL(this, "请先登录");
        } else {
            String url = "https://api.shop.example/json/getMine.htm"
                    + "?uid=" + uid;
            LogUtil.e("订单数量url",url);
            HttpUtil.post(this,url, new HttpUtil.OnResultListener() {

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


    /**
     * EventBus calls this on the main thread for each posted FirstEvent while the activity is
     * registered. Only the payment-success message reloads page 1 and the counts; any other
     * message is just logged.
     */
    public void onEventMainThread(FirstEvent event) {
        //在这里 实现回调的功能
        if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg())) {
            onRefresh();
            setNum();
        } else {
            LogUtil.e("没有回调", "被坑了");

        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending delayed tasks so that no request starts after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
