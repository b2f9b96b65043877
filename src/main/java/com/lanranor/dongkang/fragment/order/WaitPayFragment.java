/*
 * Lists the current user's orders awaiting payment, one server page at a time, in a
 * pull-to-refresh, load-more list, and lets each row start a payment or cancel its order. initView
 * builds the list, registers with EventBus and calls onRefresh. onRefresh and onLoadMore set
 * currentPage after a 500 ms delay and call getData, which posts the page request and a count
 * request to setNum. Payment runs gotoPay, then a server check, then Alipay through toZFBPay or
 * WeChat. A payment success arrives as FirstEvent and a successful cancel as EventRefresh, and
 * both handlers refresh the list; the register in initView is paired with the unregister in
 * onDestroy.
 */
package com.lanranor.dongkang.fragment.order;

import android.app.Activity;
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
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.business.alipay.PayResult;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.EventOrderId;
import com.lanranor.dongkang.info.EventRefresh;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.GetmineInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.alipayResult.AlipayResult;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.ui.adapter.holder.WaitPayHolder;
import com.lanranor.dongkang.ui.order.MyOrderActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.dialog.PayDialogView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待付款
 */

public class WaitPayFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    /**
     * Page to request next: reset to 1 by onRefresh, raised by onLoadMore, and stepped back when
     * getData finds it past totalPage or pageFailed rolls it back.
     */
    private long currentPage = 1;
    /**
     * Stays 0 until a reply with a readable body arrives, and while it is 0 getData skips its
     * last-page check.
     */
    private long totalPage;
    private long uid=0;
    private Handler handler = new Handler();
    WaitPayHolder waitPayHolder;
    /**
     * Mirrors the adapter's items: cleared and refilled alongside it for page 1, and appended
     * alongside it for later pages.
     */
    private List<WaitPayInfo.ObjsBean> orderList = new ArrayList<>();
    private WaitPayInfo waitPayInfo;
    private NetworkStateUtil net;
    /**
     * Set only by the EventOrderId handler, and gotoPay posts that event itself, so it holds the
     * last order this screen tried to pay.
     */
    public String orderIdString;
    /**
     * While true, getData shows the loading dialog; the first handled page reply sets it false,
     * and the EventRefresh handler sets it true again.
     */
    private boolean first=true;
    private LoadingDialog loading;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wait_pay, container, false);
    }

    @Override
    protected void initView() {
        uid=PrefUtil.getLong("uid",0, App.getContext());
        if(loading==null){
            loading = LoadingDialog.getLoading(mActivity);
        }
        EventBus.getDefault().register(this);
        net = NetworkStateUtil.instance();
        // Overwrites the preference value read above, so every request URL carries LoginBusiness's
        // uid.
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        currentPage=1;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(
                manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        DividerDecoration decoration = new DividerDecoration(OtherUtils.getColor(R.color.char_color_f5f5f5), DensityUtil.dp2px(App.getContext(), 8f));
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);

        // Each holder created here gets its own pay and cancel listener. The waitPayHolder field
        // only keeps the most recently created holder.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                waitPayHolder = new WaitPayHolder(parent);
                waitPayHolder.setOnWaitPayItenListener(new WaitPayHolder.OnWaitPayItenListener() {
                    @Override
                    public void onPay(final int position) {
                        // 待付款支付
                        WaitPayInfo.ObjsBean objsBean = (WaitPayInfo.ObjsBean) adapter.getItem(position);
                        PayDialogView view = new PayDialogView(getContext(),objsBean);
                        view.show();
                        view.setOnSelectListener(new PayDialogView.OnSelectListener() {
                            @Override
                            public void onSelect(int type) {
                                // Installment orders have their dialog choice remapped. For
                                // example, with payType "10" and choice 1 the type becomes 9,
                                // which gotoPay sends down the WeChat path; any other choice
                                // becomes 10, which goes to Alipay.
                                if("10".equals(objsBean.payType)||"9".equals(objsBean.payType)){// 分期
                                    if(type==1){
                                        type = 9;
                                    }else{
                                        type = 10;
                                    }
                                }
                                gotoPay(objsBean.yun_order_no,type);
                            }
                        });
                    }

                    @Override
                    public void cancelOrder(final int position) {
                        // 待付款取消订单
                        final String yun_order_no = ((WaitPayInfo.ObjsBean) adapter.getItem(position)).yun_order_no;
                        final MyDialog dialog = new MyDialog(getContext(), "确认取消订单吗？");
                        dialog.show();
                        dialog.setOnDialogListener(new MyDialog.OnDialogListener() {
                            @Override
                            public void onClick() {
                                // Runs only on confirm. A successful cancel posts EventRefresh,
                                // which reloads this list and the order counts.
                                cancelTheOrder(yun_order_no);
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                });

                return waitPayHolder;
            }
        });
        // Registers this fragment as the load-more listener, so reaching the footer calls
        // onLoadMore.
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
                // The error footer is shown by pauseMore in pageFailed and in the offline
                // branches; tapping it resumes paging and asks again for the page.
                adapter.resumeMore();
            }
        });

        recyclerView.setRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Rows are rebound 500 ms after scrolling stops.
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
        // The first load takes the same delayed, network-checked path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Runs on the main-thread handler after 500 ms. Offline, the refresh spinner stops and
        // paging pauses, while currentPage and the shown items are left as they are.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 判断网络是否有效
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // Setting page 1 makes the success callback clear both lists before adding, so
                    // a refresh replaces the items instead of appending to them.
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
                // 判断网络是否有效
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    // The page is raised before the request. If the request fails, pageFailed
                    // lowers it again.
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
        String url = "https://api.shop.example/json/buyer/orderV2.htm?order_status=order_submit&uid=" + uid + "&currentPage=" + currentPage;
        LogUtil.e("一批待付款url", url);
        //获取订单数量
        setNum();
        LogUtil.e("totalPage", "" + totalPage);
        LogUtil.e("page", "" + currentPage);
        // Example: with totalPage 3, a load-more that raised currentPage to 4 sets it back to 3
        // and adds nothing, and no request is sent. When totalPage is still 0, this check never
        // stops a request.
        if (currentPage > totalPage&&totalPage!=0) {
            currentPage = currentPage - 1;
            LogUtil.e("没有数据了", "" + currentPage);
            adapter.addAll((List<WaitPayInfo.ObjsBean>) null);
            return;
        }
        // Snapshot of the page this request is for. If page 2 is loading and the user pulls to
        // refresh, currentPage becomes 1, and the page-2 reply no longer matches.
        final long requestPage = currentPage;
        HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("待付款",result);
                // A response for a page that is no longer the current one is ignored.
                if (requestPage != currentPage) {
                    // A dropped reply also skips the dialog dismiss and the first-flag reset at
                    // the end of this callback.
                    return;
                }
                waitPayInfo = JsonUtil.parseJsonToBean(result, WaitPayInfo.class);
                // Only the first body entry is read. A null objs leaves the list as it was and
                // fails the page as an error does.
                if (waitPayInfo != null&&waitPayInfo.body!=null&&!waitPayInfo.body.isEmpty()&&waitPayInfo.body.get(0).objs!=null) {
                    // Each accepted reply updates the bound that getData checks before the next
                    // load-more.
                    totalPage = waitPayInfo.body.get(0).totalPage;
                    if (currentPage == 1) {// 刷新设置数据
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
                    } else {// 加载更多
                        // An empty later page adds nothing and leaves currentPage raised, so the
                        // next load-more asks for the page after it.
                        if (waitPayInfo.body.get(0).objs.size()==0){
                            adapter.addAll((List<WaitPayInfo.ObjsBean>) null);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            }, 500);
                        }else {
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
                } else {
                    LogUtil.e("Json解析失败","待付款");
                    pageFailed(requestPage);
                }
                loading.dismiss();
                // Also reached when the body could not be read, so after any handled reply, later
                // loads show no dialog until EventRefresh sets the flag again.
                first=false;
            }

            @Override
            public void onError(Exception e, String mssg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), mssg);
                // first is not cleared here, so after a failed first load the next request shows
                // the dialog again.
                pageFailed(requestPage);
                loading.dismiss();
            }
        });
    }

    /** Stops the refresh; a later page that failed is rolled back so tapping the error footer asks for it again. */
    private void pageFailed(long requestPage) {
        recyclerView.setRefreshing(false);
        // Example: page 3 fails while currentPage is 3, so it drops to 2, and the retry's
        // onLoadMore raises it back to 3. A failed page 1, or a reply that has been superseded by
        // a newer request, leaves the page unchanged.
        if (requestPage > 1 && requestPage == currentPage) {
            currentPage--;
        }
        // Pausing switches the footer to the error view set up in initView.
        adapter.pauseMore();
    }

    public void setNum() {
        String url = "https://api.shop.example/json/getMine.htm?uid=" + uid;
        LogUtil.e("订单数量url", url);
        HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("",result);
                GetmineInfo mineInfo = JsonUtil.parseJsonToBean(result, GetmineInfo.class);
                if (mineInfo != null) {
                    LogUtil.e("订单数量", "显示");
                    // The cast requires the host to be MyOrderActivity. If the fragment has been
                    // detached when the reply arrives, getContext is null and the counts are
                    // dropped.
                    MyOrderActivity context = (MyOrderActivity) getContext();
                    if (context == null)
                        return;
                    context.setNum(mineInfo);
                } else {
                    LogUtil.e("Json解释出错", "订单数量");
                }
            }

            // Failed count requests are ignored, and the counts already shown stay as they are.
            @Override
            public void onError(Exception e, String mssg) {
            }
        });
    }

    /**
     * 支付成功后刷新列表
     */
    public void onEventMainThread(FirstEvent msgType) {
        // Only the exact "支付成功" message reloads this list from page 1 and, through the instanceof
        // check, asks the host activity to reload with argument 1.
        if (!TextUtils.isEmpty(msgType.getMsg()) && "支付成功".equals(msgType.getMsg())) {
            onRefresh();
            //获取待发货
            FragmentActivity activity = getActivity();
            if (activity instanceof MyOrderActivity){
                ((MyOrderActivity) activity).initData(1);
            }
        } else {
            LogUtil.e("没有回调", "被坑了");
        }
    }

    /**
     * 点击取消订单状态发生改变
     */
    public void onEventMainThread(EventRefresh msgType) {
        if (!TextUtils.isEmpty(msgType.getMsg()) && "Refresh_wait_pay".equals(msgType.getMsg())) {
            // Resetting first makes this refresh show the loading dialog. setNum also runs here,
            // in addition to the call inside getData.
            first = true;
            onRefresh();
            setNum();
        } else {
            LogUtil.e("没有回调", "被坑了");
        }
    }

    /**
     * Any non-empty message is stored as the current order id, including the ones gotoPay posts
     * for its own payments.
     */
    public void onEventMainThread(EventOrderId msgType) {
        if (!TextUtils.isEmpty(msgType.getMsg())) {
            orderIdString = msgType.getMsg();
            LogUtil.e("有回调orderIdString", orderIdString);
        } else {
            LogUtil.e("没有回调", "被坑了");
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register in initView. Without it, EventBus would keep delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * @param orderIdString 订单id
     * @param pay_type 支付方式，0 和 10 走支付宝，其余走微信
     */
    private void gotoPay(final String orderIdString, final int pay_type) {
        // This is the loadingDialog field, not the loading field that getData shows and dismisses.
        loadingDialog.show();
        final Activity mActivity = (Activity) getContext();
        // Every registered subscriber receives this event, including this fragment, whose handler
        // stores the id in orderIdString.
        EventBus.getDefault().post(new EventOrderId(orderIdString));

        String url = "https://api.shop.example/json/goods_cart5.htm";
        LogUtil.e("验证订单url=", url);

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderIdString);
        // For installment orders this is the remapped 9 or 10 from the pay dialog, not the user's
        // raw choice.
        params.put("pay_type", pay_type);
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // 订单验证接口
                LogUtil.e("验证订单接口result=", result);
                if (!TextUtils.isEmpty(result)) {
                    // Success is detected by matching this exact text in the raw reply; a reply
                    // written with spaces, such as "status": "1", takes the else branch.
                    if (result.contains("\"status\":\"1\"")) {
                        AlipayResult alipayResult = JsonUtil.parseJsonToBean(result, AlipayResult.class);
                        if (alipayResult != null) {
                            if(pay_type==0||pay_type==10) {
                                // Only the first body entry is used: its orderString for Alipay,
                                // or its prepay id for WeChat.
                                toZFBPay(alipayResult.getBody().get(0).orderString);// 支付宝
                            }else{
                                UMShareAPI mShareAPI = UMShareAPI.get(mActivity);
                                // WeChat installation is checked through UMShareAPI before
                                // WechatPayBusiness is initialised; when it is missing, the dialog
                                // is dismissed here and the method returns early.
                                boolean installWeChat = mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN);
                                if (!installWeChat) {
                                    ToastUtil.show(mActivity, "请安装微信");
                                    loadingDialog.dismiss();
                                    return;
                                }
                                WechatPayBusiness.getInstance().init(mActivity);
                                WechatPayBusiness.getInstance().callpay(alipayResult.getBody().get(0).getPrepay_id());// 微信
                            }

                        } else {
                            LogUtil.e("Json解析失败", "验证订单接口JSON解析失败");
                        }
                    } else {
                        final SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                        if (info != null) {
                            // When the check fails, the order is cancelled on the server, and the
                            // server's message is shown in a dialog whose only button closes it.
                            cancelTheOrder(orderIdString);
                            final MyDialog dialog = new MyDialog(mActivity, info.msg, 16);
                            dialog.show();
                            dialog.btnCancel.setVisibility(View.GONE);
                            dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            LogUtil.e("Json解析失败", "验证订单接口JSON解析失败");
                        }
                    }
                }
                // This is reached on every path except the missing-WeChat return. onError also
                // dismisses the dialog.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });


    }
    /**
     * 取消订单
     *
     * @param yun_order_no 订单号
     */
    private void cancelTheOrder(final String yun_order_no) {

        String url = "https://api.shop.example/json/orderCancelV2.htm?yun_order_no=" + yun_order_no;
        LogUtil.e("取消订单Url", url);
        HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("取消订单result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("Json封装失败", "取消订单Json");
                } else {
                    // Status "1" posts EventRefresh, which this fragment handles by resetting
                    // first and reloading the list and the counts; any other status only shows the
                    // server's message.
                    if (info.status.equals("1")) {
                        EventBus.getDefault().post(new EventRefresh("Refresh_wait_pay"));
                    } else {
                        ToastUtil.showL(App.getContext(), info.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String error) {

            }
        });


    }
    private void toZFBPay(String strInfo) {
        LogUtil.e(TAG + " msg", "支付宝");
        // The Alipay result comes back through this callback and is read through PayResult.
        AliPayBusiness.getInstance().fastPay(getActivity(), strInfo, true, new AliPayBusiness.OnNewCallBack() {
            @Override
            public void OnCallBack(Map<String, String> info) {
                LogUtil.e("支付宝info=", info.toString());
                PayResult payResult = new PayResult(info);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”则代表支付成功
                if ("9000".equals(resultStatus)) {
                    // The FirstEvent handler in this fragment reloads the list from page 1 on this
                    // message. Any other status is only logged, and the list stays as it is.
                    EventBus.getDefault().post(new FirstEvent("支付成功"));
                } else {
                    LogUtil.e(TAG, "取消支付");
                }
            }
        });
    }
    private void payGagale(String strInfo) {
    }
}
