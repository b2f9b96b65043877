/*
 * Shows the health library entries as a two-column paged grid and opens
 * HealthLibrarySearchBarActivity for a tapped entry. Refresh and load-more both wait 500 ms and
 * check connectivity. They then set currentPage, reset to 1 or incremented, and call getData,
 * which posts uid and currentPage and feeds the adapter. The totalPage value from each response
 * caps further paging. Page 1 replaces the adapter's items, while later pages append. Pending
 * delayed tasks are dropped in onDestroy.
 */
package com.lanranor.dongkang.ui_new.health_library;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HealthLibraryInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 健康智库入口页
 */
public class HealthLibraryActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    protected Handler handler = new Handler();
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    private NetworkStateUtil net;

    /**
     * currentPage is the page last requested. totalPage comes from the first body element of the
     * latest response, and 0 means no cap.
     */
    int currentPage = 1;
    int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_library);
        initView();
        initListener();
    }

    /**
     * 初始化页面
     */
    protected void initView() {
        TAG = "健康智库";
        net = NetworkStateUtil.instance();
        recyclerView = $(R.id.recyclerView);
        rl_fanhui = $(R.id.rl_fanhui);

        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The gap is 10 dp and the count 2 matches the grid's column count.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 10), 2));

        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HealthLibraryHolder(parent);
            }
        };

        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.e(TAG, "onItemClick==" + position);
                HealthLibraryInfo.DataBean dataBean = (HealthLibraryInfo.DataBean) adapter.getItem(position);
                // Passes the entry's name as the "title" extra, together with its meteDataId.
                startActivity(HealthLibrarySearchBarActivity.class, "title", dataBean.name,"meteDataId",dataBean.meteDataId);
            }
        });
        // Clicking the error view resumes load-more, so paging can retry.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        // Triggers the first load through the same delayed path a pull-down uses.
        onRefresh();
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!net.isNetworkConnected(HealthLibraryActivity.this)) {
                    // When offline, paging is paused and the spinner stopped, without touching the
                    // list or currentPage.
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
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(HealthLibraryActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    // currentPage advances before the request is made; getData steps it back if it
                    // passes totalPage.
                    currentPage++;
                    getData();
                }
            }
        }, 500);
    }

    public void getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("currentPage", currentPage);
        String url = "https://api.healthapp.example/json/articleEntryDkzk.htm";
        LogUtil.e(TAG, url);
        // Example: with totalPage 3, a load-more that raises currentPage to 4 returns it to 3 and
        // adds a null batch instead of sending a request. When totalPage is 0 this check never
        // fires.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            // A null batch adds no rows. The same signal is used for empty or unparsable
            // responses.
            adapter.addAll((Collection<HealthLibraryInfo.DataBean>) null);
            return;
        }
        HttpUtil.post(this, url, map,
                new HttpUtil.OnResultListener() {

                    @Override
                    public void onSuccess(String result) {

                        LogUtil.e(TAG, result);
                        loadingDialog.dismiss();
                        LogUtil.e(TAG, result);
                        HealthLibraryInfo healthLibraryInfo = JsonUtil.parseJsonToBean(result, HealthLibraryInfo.class);
                        if (healthLibraryInfo != null && healthLibraryInfo.body != null && !healthLibraryInfo.body.isEmpty()) {
                            // totalPage is refreshed on every successful parse, so the cap follows
                            // the server.
                            totalPage = healthLibraryInfo.body.get(0).totalPage;
                            // Page 1 clears the adapter first, so a refresh replaces stale rows.
                            // For later pages, an empty data list goes through the null batch
                            // path.
                            if (currentPage == 1) {
                                adapter.clear();
                                adapter.addAll(healthLibraryInfo.body.get(0).data);
                            } else if (healthLibraryInfo.body.get(0).data == null || healthLibraryInfo.body.get(0).data.size() == 0) {
                                adapter.addAll((Collection<HealthLibraryInfo.DataBean>) null);
                            } else {
                                adapter.addAll(healthLibraryInfo.body.get(0).data);
                            }
                        } else {
                            // Covers a null result or an empty body: nothing is added and the
                            // failure is only logged.
                            adapter.addAll((Collection<HealthLibraryInfo.DataBean>) null);
                            LogUtil.e("Json解析失败", "公告列表Json");
                        }

                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        LogUtil.e("mssg", error.getMessage());
                        ToastUtil.showToast(App.getContext(), msg);

                        // Only the pull-down spinner and the dialog are cleared; the adapter
                        // receives no batch on error.
                        recyclerView.setRefreshing(false);
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removes pending refresh and load-more runnables, so none of them calls getData after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
