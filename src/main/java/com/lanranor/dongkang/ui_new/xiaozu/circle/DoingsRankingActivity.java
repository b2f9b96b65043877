/*
 * Shows the overall activity ranking as a paged list with a fixed header, pull-to-refresh and
 * load-more. onRefresh and onLoadMore each post a short delayed task that checks the network, sets
 * currentPage to 1 or increments it, and calls getData. getData posts currentPage and uid to a
 * JSON endpoint. On success it takes totalPage from the first body element; page 1 replaces the
 * list or shows the empty view, and later pages append to it. On failure currentPage goes back one
 * step, and the loading dialog and refresh spinner are stopped.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyFCodeInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DoingsRankingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView recyclerView;
    /**
     * The handler is created with the activity on the main thread, so posted tasks run there and
     * can touch views.
     */
    protected Handler handler = new Handler();
    /**
     * currentPage is 1-based; totalPage stays 0 until the first successful response, which turns
     * off the end-of-data check in getData.
     */
    private long currentPage = 1;
    private long totalPage;
    private RecyclerArrayAdapter adapter;
    private NetworkStateUtil net;
    View rl_fanhui;
    TextView tv_Overall_title,tv_right_ok;
    LinearLayout ll_null;
    TextView tv_tips_null;
    View view_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doings_history);
        initView();
        initListener();
    }

    protected void initView() {
        TAG = "打卡活动总排名";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_right_ok=(TextView) $(R.id.tv_right_ok);
        tv_Overall_title.setText(TAG);
        view_title=$(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
        net = NetworkStateUtil.instance();
        recyclerView = (EasyRecyclerView) $(R.id.class_f_recycler_view);
        ll_null = (LinearLayout) $(R.id.ll_null);
        tv_tips_null = (TextView) $(R.id.tv_tips_null);
        ViewUtils.showViews(View.GONE, ll_null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Every row uses DoingsRankingHolder; the adapter is stored in the field here, and
        // everything later in initView depends on it.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DoingsRankingHolder(parent);
            }
        });
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer resumes load-more, which calls onLoadMore again.
                adapter.resumeMore();
            }
        });
        // The header is inflated once and needs no binding.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(DoingsRankingActivity.this, R.layout.head_doings_ranking, null) ;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        adapter.setMore(R.layout.em_view_more, this);
        // The first page is fetched right away, while the view is being set up.
        onRefresh();

    }

    @Override
    protected void onDestroy() {
        // Removes any pending refresh or load-more task so it cannot run getData after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // If there is no network, load-more is paused and the spinner is stopped without changing
        // currentPage.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(DoingsRankingActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                currentPage = 1;
                getData();
            }
        }, 5);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(DoingsRankingActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // The page is advanced before the request; getData or its failure paths step it
                // back when there is nothing to load.
                currentPage++;
                getData();
            }
        }, 5);
    }

    /**
     * The loading dialog is shown only until the first successful response; after that, requests
     * rely on the list's own indicators.
     */
    boolean fish = true;

    public void getData() {
        if (fish) {
            loadingDialog.show();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("currentPage", currentPage);
        map.put("uid", uid);
        LogUtil.e(TAG,"https://api.healthgroup.example/json/fCodeList.htm");
        // For example, with totalPage 3, a load-more sets currentPage to 4; it is stepped back to
        // 3 and no request is sent. Adding null adds no items, which the adapter treats as the end
        // of the data.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
            return;
        }
        HttpUtil.post(DoingsRankingActivity.this, "https://api.healthgroup.example/json/fCodeList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                fish = false;
                MyFCodeInfo myGoodsBean = JsonUtil.parseJsonToBean(string, MyFCodeInfo.class);
                if (myGoodsBean != null && myGoodsBean.body != null && myGoodsBean.body.size() > 0) {
                    // totalPage is refreshed from each successful response, so the guard above
                    // follows the server's count.
                    totalPage = myGoodsBean.body.get(0).totalPage;
                    if (currentPage == 1) {
                        // A first page replaces the list, so a refresh never duplicates earlier
                        // rows.
                        adapter.clear();
                        if (myGoodsBean == null || myGoodsBean.body.size() == 0 || myGoodsBean.body.get(0).obj == null || myGoodsBean.body.get(0).obj.size() == 0) {
                            adapter.addAll((Collection) null);
                            ll_null.setVisibility(View.VISIBLE);
                        } else {
                            adapter.addAll(myGoodsBean.body.get(0).obj);
                            ll_null.setVisibility(View.GONE);
                        }
                    } else {

                        if (myGoodsBean != null && myGoodsBean.body.size() != 0) {
                            adapter.addAll(myGoodsBean.body.get(0).obj);
                        } else {
                            adapter.addAll((Collection) null);
                        }
                    }

                    loadingDialog.dismiss();
                } else {
                    LogUtil.e("Json解析失败", TAG);
                    // When a response fails to parse, a load-more is rolled back so a retry asks
                    // for the same page; page 1 stays at 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {

                LogUtil.e("mssg", e.getMessage());
                // The same rollback runs on a network error, and the server's message is shown to
                // the user.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), msg);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });

    }


}
