/*
 * Shows the signed-in user's orders awaiting evaluation in a pull-to-refresh list that loads
 * further pages as the user scrolls. initView builds the list and its footers and then calls
 * onRefresh. onRefresh and onLoadMore each wait 500ms, check the network and then call getData for
 * page 1 or for the next page. getData also asks for the order counts through setNum, skips pages
 * past the known total, and sends one request whose response is applied only if currentPage still
 * equals the page it asked for. currentPage, totalPage and orderList are shared by these
 * callbacks, and a failed page rolls currentPage back through pageFailed.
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
import com.lanranor.dongkang.ui.adapter.holder.WaitCommentmHolder;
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

/*
*   待评价订单列表 (order_status=order_evaluate)
* */
public class WaitCommentmFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * currentPage is the page last requested, starting at 1; totalPage is 0 until a response
     * supplies it, and while it is 0 no upper bound is checked.
     */
    private long currentPage = 1;
    private long uid = 0;
    private long totalPage;
    private LoadingDialog loading;
    private Handler handler = new Handler();
    private EasyRecyclerView recyclerView;
    List<WaitPayInfo.ObjsBean> orderList = new ArrayList<>();
    RecyclerArrayAdapter adapter;
    private NetworkStateUtil net;
    private WaitPayInfo waitPayInfo;

    /**
     * While set, getData shows the loading dialog; a successful response clears it.
     */
    private boolean first=false;

    public WaitCommentmFragment() {

    }

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wait_pay, container, false);
    }

    @Override
    protected void initView() {
        //初始化
        if (loading == null) {
            // The dialog is created only once, so a later initView reuses it.
            loading = LoadingDialog.getLoading(mActivity);
        }
        net = NetworkStateUtil.instance();
        // The uid is read once here and goes into every request URL; 0 makes setNum ask the user
        // to log in.
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        currentPage = 1;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置刷新时的颜色
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        //添加分隔线
        DividerDecoration itemDecoration = new DividerDecoration(OtherUtils.getColor(R.color.char_color_f5f5f5), DensityUtil.dp2px(App.getContext(), (float) 8.0));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        //设置Adapter
        adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new WaitCommentmHolder(parent, mActivity);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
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
        // The error footer, like the no-more one, resumes paging when tapped.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        //设置刷新
        recyclerView.setRefreshListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The whole list is redrawn 500ms after
                // scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动后刷新列表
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

        // The first page is loaded as soon as the list is set up.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        //  下拉刷新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, paging is paused and the spinner stopped without touching
                // currentPage, so the next attempt asks for the same page.
                if (!net.isNetworkConnected(getContext())) {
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
        //上拉加载更多
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    // currentPage is raised before the request; getData and pageFailed lower it
                    // again if the page is past the total or fails.
                    currentPage++;
                    getData();
                }
            }
        }, 500);
    }

    @Override
    protected void initData() {

    }
    public void getData() {
        if(first){
            loading.show();
        }
        String url = "https://api.healthshop.example/json/buyer/orderV2.htm?order_status=order_evaluate&uid=" + uid + "&currentPage=" + currentPage;
        LogUtil.e("一批待评价url", url);
        // The counts request is sent on every page load, before the page check below, and runs
        // independently of the order request.
        setNum();
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", currentPage + "");

        //判断currentPage是否大于totalPage
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", "" + currentPage);
            adapter.addAll((Collection) null);
            return;
        }
        final long requestPage = currentPage;
        HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("待评价", json);
                // A response for a page that is no longer the current one is ignored.
                if (requestPage != currentPage) {
                    return;
                }
                waitPayInfo = JsonUtil.parseJsonToBean(json, WaitPayInfo.class);
                // A response without objs in its first body entry fails the page as an error does and
                // the list is left unchanged. The loading dialog is still dismissed below.
                if (waitPayInfo == null || waitPayInfo.body == null || waitPayInfo.body.isEmpty() || waitPayInfo.body.get(0).objs == null) {
                    LogUtil.e("Json解析失败", "待评价");
                    pageFailed(requestPage);
                } else {
                    //请求成功
                    totalPage = waitPayInfo.body.get(0).totalPage;
                    //判断现在是第几页
                    if (currentPage == 1) {
                        //清空
                        orderList.clear();
                        // Page 1 replaces both orderList and the adapter's items, so a
                        // pull-to-refresh drops earlier pages; totalPage was just taken from this
                        // response, so later pages are checked against the latest total.
                        adapter.clear();
                        orderList.addAll(waitPayInfo.body.get(0).objs);
                        adapter.addAll(waitPayInfo.body.get(0).objs);
                        //刷新adapter
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // notifyDataSetChanged is called once per item in the adapter,
                                // 500ms after the items are added.
                                for (int i = 0; i < adapter.getAllData().size(); i++) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }, 500);
                    } else {
                        // An empty later page is reported to the adapter as no new items, and
                        // currentPage stays on that page.
                        if (waitPayInfo.body.get(0).objs.size() == 0) {
                            //返回数据为空
                            adapter.addAll((Collection) null);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            }, 500);
                        } else {
                            // Later pages are appended to both the local list and the adapter in
                            // the order received.
                            orderList.addAll(waitPayInfo.body.get(0).objs);
                            adapter.addAll(waitPayInfo.body.get(0).objs);

                            //刷新adapter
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
                }
                // The dialog is dismissed for every applied response, including parse failures,
                // but not for stale ones returned above.
                loading.dismiss();
                first=false;
            }

            @Override
            public void onError(Exception ex, String mss) {
                LogUtil.e("mssg", ex.getMessage());
                ToastUtil.showToast(App.getContext(), mss);
                // On failure the refresh spinner is stopped and the error text is shown; the list
                // is left as it was and a failed later page is asked for again next time.
                pageFailed(requestPage);
                loading.dismiss();
            }
        });
    }

    /** Stops the refresh; a later page that failed is rolled back so tapping the error footer asks for it again. */
    private void pageFailed(long requestPage) {
        recyclerView.setRefreshing(false);
        // Only a later page that is still current is rolled back: a failure on page 3 sets
        // currentPage to 2, so the next load-more asks for 3 again; page 1 is never lowered.
        if (requestPage > 1 && requestPage == currentPage) {
            currentPage--;
        }
        // Pausing the more footer stops further automatic load-more calls until resumeMore runs.
        adapter.pauseMore();
    }

    /**
     * 获取并显示订单数量
     */
    public void setNum() {
        // Without a uid the user is asked to log in, but getData still sends its own request.
        if (uid == 0) {
            ToastUtil.showL(App.getContext(), "请先登录");
            return;
        }
        String url = "https://api.healthshop.example/json/getMine.htm?uid=" + uid;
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
                    // The host must be a MyOrderActivity for this cast; a null context, as when
                    // the fragment is detached, ends the callback without updating the counts.
                    MyOrderActivity activity = (MyOrderActivity) getContext();
                    if (activity == null){
                        return;
                    }
                    activity.setNum(info);
                }
            }

            // Failures of the count request are ignored, leaving the shown counts unchanged.
            @Override
            public void onError(Exception ex, String mss) {

            }
        });

    }



}
