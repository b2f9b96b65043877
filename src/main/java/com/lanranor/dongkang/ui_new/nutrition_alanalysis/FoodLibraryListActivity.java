/*
 * Shows a paged list of foods from the foodList endpoint, with pull-to-refresh, load-more on
 * scroll, a search entry, and a row tap that opens the food's detail screen. onRefresh and
 * onLoadMore each wait 500 ms and check the network. They then set or advance currentPage and call
 * getData, which posts the page number and uid and fills the adapter. currentPage and totalPage
 * are shared across these calls: a refresh resets to page 1 and replaces the rows, while each
 * later page is appended. The header text comes from the "title" extra and is also handed to the
 * search screen.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.lanranor.dongkang.info_new.FoodLibraryInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FoodLibraryListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {
    RelativeLayout rl_fanhui;
    String timeDate;
    String timeDateMD;
    int datatype;
    TextView tv_tips_null;
    TextView tv_Overall_title;
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;

    private NetworkStateUtil net;
    protected Handler handler = new Handler();

    /**
     * Page to request next, starting at 1. Load-more raises it before the request and failures
     * lower it again, so after a failed page 3 it is back at 2 and a retry asks for 3 again.
     */
    private long currentPage = 1;
    /**
     * Page count from the last successful response. It is 0 until then, and getData treats 0 as
     * unknown rather than as a limit.
     */
    private long totalPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_library_list);
        initView();
        initListener();
    }


    protected void initView() {
        timeDate  = getIntent().getStringExtra("timeDate");
        timeDateMD = getIntent().getStringExtra("timeDateMD");
        datatype = getIntent().getIntExtra("datatype", 0);

        String title  = getIntent().getStringExtra("title");
        // With no title extra the header falls back to the default food-library label. The chosen
        // text also becomes the log tag and the title sent to the search screen.
        if (TextUtils.isEmpty(title)) {
            this.TAG = "食物库";
        } else {
            this.TAG = title;
        }
        net = NetworkStateUtil.instance();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        tv_tips_null = (TextView) $(R.id.tv_tips_null);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Every row uses FoodLibraryHolder, and the adapter holds FoodLibraryInfo.DataBean items,
        // which the click handler casts back.
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FoodLibraryHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FoodLibraryInfo.DataBean bean = (FoodLibraryInfo.DataBean) adapter.getItem(position);
                Intent intent  = new Intent(FoodLibraryListActivity.this, SingleFoodDetailsActivity.class);
                // Only the food id is passed to the detail screen.
                intent.putExtra("fid", bean.fid);
                startActivity(intent);
            }
        });

        intHeaderView();

        // Tapping the error footer calls resumeMore, so loading more can be retried instead of
        // staying stopped.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        // The first page is requested as soon as the views exist, through the same delayed path as
        // a pull-to-refresh.
        onRefresh();
    }


    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    private void intHeaderView() {
        $(R.id.rl_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "搜索");
                Intent intent = new Intent(FoodLibraryListActivity.this, FoodSearchActivity.class);
                intent.putExtra("title", TAG);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Runs on the main thread after 500 ms. onDestroy removes pending runs so none fires on a
        // finished activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                 /*
                   * 监听网络
                   */
                boolean networkConnected = net.isNetworkConnected(FoodLibraryListActivity.this);
                // While offline, paging is paused and the spinner stopped, and currentPage is left
                // unchanged.
                if (!networkConnected) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // A refresh always restarts at page 1, which makes getData clear the adapter
                // before adding rows.
                currentPage = 1;
                getData();
            }
        },500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*
                   * 监听网络
                   */
                boolean networkConnected = net.isNetworkConnected(FoodLibraryListActivity.this);
                if (!networkConnected) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                currentPage++;
                getData();
            }
        },500);
    }

    public void getData() {
        // With totalPage 5, a load-more that raised currentPage to 6 lands here: the counter
        // returns to 5 and no request is made. The null addAll reports zero new items, which the
        // adapter treats as the end of the list. totalPage 0 means no response yet, so the first
        // request always passes.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", ""+ currentPage);
            adapter.addAll((Collection) null);
            return;
        }
        // The blocking loading dialog appears only for page 1; later pages show the list footer
        // instead.
        if (currentPage == 1) {
            loadingDialog.show();
        }
        //请求数据
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPage", currentPage);
        params.put("uid", uid);

        String url = "https://api.nutrition.example/json/foodList.htm";
        LogUtil.e(TAG, url);
        HttpUtil.post(FoodLibraryListActivity.this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e(TAG, json);
                FoodLibraryInfo rObj =  JsonUtil.parseJsonToBean(json, FoodLibraryInfo.class);
                // totalPage and the rows are both read from the first element of body.
                if (rObj != null &&  rObj.body != null && rObj.body.size() > 0) {
                    totalPage = rObj.body.get(0).totalPage;
                    // Page 1 replaces the list. An empty or missing data list is reported as zero
                    // new items, so no old rows remain.
                    if (currentPage == 1) {
                        adapter.clear();
                        if (rObj.body.get(0).data == null || rObj.body.get(0).data.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(rObj.body.get(0).data);
                        }
                    } else {
                        if (rObj == null || rObj.body.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(rObj.body.get(0).data);
                        }
                    }

                } else {
                    // An unparseable reply or empty body also counts as zero new items.
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", TAG);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("mssg", e.getMessage());
                // Undoes the load-more increment so a retry fetches the same page; page 1 is never
                // lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Pausing shows the error footer, whose click calls resumeMore to try again.
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), errorMsg);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
