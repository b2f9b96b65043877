/*
 * Shows a paged list of the user's interpretation reports, fetched from a remote list endpoint
 * into an EasyRecyclerView with pull-to-refresh and load-more footers. initView builds the adapter
 * and calls onRefresh. After a 500 ms delay, onRefresh resets currentPage to 1 and onLoadMore
 * advances it, and both then call getData. getData's callback replaces or appends rows, keeping
 * orderList and the adapter in step. EventBus events from other screens trigger a full refresh,
 * patch one row in place, or refetch the page holding one row through getPData. MediaManage
 * playback is stopped on pause and on destroy.
 */
package com.lanranor.dongkang.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.EventReportList;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.MyInterpretationReportList;
import com.lanranor.dongkang.ui.adapter.holder.MyInterpretationReportHolder;
import com.lanranor.dongkang.ui.fenda.MediaManage;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInterpretationReportActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private View line_edd;
    private View ll_title;
    private View line_1;
    /**
     * One-based page of the latest list request. It is advanced before a load-more request and
     * rolled back when that page turns out to be past the end or fails.
     */
    private long currentPage = 1;
    /**
     * Stays 0 until a response has been parsed, and getData treats 0 as unknown, so the
     * past-the-end check is skipped until then.
     */
    private long totalPage;
    private long uid = 0;
    private ImageView im_fanhui;
    private TextView title;
    private ImageView im_share;
    private EasyRecyclerView recyclerview;
    /**
     * Runs the delayed refresh and load-more work. onDestroy clears it so no posted runnable runs
     * after the activity is gone.
     */
    private Handler handler = new Handler();
    private NetworkStateUtil net;
    public LoadingDialog loading;
    public RecyclerArrayAdapter adapter;
    public List<MyInterpretationReportList.ObjsBean> orderList = new ArrayList<MyInterpretationReportList.ObjsBean>();
    TextView tv_title;
    /**
     * Keeps the loading dialog to the initial load. It is cleared after the first successful
     * response, so later pages load without the dialog.
     */
    private boolean first = true;
    public String user_role;
    /**
     * Holds only the holder most recently created by the adapter, which is the one FirstEvent acts
     * on. It is null until a row has been created.
     */
    MyInterpretationReportHolder mHolder;
    /**
     * Page size reported by the server. getPData uses it to map an absolute row index to a page
     * and an offset, and it is 0 until a response arrives.
     */
    private long pageSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_interpretation_report);
        initView();
        initListener();
    }

    private void initView() {
        line_edd = $(R.id.line_edd);
        ll_title = $(R.id.ll_title);
        line_1 = $(R.id.line_1);
        // Registration happens before the first refresh so no event is missed. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // The role is read once here. getData and getPData both rely on it to choose between the
        // auser and uid request keys.
        user_role = PrefUtil.getString("user_role", "", App.getContext());
        im_fanhui = $(R.id.im_fanhui);
        title = $(R.id.title);
        title.setText("解读报告");
        im_share = $(R.id.im_share);
        im_share.setImageResource(R.drawable.activity_icon_create);
        im_share.setVisibility(View.VISIBLE);
        recyclerview = $(R.id.recyclerview);
        tv_title = $(R.id.tv_title);

        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();

        recyclerview = $(R.id.recyclerview);
        currentPage = 1;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        recyclerview.setRefreshingColor(getResources().getColor(R.color.main_color));
        // The adapter creates a fresh holder for each view it needs, and every creation overwrites
        // mHolder.
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                mHolder = new MyInterpretationReportHolder(parent, MyInterpretationReportActivity.this);
                return mHolder;
            }
        };
        recyclerview.setAdapterWithProgress(adapter);
        // Registers this activity as the load-more listener, so onLoadMore runs when the footer is
        // reached.
        adapter.setMore(R.layout.em_view_more, this);
        // Clicking the no-more footer, and clicking the error footer, resume
        // load-more.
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

        recyclerview.setRefreshListener(this);
        // The first load goes through the same delayed path as a pull-to-refresh, so nothing is
        // requested for about 500 ms.
        onRefresh();

    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isList extra tells ReadingReportActivity it was opened from this list.
                Intent intent = new Intent(MyInterpretationReportActivity.this, ReadingReportActivity.class);
                intent.putExtra("isList", true);
                startActivity(intent);
            }
        });


    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The network is checked when the runnable runs, not when the gesture happened.
                // Without a connection, load-more is paused and currentPage is left as it was.
                if (!net.isNetworkConnected(MyInterpretationReportActivity.this)) { //无网络
                    adapter.pauseMore();
                    recyclerview.setRefreshing(false);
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
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(MyInterpretationReportActivity.this)) {
                    adapter.pauseMore();
                    recyclerview.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    // The page is advanced before the request. getData and its callbacks step it
                    // back if the page is past the end or the request fails.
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
        Map<String, Object> map = new HashMap<String, Object>();
        LogUtil.e("取用户类型", user_role);
        // With the mavin role the user id is sent as auser, and with any other role as uid.
        if (user_role.equals("mavin")) {
            map.put("auser", uid);
        } else {
            map.put("uid", uid);
        }

        map.put("currentPage", currentPage);

        LogUtil.e("我的报告全部", "https://api.reportservice.example/json/libSheetList.htm");
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", currentPage + "");
        // Example: with totalPage 3, a load-more that raised currentPage to 4 rolls it back to 3
        // and adds no rows, and no request is sent.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
        } else {
            // Captures the page this request was for. This lets a response for a page that is no
            // longer current, such as page 3 arriving after a refresh reset to 1, be dropped.
            final long page = currentPage;
            HttpUtil.post(this, "https://api.reportservice.example/json/libSheetList.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String json) {
                    LogUtil.e("我的报告全部", json);
                    if (page != currentPage) {
                        return;
                    }
                    MyInterpretationReportList info = JsonUtil.parseJsonToBean(json, MyInterpretationReportList.class);
                    // Only the first body element is read. If objs is null, the list stays as it
                    // is, a later page is rolled back, and the dialog is still dismissed below.
                    if (info != null && info.body.get(0).objs != null) {
                        // totalPage and pageSize are refreshed on every parsed response, so later
                        // past-the-end checks and getPData use the newest values.
                        totalPage = info.body.get(0).totalPage;
                        pageSize = info.body.get(0).pageSize;
                        // Page 1 replaces both lists and updates the header count from rows. Later
                        // pages append to both, so an index into orderList matches the same
                        // adapter row.
                        if (currentPage == 1) {
                            orderList.clear();
                            adapter.clear();
                            orderList.addAll(info.body.get(0).objs);
                            adapter.addAll(info.body.get(0).objs);
                            tv_title.setText(OtherUtils.addString("我的解读报告", "(", String.valueOf(info.body.get(0).rows), ")"));
                        } else {
                            // An empty later page adds nothing, so the list ends without a
                            // failed-state rollback.
                            if (info.body.get(0).objs.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                orderList.addAll(info.body.get(0).objs);
                                adapter.addAll(info.body.get(0).objs);
                            }

                        }
                    } else {
                        LogUtil.e("Json解析失败", "我的报告全部");
                        // On a failed parse of a later page, the page is stepped back so the next
                        // load-more asks for it again. Load-more is also paused.
                        if (currentPage > 1) {
                            currentPage--;
                            adapter.pauseMore();
                        }
                    }
                    loading.dismiss();
                    first = false;

                    // The header views are shown after any response that reaches this point,
                    // whether or not it parsed.
                    line_edd.setVisibility(View.VISIBLE);
                    ll_title.setVisibility(View.VISIBLE);
                    line_1.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception ex, String strno) {
                    LogUtil.e("mssg", ex.getMessage());
                    ToastUtil.showToast(App.getContext(), strno);
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.pauseMore();
                    recyclerview.setRefreshing(false);
                    loading.dismiss();
                }
            });
        }

    }

    /**
     * Any FirstEvent dismisses the loading dialog. The 支付成功 message is additionally handed to the
     * most recently created holder.
     */
    public void onEventMainThread(FirstEvent event) {
        loading.dismiss();
        if (!TextUtils.isEmpty(event.getMsg())) {
            if ("支付成功".equals(event.getMsg())) {
                mHolder.paySuccess2();
            }
        }
    }

    /**
     * Handles only the Refresh message. A status or position of -1, or a position outside
     * orderList, triggers a full refresh. Status 20 refetches that row's page, statuses 21 and 30
     * patch the row from the event's content or videos, and any other status is ignored.
     */
    public void onEventMainThread(EventReportList event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            if ("Refresh".equals(event.getMsg())) {
                LogUtil.e("刷新哪一项", event.getPosition() + "");
                LogUtil.e("刷新的状态", event.getStatus() + "");
                if (event.getStatus() != -1 && event.getPosition() != -1 && event.getPosition() < orderList.size()) {
                    switch (event.getStatus()) {
                        case 20:
                            getPData(event.getPosition());
                            break;
                        case 21:
                            orderList.get(event.getPosition()).bh = event.getContent();
                            orderList.get(event.getPosition()).status = event.getStatus();
                            adapter.notifyDataSetChanged();
                            break;
                        case 30:
                            orderList.get(event.getPosition()).videos = event.getVideos();
                            orderList.get(event.getPosition()).status = event.getStatus();
                            adapter.notifyDataSetChanged();
                            break;
                        default:

                            break;
                    }
                } else {
                    onRefresh();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed refresh or load-more runnables so they cannot touch views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        MediaManage.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaManage.stop();
        // mPosition is a static index on the holder class marking the row that was playing. That
        // row's isPlay flag is cleared so it no longer shows as playing once audio stops.
        if (orderList != null && MyInterpretationReportHolder.mPosition != -1 && MyInterpretationReportHolder.mPosition < orderList.size()) {
            orderList.get(MyInterpretationReportHolder.mPosition).isPlay = false;
            adapter.notifyDataSetChanged();
        }
    }

    private void getPData(final int position ) {

        // Page number and offset within that page of the item to reload
        int page = position / ((int) pageSize) + 1;
        // Example: with pageSize 10, absolute position 23 gives page 3 and offset 3 within that
        // page.
        final int position1 = position % ((int) pageSize);
        LogUtil.e("刷新", "第" + page + "页的第" + position1 + "条");
        LogUtil.e("取用户类型", user_role);
        String json;
        if (user_role.equals("mavin")) {
            // The query goes in the URL here rather than in a map, using the same role-dependent
            // key as getData.
            json = "https://api.reportservice.example/json/libSheetList.htm?auser=" + uid + "&currentPage=" + page;
        } else {
            json = "https://api.reportservice.example/json/libSheetList.htm?uid=" + uid + "&currentPage=" + page;
        }
        LogUtil.e("我的报告全部", json);
        HttpUtil.post(this, json, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("我的报告全部", json);
                MyInterpretationReportList info = JsonUtil.parseJsonToBean(json, MyInterpretationReportList.class);
                if (info != null && info.body.get(0).objs != null) {
                    // Takes the item at the offset within the refetched page, which corresponds to
                    // the absolute position in orderList.
                    MyInterpretationReportList.ObjsBean item = info.body.get(0).objs.get(position1);
                    // The orderList entry and the adapter item at the absolute position are
                    // replaced with the refetched item.
                    orderList.set(position, item);
                    adapter.remove(position);
                    adapter.insert(item, position);
                } else {
                    LogUtil.e("Json解析失败", "我的报告全部");
                }
            }

            @Override
            public void onError(Exception ex, String strno) {
                // Failures are only logged, so the row keeps its old data and no message is shown.
                LogUtil.e("mssg", ex.getMessage());
            }
        });

    }

}
