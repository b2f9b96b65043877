/*
 * A pager tab that lists a team's articles page by page in a SwipeMenuRecyclerView. initData sets
 * up the adapter and the load-more listener, then calls onRefresh. onRefresh and onLoadMoreData
 * each post a 5 ms delayed task that checks the network, sets page (back to 1 or up by one) and
 * calls getData. getData posts currentPage, uid and tid to articleTeamList. Page 1 replaces mList
 * and later pages are appended to it. totalPage from the latest response blocks requests beyond
 * the end, and page is rolled back when a request is skipped or fails. The host hears 1 after a
 * successful response and 0 after an error.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupFragment2 extends HeaderViewPagerFragment {
    SwipeMenuRecyclerView recycler_view;
    Group2Adapter mAdapter;
    private NetworkStateUtil net;
    /**
     * 1-based, and always the page most recently requested or about to be requested.
     */
    private int page = 1;
    /**
     * Stays 0 until the first response arrives, and getData treats 0 as an unknown page count, so
     * the end-of-list check is skipped until then.
     */
    private int totalPage;
    private Handler handler = new Handler();
    /**
     * True only during a refresh, so the loading dialog appears for a refresh but not for
     * load-more. Both response paths reset it.
     */
    private boolean first = false;
    /**
     * The accumulated list, handed whole to the adapter after every response.
     */
    ArrayList<GroupOneBean.DataBean> mList = new ArrayList<>();
    String tid;

    GroupFragment1.OnDataLoaded onDataLoaded;


    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_group_2, null);
        recycler_view = (SwipeMenuRecyclerView) $(R.id.recycler_view);
        return view;
    }

    @Override
    protected void initData() {
        TAG = "精彩分享";
        Bundle arguments = getArguments();
        if (arguments != null) {
            tid = arguments.getString("tid");
        }
        net = NetworkStateUtil.instance();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(manager);
        mAdapter = new Group2Adapter(getContext());
        recycler_view.setAdapter(mAdapter);
        recycler_view.useDefaultLoadMore();
        recycler_view.setLoadMoreListener(mLoadMoreListener);

        mAdapter.setOnClickListener(new Group2Adapter.OnClickListener() {
            @Override
            public void onClickItem(View v, int articleType, int viewType, String artcleId) {
                if (viewType == 2) {
                    startActivity(InformationDetailActivity.class, "className", "GroupFragment2", "artcleId", "" + artcleId, "tid", tid, "type", 12);
                } else {
                    startActivity(InformationDetailActivity.class, "className", "GroupFragment2", "artcleId", "" + artcleId, "tid", tid, "type", 12);
                }
            }
        });
        onRefresh();

    }

    public void onRefresh() {
        first = true;
        LogUtil.e(TAG, "新的刷数据");
        // The network check runs inside the delayed task. When offline, page is left unchanged and
        // no request is sent.
        net = NetworkStateUtil.instance();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                page = 1;
                getData();
            }
        }, 5);
    }

    public void onLoadMoreData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!net.isNetworkConnected(getContext())) {
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // page is raised before the request; getData or onError lowers it again when that
                // page is not fetched.
                page++;
                getData();
            }
        }, 5);

    }

    SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            onLoadMoreData();
        }
    };

    /**
     * 分页获取团队文章列表
     */
    protected void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);
        map.put("uid", uid);
        map.put("tid", tid);
        LogUtil.e("setTeamInfo", page + "");
        if (first) loadingDialog.show();
        // Example: with totalPage 3, scrolling past page 3 makes page 4. Since 4 > 3, page goes
        // back to 3, the list is told there are no more pages, and no request is sent.
        if (page > totalPage && totalPage != 0) {
            page = page - 1;
            LogUtil.e("没有数据了", page + "");
            recycler_view.loadMoreFinish(true, false);
            return;
        }
        String url_getTeamByH5 = "https://api.app.example/json/articleTeamList.htm";
        HttpUtil.post(getContext(), url_getTeamByH5, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                GroupOneBean groupOneBean = JsonUtil.parseJsonToBean(s, GroupOneBean.class);
                LogUtil.e(TAG, s + "");
                // When parsing fails or data is null, the current list is only re-notified and
                // totalPage keeps its earlier value.
                if (null == groupOneBean || groupOneBean.body.get(0).data == null) {
                    mAdapter.notifyDataSetChanged(mList);
                } else {
                    totalPage = groupOneBean.body.get(0).totalPage;
                    // A first page replaces the list and re-enables load-more, so a refresh after
                    // reaching the end lets paging resume.
                    if (page == 1) {
                        recycler_view.loadMoreFinish(false, true);
                        mList.clear();
                        mList.addAll(groupOneBean.body.get(0).data);
                        mAdapter.notifyDataSetChanged(mList);
                    } else {
                        // An empty later page ends load-more and leaves the list as it was.
                        if (groupOneBean.body.get(0).data.size() == 0) {
                            //没有数据隐藏下一页的布局
                            recycler_view.loadMoreFinish(true, false);
                            mAdapter.notifyDataSetChanged(mList);
                        } else {
                            recycler_view.loadMoreFinish(false, true);
                            mList.addAll(groupOneBean.body.get(0).data);
                            mAdapter.notifyDataSetChanged(mList);
                        }
                    }
                }

                // Every success path ends here, closing the dialog, clearing first and reporting 1
                // to the host.
                loadingDialog.dismiss();
                first = false;
                if (onDataLoaded != null) {
                    onDataLoaded.onPageFinished(1);
                }
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtil.e("健管团队 onError", e.getMessage());
                loadingDialog.dismiss();
                first = false;
                // Rolling back only above page 1 means the next load-more asks for the same page
                // again. Load-more stays enabled so the user can retry.
                if (page > 1) {
                    page = page - 1;
                    recycler_view.loadMoreFinish(false, true);
                }
                if (onDataLoaded != null) {
                    onDataLoaded.onPageFinished(0);
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public View getScrollableView() {
        return recycler_view;
    }

    public void setOnDataLoaded(GroupFragment1.OnDataLoaded onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
    }


}
