/*
 * Shows a paged list of consultation posts for the scId passed in the fragment arguments, using an
 * EasyRecyclerView with a load-more footer. onRefresh and onLoadMore each wait 500 ms, check the
 * network, set currentPage and call getData. getData posts the request and, on page 1, replaces
 * the items in both the adapter and the mirrored dataList; on later pages it appends to both.
 * currentPage is rolled back whenever a later page is beyond totalPage, cannot be parsed, or
 * fails. A host can register OnRefreshDataHead to receive the response's header data on page 1 and
 * a callback after each request returns.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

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
import com.lanranor.dongkang.ui_new.expert.ConsultationListdHolder;
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment;
import com.lanranor.dongkang.ui_new.expert.WaitAnswerAndCommentActivity;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnLoadMoreListener because initUI registers this fragment as the load-more listener,
 * so the adapter calls onLoadMore when the end of the list is reached.
 */
public class XiaoZuAdvisoryConsultationListFragment extends HeaderViewPagerFragment implements RecyclerArrayAdapter.OnLoadMoreListener {
    private LoadingDialog loading;
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    /**
     * currentPage is the page last requested and starts at 1. totalPage comes from the last valid
     * response and caps load-more; 0 means no cap.
     */
    int currentPage = 1;
    int totalPage = 1;
    private NetworkStateUtil net;
    private long uid = 0L;
    private Handler handler = new Handler();
    private boolean first = false;
    OnRefreshDataHead onRefreshDataHead;
    View rl_null;
    /**
     * Mirrors the adapter's items in the same order so a click position can be mapped back to its
     * pid. getData always clears and fills both together.
     */
    private List<ConsultationListInfo.DataListBean> dataList = new ArrayList<ConsultationListInfo.DataListBean>();
    String mavinId,scId;
    String eid;

    int mTpye = 0;
    /**
     * mTpye is sent as the request's type and decides whether a sender parameter is added;
     * classType is only stored here. Call this before the view is created, because initUI already
     * starts the first load.
     */
    public void setTpye(int type,int classType){
        this.mTpye=type;
        this.classType=classType;
    }
    int classType = 0;
    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_xiaozu_all2, null);
        initUI();
        initListener();
        return view;
    }

    protected void initUI() {
        TAG = "庄家咨询列表";
        // Arguments must be set before the view is created, since getString is called directly on
        // the returned bundle.
        Bundle bundle = getArguments();
        mavinId = bundle.getString("mavinId");
        scId = bundle.getString("scId");
        eid=bundle.getString("eid");

        if (loading == null) {
            loading = LoadingDialog.getLoading(getActivity());
            loading.setFinish(false);
        }
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = $(R.id.recyclerView);
        rl_null = $(R.id.rl_null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.char_color12), DensityUtil.dp2px(App.getContext(), 10));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // Every row uses ConsultationListdHolder, and the progress view is shown until data is
        // added.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ConsultationListdHolder(parent);
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only positions that the mirrored dataList holds open the detail screen, which
                // receives the item's pid under the key pid.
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
                // Tapping the error footer or the no-more footer resumes loading, which calls
                // onLoadMore again.
                adapter.resumeMore();
            }
        });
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
        // Starts the first load as soon as the UI is built.
        onRefresh();
    }

    public void onRefresh() {
        // Both refresh and load-more run after 500 ms on this fragment's handler; onDestroyView
        // drops any run still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, load-more is paused so its footer can be tapped to retry, the
                // spinner stops, and nothing is requested; currentPage stays as it was.
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // A refresh always restarts from page 1 and stops any playing media, so getData
                // replaces the list instead of appending to it.
                currentPage = 1;
                MediaManage.stop();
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
                // currentPage is advanced before the request, and getData rolls it back if the
                // page is beyond totalPage, cannot be parsed, or fails.
                currentPage++;
                getData();
            }
        }, 500);
    }

    public void getData() {
        if (first) {
            loading.show();
        }
        // This local uid, read from preferences, shadows the uid field set in initUI, and it is
        // the value the request sends.
        long uid = PrefUtil.getLong("uid", 0, getContext());
        Map<String, Object> params = new HashMap<String, Object>();
        // Type 1 sends uid, currentPage, type and scid; any other type also sends the user id as
        // sender.
        if (mTpye==1){
            params.put("currentPage", currentPage);
            params.put("uid", uid);
            params.put("type", ""+mTpye);
            params.put("scid",scId);
        }else {
            params.put("uid", uid);
            params.put("currentPage", currentPage);
            params.put( "sender", uid);
        params.put( "scid",scId);
        params.put("type", ""+mTpye);}
        // A page beyond the last known totalPage is never requested. For example, with totalPage
        // 3, currentPage goes from 3 to 4 and is set back to 3, and the empty add lets the adapter
        // show its no-more footer. When totalPage is 0 this check is skipped and the request is
        // sent.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
        } else {
            LogUtil.e(TAG, "https://api.health-service.example/json/postingForQuestionList.htm");
            HttpUtil.post(getContext(), "https://api.health-service.example/json/postingForQuestionList.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String responseInfo) {
                    final ConsultationListInfo consultationListInfo = JsonUtil.parseJsonToBean(responseInfo, ConsultationListInfo.class);
                    // A response counts as valid only when it parses and the first body entry has
                    // a non-null dataList, so body must hold at least one entry.
                    if (consultationListInfo != null&&consultationListInfo.body.get(0).dataList!=null) {
                        recyclerView.setRefreshing(false);
                        totalPage = consultationListInfo.body.get(0).totalPage;
                        // Page 1 replaces both lists and switches between the list and the rl_null
                        // empty view; later pages append.
                        if (currentPage == 1) {
                            adapter.clear();
                            dataList.clear();
                            dataList.addAll(consultationListInfo.body.get(0).dataList);
                            adapter.addAll(consultationListInfo.body.get(0).dataList);
                            if (dataList.size() == 0) {
                                ViewUtils.showViews(View.INVISIBLE, recyclerView);
                                ViewUtils.showViews(View.VISIBLE, rl_null);
                            } else {
                                ViewUtils.showViews(View.VISIBLE, recyclerView);
                                ViewUtils.showViews(View.INVISIBLE, rl_null);

                            }
                            // Header data is passed to the listener only after a page-1 load.
                            initDataHead(consultationListInfo);
                        }else {
                            // An empty later page adds nothing, which ends loading and shows the
                            // no-more footer.
                            if(consultationListInfo.body.get(0).dataList.size()==0){
                                adapter.addAll((Collection) null);
                            }else {
                                dataList.addAll(consultationListInfo.body.get(0).dataList);
                                adapter.addAll(consultationListInfo.body.get(0).dataList);
                            }
                        }

                    } else {
                        recyclerView.setRefreshing(false);
                        LogUtil.e("Json解析失败", TAG);
                        // When a response cannot be parsed, page 1 is kept as it is. A later page
                        // is rolled back and load-more is paused, so the footer offers a retry.
                        if (currentPage > 1) {
                            currentPage--;
                            adapter.pauseMore();
                        }
                    }
                    // This runs after both valid and invalid responses, so the dialog closes and
                    // the host learns that the request finished.
                    loading.dismiss();
                    first = false;
                    if (onRefreshDataHead!=null){
                        onRefreshDataHead.setOnRefresh();
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    LogUtil.e("mssg", error.getMessage());
                    // Only pages above 1 are rolled back, so currentPage never drops below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.pauseMore();
                    ToastUtil.showToast(App.getContext(), msg);
                    recyclerView.setRefreshing(false);
                    loading.dismiss();
                    if (onRefreshDataHead!=null){
                        onRefreshDataHead.setOnRefresh();
                    }
                }
            });
        }
    }

    /**
     * Passes the response's first body entry to the registered listener, if one is set.
     */
    private void initDataHead(ConsultationListInfo consultationListInfo) {//设置 数据headView
        ConsultationListInfo.BodyBean bodyBean=consultationListInfo.body.get(0);
        if (onRefreshDataHead!=null&&bodyBean!=null){
            onRefreshDataHead.setRefreshDataHead(bodyBean);
        }
    }
    @Override
    protected void initListener() {

    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void OnRefreshDataHeadListener(OnRefreshDataHead refreshDataHead) {
        this.onRefreshDataHead = refreshDataHead;
    }

    /**
     * setRefreshDataHead receives the first body entry after a page-1 load. setOnRefresh is called
     * after each request that getData sends returns, whether it succeeded or failed.
     */
    public interface OnRefreshDataHead {
        public void setRefreshDataHead(ConsultationListInfo.BodyBean dataBean);

        public void setOnRefresh();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Public entry point for a host to start the same delayed reload from page 1 as onRefresh.
     */
    public void onMyRefresh() {
        onRefresh();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onStop() {
        // Stops media playback when the fragment stops, just as each refresh does.
        super.onStop();
        MediaManage.stop();

    }

    @Override
    public void onDestroyView() {
        // Removes pending delayed refresh and load-more runs before the view is destroyed, so none
        // of them touches the adapter or the recycler view afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
