/*
 * Shows a paged list of consultation items for one expert, fetched by POST from the
 * expertServiceDetails endpoint. initView inflates the layout, and initUI reads the arguments,
 * builds the recycler view with its error, more and no-more footers, then calls onRefresh for the
 * first page. onRefresh resets currentPage to 1 and onLoadMore advances it; both hand off to
 * getData, which either stops at totalPage or posts the request. A successful first page replaces
 * the rows and toggles the empty view, and later pages append. The registered OnRefreshDataHead
 * hears about the first page's body and about every finished request.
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
import com.lanranor.dongkang.info_new.HomepageListInfo;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomepageListFragment extends HeaderViewPagerFragment implements RecyclerArrayAdapter.OnLoadMoreListener {
    private RecyclerArrayAdapter adapter;
    private EasyRecyclerView recyclerView;
    /**
     * currentPage and totalPage are shared by onRefresh, onLoadMore and getData; totalPage starts
     * at 1 and is replaced by each parsed response's value.
     */
    int currentPage = 1;
    int totalPage = 1;
    private long uid = 0;
    private LoadingDialog loading;
    private NetworkStateUtil net;
    /**
     * Posts the delayed network checks; its queue is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    OnRefreshDataHead onRefreshDataHead;
    String scId;
    String eid;
    String mavinId;
    /**
     * getData shows the loading dialog only while this is true; every successful response sets it
     * back to false.
     */
    private boolean first = false;
    /**
     * Sent as the request's type and copied onto each item's isAnswer, so a value of 1 makes every
     * row show its answer block.
     */
    int mTpye = 0;
    /**
     * Mirror of the adapter's rows: cleared and refilled on page 1 and appended to on later pages;
     * its size decides whether the empty view shows.
     */
    private List<HomepageListInfo.DataListBean> dataList = new ArrayList<>();
    View rl_null;

    public void setTpye(int tpye) {
        mTpye = tpye;
    }

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_xiaozu_all2, null);
        initUI();
        initListener();
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    protected void initUI() {
        TAG = "庄家咨询列表";
        // Requires an arguments Bundle; mavinId and scId are read here, but only eid goes into the
        // request.
        Bundle bundle = getArguments();
        mavinId = bundle.getString("mavinId");
        scId = bundle.getString("scId");
        eid = bundle.getString("eid");
        // The dialog is built only on the first call, so a repeated initUI reuses it.
        if (loading == null) {
            loading = LoadingDialog.getLoading(getActivity());
            loading.setFinish(false);
        }
        net = NetworkStateUtil.instance();
        // The uid field is set here, but getData sends the uid read from preferences instead.
        uid = LoginBusiness.getUid();

        recyclerView = $(R.id.recyclerView);
        rl_null=$(R.id.rl_null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.char_color12), DensityUtil.dp2px(App.getContext(), 10));
        // Rows are separated by a 10dp gap in char_color12, with none drawn after the last row.
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);

        // Every row is bound by HpmepageListdHolder.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<HomepageListInfo.DataListBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HpmepageListdHolder(parent);
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        // Tapping the no-more footer, and tapping the error footer, call resumeMore,
        // so loading can run again.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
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
        // Loads the first page as soon as the views exist.
        onRefresh();
    }

    public void onRefresh() {
        // The check runs 5 ms later on the handler; without a connection, load-more is paused and
        // the refresh spinner stopped instead of sending a request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // Page 1 makes getData clear the rows, and any playing clip is stopped because
                    // its row is about to be replaced.
                    currentPage = 1;
                    MediaManage.stop();
                    getData();
                }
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
                } else {
                    LogUtil.e("page", "page+1");
                    // getData undoes this increment when the page is past totalPage or the request
                    // fails.
                    currentPage++;
                    getData();
                }
            }
        }, 5);
    }

    public void getData() {
        if (first) {
            loading.show();
        }
        // Shadows the uid field; the request carries the value stored under "uid" in preferences,
        // or 0 if it is absent.
        long uid = PrefUtil.getLong("uid", 0, getContext());// 用户id
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("type", mTpye);
        map.put("eid", eid);
        map.put("uid", uid);

        // Past the last page: with totalPage 3, a load-more that raises currentPage to 4 steps it
        // back to 3 and adds no items instead of posting. A totalPage of 0 turns this check off,
        // so requests always go out.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
        } else {
            LogUtil.e(TAG, "https://api.health.example/json/expertServiceDetails.htm");
            HttpUtil.post(getContext(), "https://api.health.example/json/expertServiceDetails.htm", map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    HomepageListInfo homepageListInfo = JsonUtil.parseJsonToBean(result, HomepageListInfo.class);
                    // A response is used only if it parses and its first body has a dataList;
                    // otherwise only the spinner is stopped.
                    if (homepageListInfo != null&&homepageListInfo.body.get(0).dataList!=null) {
                        recyclerView.setRefreshing(false);
                        totalPage = homepageListInfo.body.get(0).totalPage;
                        List<HomepageListInfo.DataListBean> list =homepageListInfo.body.get(0).dataList;
                        // Stamps the list type onto each item before it reaches the adapter,
                        // because the holder decides from isAnswer alone.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isAnswer=mTpye;
                        }
                        // Page 1 replaces both the adapter rows and dataList; an empty result
                        // hides the list behind rl_null.
                        if (currentPage == 1) {
                            adapter.clear();
                            dataList.clear();
                            dataList.addAll(homepageListInfo.body.get(0).dataList);
                            adapter.addAll(homepageListInfo.body.get(0).dataList);
                            if(dataList.size()==0){
                                ViewUtils.showViews(View.INVISIBLE,recyclerView);
                                ViewUtils.showViews(View.VISIBLE,rl_null);
                            }else{
                                ViewUtils.showViews(View.VISIBLE,recyclerView);
                                ViewUtils.showViews(View.INVISIBLE,rl_null);
                            }
                            // The header listener only hears the first page's body.
                            initDataHead(homepageListInfo);
                        } else {
                            // An empty later page adds nothing to dataList or to the rows.
                            if (homepageListInfo.body.get(0).dataList.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                dataList.addAll(homepageListInfo.body.get(0).dataList);
                                adapter.addAll(homepageListInfo.body.get(0).dataList);
                            }
                        }
                    } else {
                        recyclerView.setRefreshing(false);
                        LogUtil.e("Json解析失败", TAG);
                    }
                    // Runs for both parsed and unparsed responses, so the dialog closes and
                    // setOnRefresh fires after every reply.
                    loading.dismiss();
                    first = false;
                    if (onRefreshDataHead != null) {
                        onRefreshDataHead.setOnRefresh();
                    }

                }

                @Override
                public void onError(Exception e, String errorMsg) {
                    LogUtil.e("mssg", e.getMessage());
                    ToastUtil.showToast(App.getContext(), errorMsg);
                    // Steps back from a failed load-more so the next attempt requests the same
                    // page again; page 1 stays at 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    // Further automatic loads stop until a footer tap resumes them.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    loading.dismiss();
                    if (onRefreshDataHead != null) {
                        onRefreshDataHead.setOnRefresh();
                    }
                }
            });
        }

    }

    /**
     * Hands the first body to the listener, if one is registered.
     */
    private void initDataHead(HomepageListInfo homepageListInfo) {
        HomepageListInfo.BodyBean bodyBean = homepageListInfo.body.get(0);
        if (onRefreshDataHead != null && bodyBean != null) {
            onRefreshDataHead.setRefreshDataHead(bodyBean);
        }
    }

    /**
     * Callbacks for the host: setRefreshDataHead gets the page-1 body, and setOnRefresh runs after
     * each finished request, whether it succeeded or failed.
     */
    public interface OnRefreshDataHead {
        void setRefreshDataHead(HomepageListInfo.BodyBean headInfo);

        void setOnRefresh();
    }

    /**
     * Registers the callback; until this is called, responses update only the list.
     */
    public void OnRefreshDataHeadListener(OnRefreshDataHead onRefreshDataHead) {
        this.onRefreshDataHead = onRefreshDataHead;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * Public entry point that runs the same refresh as the initial load.
     */
    public void onMyRefresh() {
        onRefresh();
    }

    @Override
    public void onStop() {
        // Stops audio when the fragment stops, so a clip started from a row does not keep playing
        // off screen.
        super.onStop();
        MediaManage.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed checks so none of them runs getData after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
