/*
 * Loads a paged list of consultation items into an EasyRecyclerView and keeps its page counters in
 * step with the server. onRefresh and onLoadMore each post a short delayed task that checks the
 * network, sets or advances currentPage and calls getData. getData picks one of two endpoints by
 * cTpye and posts the request. A successful response replaces the list on page 1 and appends to it
 * otherwise, while failures step currentPage back and pause loading more. dataList mirrors the
 * adapter rows so a click can look up its pid, and the optional OnRefreshDataHead receives the
 * first body entry plus a signal after every response.
 */
package com.lanranor.dongkang.ui_new.expert;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info_new.ConsultationListInfo;
import com.lanranor.dongkang.ui.fenda.MediaManage;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultationListFragment extends HeaderViewPagerFragment implements RecyclerArrayAdapter.OnLoadMoreListener{
    private RecyclerArrayAdapter adapter;
    private NetworkStateUtil net;
    /**
     * currentPage is advanced before a request and rolled back on failure; totalPage is
     * overwritten by each successful response, and a value of 0 disables the past-the-end check in
     * getData.
     */
    int currentPage = 1;
    int totalPage = 1;
    private LoadingDialog loading;
    String mavinId;
    String scId;
    String eid;
    View rl_null;
    private long uid = 0;
    private Handler handler = new Handler();
    /**
     * When true, getData shows the loading dialog; each successful response sets it back to false.
     */
    private boolean first = false;
    private EasyRecyclerView recyclerView;
    /**
     * Kept in step with the adapter rows so an item click can map its position to a DataListBean;
     * it is cleared only by a page-1 success.
     */
    private List<ConsultationListInfo.DataListBean> dataList = new ArrayList<>();
    /**
     * mTpye is sent as the type parameter and cTpye selects the endpoint (1 for the expert page,
     * anything else for the question list); both are read when getData runs, so setTpye only
     * affects requests made after it.
     */
    int mTpye = 0;
    int cTpye = 0;
    OnRefreshDataHead onRefreshDataHead;
    public void setTpye(int type, int cType) {
        mTpye = type;
        cTpye = cType;
    }

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_xiaozu_all2, null);
        // initUI ends by calling onRefresh, so the first load is queued while the view is still
        // being built.
        initUI();
        initListener();
        return view;
    }

    protected void initUI() {
        TAG = "庄家咨询列表";
        Bundle b = getArguments();
        // A null arguments Bundle would throw here, so the fragment has to be created with
        // arguments.
        mavinId = b.getString("mavinId");
        scId = b.getString("scId");
        eid = b.getString("eid");
        if (loading == null) {
            loading = LoadingDialog.getLoading(getActivity());
            loading.setFinish(false);
        }
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        rl_null = $(R.id.rl_null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        DividerDecoration divider = new DividerDecoration(getResources().getColor(R.color.char_color12), DensityUtil.dp2px(App.getContext(), 10));
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);
        adapter = new RecyclerArrayAdapter(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ConsultationListdHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions past the end of dataList are ignored, so the detail screen opens only
                // for rows the backing list actually holds.
                if (position < dataList.size()) {
                    ConsultationListInfo.DataListBean dataListBean = dataList.get(position);
                    startActivity(WaitAnswerAndCommentActivity.class, "pid", dataListBean.pid);
                }

            }
        });
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Resuming brings the load-more footer back, which leads to another onLoadMore
                // call.
                adapter.resumeMore();
            }
        });
        // Registers this fragment as the load-more listener, so reaching the more footer calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }
            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });

        onRefresh();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    public void onRefresh() {
        // The 5 ms post runs the load on the main handler; onDestroy removes any such task that is
        // still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, the page counter is left unchanged; only the footer is paused, the
                // refresh spinner stopped and a toast shown.
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // A refresh always restarts at page 1 and stops any playing media before
                // reloading.
                currentPage = 1;
                MediaManage.stop();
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
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // The counter moves first; getData or its callbacks move it back if the page turns
                // out to be past the end or the request fails.
                currentPage++;
                getData();
            }
        }, 5);
    }

    public void getData() {
        if (first) {
            loading.show();
        }
        // This local uid is read from preferences with default 0 and shadows the field of the same
        // name.
        long uid = PrefUtil.getLong("uid", 0, getContext());
        Map<String, Object> params = new HashMap<String, Object>();
        String url = "";
        if(cTpye == 1){//专家主页
            params.put("currentPage", currentPage);
            params.put("type", mTpye);
            params.put("eid", eid);
            params.put("uid", uid);
            url = "https://api.health-app.example/json/expertServiceDetails.htm";

        }else{
            params.put("uid", uid);
            params.put("currentPage", currentPage);
            params.put("scId", scId);
            params.put("mavinId", mavinId);
            params.put("type", mTpye);
            url = "https://api.health-app.example/json/expertQuestionsList.htm";
        }
        // For example, with totalPage 3 a load-more moves currentPage to 4. It is set back to 3,
        // nothing is added to the adapter and no request is sent.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage = currentPage - 1;
            LogUtil.e("没有数据了", "" + currentPage);
            adapter.addAll((List) null);
            return;
        }
        LogUtil.e(TAG, url);
        HttpUtil.post(getContext(), url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String object) {
                ConsultationListInfo mData = JsonUtil.parseJsonToBean(object, ConsultationListInfo.class);
                // Assumes body has at least one entry; a null dataList in that entry is handled
                // like a parse failure.
                if (mData != null && mData.body.get(0).dataList != null) {
                    recyclerView.setRefreshing(false);
                    totalPage = mData.body.get(0).totalPage;
                    // Page 1 clears and refills both the adapter and dataList so positions stay
                    // aligned; an empty result swaps the list for the rl_null placeholder.
                    if (currentPage == 1) {//刷新
                        adapter.clear();
                        dataList.clear();
                        dataList.addAll(mData.body.get(0).dataList);
                        adapter.addAll(mData.body.get(0).dataList);
                        if (dataList.size() == 0) {
                            ViewUtils.showViews(View.INVISIBLE, recyclerView);
                            ViewUtils.showViews(View.VISIBLE, rl_null);
                        } else {
                            ViewUtils.showViews(View.VISIBLE, recyclerView);
                            ViewUtils.showViews(View.INVISIBLE, rl_null);
                        }
                        // The header callback receives data only from page-1 results.
                        initDataHead(mData);
                    } else {//加载更多
                        // An empty later page adds nothing to the adapter and leaves dataList as
                        // it is.
                        if (mData.body.get(0).dataList.size() == 0) {
                            adapter.addAll((List) null);
                        } else {
                            dataList.addAll(mData.body.get(0).dataList);
                            adapter.addAll(mData.body.get(0).dataList);
                        }
                    }
                } else {
                    recyclerView.setRefreshing(false);
                    LogUtil.e("Json解析失败",TAG);
                    // Rolling back lets the next load-more retry the same page; page 1 is never
                    // decremented.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.pauseMore();
                }
                // These run after both branches, so the dialog is dismissed and the listener
                // notified even when parsing fails.
                loading.dismiss();
                first = false;
                if(onRefreshDataHead != null){
                    onRefreshDataHead.setOnRefresh();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                // Same rollback as a failed parse, so a network error does not skip a page.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                loading.dismiss();
                if(onRefreshDataHead != null){
                    onRefreshDataHead.setOnRefresh();
                }
            }
        });
    }

    /**
     * 刷新数据头
     * @param mData
     */
    private void initDataHead(ConsultationListInfo mData) {
        // Uses the first body entry, as in the success callback.
        ConsultationListInfo.BodyBean bodyBean = mData.body.get(0);
        if(onRefreshDataHead != null && bodyBean != null){
            onRefreshDataHead .setRefreshDataHead(bodyBean);
        }
    }


    /**
     * 数据头回调
     */
    public interface OnRefreshDataHead{
        void setRefreshDataHead(ConsultationListInfo.BodyBean bodyBean);
        void setOnRefresh();
    }
    /**
     * Must be registered before a response arrives for that response to reach the listener; a null
     * listener is skipped.
     */
    public void  OnRefreshDataHeadListener(OnRefreshDataHead onRefreshDataHead) {
        this.onRefreshDataHead = onRefreshDataHead;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Public entry point that starts the same delayed page-1 reload as onRefresh.
     */
    public void onMyRefresh() {
        onRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops media playback whenever the fragment leaves the foreground.
        MediaManage.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the posted load tasks so none of them touches the adapter or network after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
