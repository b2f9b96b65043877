/*
 * A fragment showing a paged consultation list in an EasyRecyclerView, with its rows drawn by
 * ConsultationListdHolder. Swipe-to-refresh and the adapter's load-more footer both post a 500ms
 * delayed task, which checks the network, sets currentPage and calls getData. getData builds
 * request parameters from mTpye, posts them, and on success either replaces or appends to both the
 * adapter and the parallel dataList. Item clicks read that dataList. Page 1 results are also
 * handed to an optional OnRefreshDataHead listener. setTpye and OnRefreshDataHeadListener need to
 * be called before the first delayed refresh runs, because initUI starts that refresh as soon as
 * the view is built.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.lanranor.dongkang.info.EvevtAnswerRefreshNum;
import com.lanranor.dongkang.info_new.ConsultationListInfo;
import com.lanranor.dongkang.ui.fenda.MediaManage;
import com.lanranor.dongkang.ui_new.expert.ConsultationListdHolder;
import com.lanranor.dongkang.ui_new.expert.ExpertAnswerActivity;
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment;
import com.lanranor.dongkang.ui_new.expert.WaitAnswerAndCommentActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 咨询列表
 */
public class XiaoZuAdvisoryConsultationListExpertFragment extends HeaderViewPagerFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 1-based page to request; moved back by one when a request fails so the same page is fetched
     * again.
     */
    int currentPage = 1;
    /**
     * Page count from the last successful response; 0 disables the end-of-list check in getData.
     */
    int totalPage = 1;

    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    private LoadingDialog loading;
    private NetworkStateUtil net;
    private long uid = 0;
    private Handler handler = new Handler();
    private boolean first = false;
    String scId;
    String mavinId;
    String eid;
    /**
     * Selects the request parameters: 1 sends type "0", 2 sends type "1" plus a keeper equal to
     * uid, and any other value, including the default 0, sends type "1" alone.
     */
    int mTpye = 0;

    public void setTpye(int mTpye) {
        this.mTpye = mTpye;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View initView() {
        // The layout must be inflated before initUI, since its $ lookups search this view.
        view = View.inflate(mActivity, R.layout.fragment_xiaozu_all2, null);
        initUI();
        initListener();
        return view;
    }

    View rl_null;

    /**
     * Needs arguments to be set on the fragment; scId is the only argument sent in requests, and
     * mavinId and eid are only stored.
     */
    protected void initUI() {
        TAG = "庄家咨询列表";
        Bundle bundle = getArguments();
        mavinId = bundle.getString("mavinId");
        scId = bundle.getString("scId");
        eid = bundle.getString("eid");
        if (loading == null) {
            loading = LoadingDialog.getLoading(getActivity());
            loading.setFinish(false);
        }
        net = NetworkStateUtil.instance();
        // uid is read once here, so a login change needs the view to be rebuilt before requests
        // use the new id.
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        rl_null = (View) $(R.id.rl_null);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.char_color12), DensityUtil.dp2px(App.getContext(), 10f));
        itemDecoration.setDrawLastItem(false);//最后一个item是否绘制分割线
        recyclerView.addItemDecoration(itemDecoration);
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
                // The guard keeps clicks on footer or stale positions from indexing past dataList,
                // which mirrors the adapter's items.
                if (position < dataList.size()) {
                    ConsultationListInfo.DataListBean dataListBean = dataList.get(position);
                    // An item with isAnswer 1 opens WaitAnswerAndCommentActivity; any other value
                    // opens ExpertAnswerActivity. Both receive the item's pid.
                    if (dataListBean.isAnswer == 1) {
                        startActivity(WaitAnswerAndCommentActivity.class, "pid", dataListBean.pid);
                    } else {
                        startActivity(ExpertAnswerActivity.class, "pid", dataListBean.pid);
                    }
                }
            }
        });
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error or no-more footer restarts loading of the next page.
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
        recyclerView.setRefreshListener(this);
        // Triggers the first load as soon as the UI is set up, without waiting for a swipe.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The delay runs the fetch off the current call; pending runs are dropped in
        // onDestroyView.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    // Offline: loading is paused and the spinner stopped, while currentPage is
                    // left unchanged.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);//停止刷新
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // A refresh always restarts from page 1, so getData replaces the list instead of
                // appending.
                currentPage = 1;
                MediaManage.stop();
                EventBus.getDefault().post(new EvevtAnswerRefreshNum("1"));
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
                    recyclerView.setRefreshing(false);//停止刷新
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // Advances before the request; getData and its callbacks move it back if the page
                // is beyond totalPage or the request fails.
                currentPage++;
                getData();
            }
        }, 500);
    }

    /**
     * Kept in step with the adapter (cleared and filled together) so clicks can look up items by
     * position.
     */
    private List<ConsultationListInfo.DataListBean> dataList = new ArrayList<>();

    /**
     * 获取数据
     */
    public void getData() {
        if (first) {
            loading.show();
        }
        Map<String, Object> map = new HashMap<>();
        if (mTpye == 1) {
            map.put("uid", uid);
            map.put("currentPage", currentPage);
            map.put("scid", scId);
            map.put("type", "0");
        } else if (mTpye == 2) {
            map.put("currentPage", currentPage);
            map.put("uid", uid);
            map.put("type", "1");
            map.put("scid", scId);
            map.put("keeper", uid);
        } else {
            map.put("currentPage", currentPage);
            map.put("uid", uid);
            map.put("type", "1");
            map.put("scid", scId);
        }


        // Past the last page, for example totalPage 3 and currentPage 4, the page goes back to 3
        // and no request is sent. The adapter gets an empty addition, so this load-more round ends
        // with no new rows.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
        } else {
            LogUtil.e(TAG, "https://api.health-app.example/json/postingForQuestionList.htm");
            HttpUtil.post(getContext(), "https://api.health-app.example/json/postingForQuestionList.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onError(Exception e, String error) {
                    LogUtil.e("mssg", e.getMessage());
                    // Page 1 is never decremented, so a failed refresh still starts from page 1
                    // next time.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.pauseMore();
                    ToastUtil.showToast(App.getContext(), error);
                    recyclerView.setRefreshing(false);
                    loading.dismiss();
                    if (onRefreshDataHead != null) {
                        onRefreshDataHead.setOnRefresh();
                    }
                }

                @Override
                public void onSuccess(String mssg) {
                    ConsultationListInfo info = JsonUtil.parseJsonToBean(mssg, ConsultationListInfo.class);
                    // A null parse result or a missing dataList counts as a failed parse; only the
                    // first body element is read.
                    if (info != null && info.body.get(0).dataList != null) {
                        recyclerView.setRefreshing(false);
                        totalPage = info.body.get(0).totalPage;
                        // Page 1 replaces all rows and shows the empty placeholder instead of the
                        // list when nothing came back; only page 1 refreshes the header data.
                        if (currentPage == 1) {
                            adapter.clear();
                            dataList.clear();
                            dataList.addAll(info.body.get(0).dataList);
                            adapter.addAll(info.body.get(0).dataList);
                            if (dataList.size() == 0) {
                                ViewUtils.showViews(View.INVISIBLE, recyclerView);
                                ViewUtils.showViews(View.VISIBLE, rl_null);
                            } else {
                                ViewUtils.showViews(View.VISIBLE, recyclerView);
                                ViewUtils.showViews(View.INVISIBLE, rl_null);
                            }
                            initDataHead(info);
                        } else {
                            // An empty later page adds nothing, which ends the load-more round.
                            if (info.body.get(0).dataList.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                dataList.addAll(info.body.get(0).dataList);
                                adapter.addAll(info.body.get(0).dataList);
                            }
                        }
                    } else {
                        recyclerView.setRefreshing(false);
                        LogUtil.e("Json解析失败", TAG);
                        // On a failed later page the page number is moved back and loading paused
                        // so the footer can retry it.
                        if (currentPage > 1) {
                            currentPage--;
                            adapter.pauseMore();
                        }
                    }
                    // Runs for both parsed and unparsed responses, so the dialog and the header's
                    // refresh callback are always released.
                    loading.dismiss();
                    first = false;
                    if (onRefreshDataHead != null) {
                        onRefreshDataHead.setOnRefresh();
                    }
                }
            });
        }
    }

    /**
     * Forwards the first body element, holding page totals and header data, to the listener when
     * one is set.
     */
    private void initDataHead(ConsultationListInfo info) {
        ConsultationListInfo.BodyBean bodyBean = info.body.get(0);
        if (onRefreshDataHead != null && bodyBean != null) {
            onRefreshDataHead.setRefreshDataHead(bodyBean);
        }
    }

    OnRefreshDataHead onRefreshDataHead;

    public void OnRefreshDataHeadListener(OnRefreshDataHead onRefreshDataHead) {
        this.onRefreshDataHead = onRefreshDataHead;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }


    /**
     * Public entry for other screens to trigger the same delayed refresh as a swipe.
     */
    public void onMyRefresh() {
        onRefresh();
    }

    /**
     * setRefreshDataHead receives page 1's body; setOnRefresh is called after every finished
     * request, success or error.
     */
    public interface OnRefreshDataHead {
        void setRefreshDataHead(ConsultationListInfo.BodyBean bodyBean);

        void setOnRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any playing media when the fragment leaves the screen, as refreshes also do.
        MediaManage.stop();
    }

    @Override
    public void onDestroyView() {
        // Removes pending refresh or load-more tasks so they cannot touch views after they are
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
