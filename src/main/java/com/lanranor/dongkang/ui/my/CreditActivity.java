/*
 * Shows the signed-in user's energy points: a header with a ranking arc and a point total, above a
 * paged list of point records with pull-to-refresh and load-more. A refresh, first triggered from
 * initView, waits 500 ms, checks the network, resets page to 1 and sends two requests: getInfo
 * fills the header from the ranking endpoint, and getData fills the list from the record endpoint.
 * Load-more raises page and calls getData again, which appends rows or, once page passes
 * totalPage, stops. The page and totalPage fields carry paging state between these callbacks, and
 * the loading dialog shown in onCreate is dismissed from getData's exits.
 */
package com.lanranor.dongkang.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PointRecordInfo;
import com.lanranor.dongkang.info.PointsRankInfo;
import com.lanranor.dongkang.ui.adapter.holder.RecordHolder;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.ColorArcProgressBar;

import java.util.Collection;

public class CreditActivity extends BaseActivity implements
        View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView iv_back;
    private EasyRecyclerView recyclerView;
    /**
     * Runs the delayed refresh, load-more and arc-update posts on the main thread; onDestroy
     * clears its queue.
     */
    private Handler handler = new Handler();
    private NetworkStateUtil net;
    private TextView tv_title;
    private ColorArcProgressBar rb_progress;
    private TextView tv_point;
    private LinearLayout id_ll_head;

    private String url = "https://api.example/json/userPoints.htm";
    private String recordUrl = "https://api.example/json/user/points_record.htm";

    /**
     * Last parsed ranking reply; setPonitsRankInfo reads only its first body entry.
     */
    private PointsRankInfo rankInfo;
    private PointRecordInfo recordInfo;

    /**
     * Page currently requested, starting at 1; onLoadMore raises it before calling getData, and
     * the end-of-list and error paths lower it again so it matches the last page actually loaded.
     */
    int page = 1;
    /**
     * Page count from the last record reply; the initial 1 lets the first request through, and a
     * value of 0 turns off the end-of-list check in getData.
     */
    int totalPage = 1;
    private long uid;
    private LoadingDialog loadingDialog;
    RecyclerArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 0 means no stored user id, which getInfo treats as not logged in.
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        net = NetworkStateUtil.instance();
        recyclerView = (EasyRecyclerView) $(R.id.rv);
        iv_back = (ImageView) $(R.id.im_fanhui);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) $(R.id.tv_Overall_title);
        tv_title.setText("我的能量值");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Each row is built by RecordHolder from the record items that getData adds.
        adapter = new RecyclerArrayAdapter(App.getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecordHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // Scrolling to the load-more footer calls onLoadMore on this activity.
        adapter.setMore(R.layout.em_view_more, this);
        // Tapping the no-more footer calls resumeMore, so it hands control back to load-more
        // rather than staying put.
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter
                .OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        // The error footer follows pauseMore, which runs on a failed request or when there is no
        // network; tapping it resumes load-more so the user can retry.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter
                .OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);
        // The header's views are looked up only when the header is inflated, so rb_progress,
        // tv_point and id_ll_head stay null until then.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = View.inflate(CreditActivity.this, R.layout.credit_head, null);
                intHeaderView(view);
                return view;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        onRefresh();
    }

    //初始化头的View
    private void intHeaderView(View view) {
        rb_progress = (ColorArcProgressBar) view.findViewById(R.id.rb_progress);
        tv_point = (TextView) view.findViewById(R.id.tv_id_point);
        id_ll_head = (LinearLayout) view.findViewById(R.id.id_ll_head);
    }

    /**
     * 获取统计信息,排名
     */
    private void getInfo() {
        String url2 = "";
        // Without a stored uid the login screen opens and no ranking is requested, but onRefresh
        // still calls getData afterwards with uid 0.
        if (uid == 0) {
            startActivity(new Intent(CreditActivity.this, LoginActivity.class));
            return;
        } else {
            url2 = url + "?uid=" + uid;
        }
        HttpUtil.post(CreditActivity.this, url2, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("能量排名 getResult == ", result);
                rankInfo = JsonUtil.parseJsonToBean(result, PointsRankInfo.class);
                // An unparsable reply leaves the header unchanged, and request errors are ignored.
                if (rankInfo == null){
                    return;
                }
                setPonitsRankInfo();
            }

            @Override
            public void onError(Exception e, String result) {

            }
        });
    }

    /**
     * 设置能量排行
     */
    private void setPonitsRankInfo() {
        if (rankInfo.body == null || rankInfo.body.size() == 0) {
            return;
        }
        PointsRankInfo.BodyEntity data = rankInfo.body.get(0);
        if (data != null) {
            // The header content is made visible only once a ranking entry arrives.
            id_ll_head.setVisibility(View.VISIBLE);
            int allRank = data.allRank;//排行
            int rank = data.rank;
            int userid = data.userid;
            int points = data.points;
            // Turns rank into a fill amount in which first place fills the arc: with allRank 50,
            // rank 1 gives 50 and rank 50 gives 1.
            final int progress = allRank - rank + 1;
            rb_progress.setMaxValues(allRank);//设置总的最大值
            tv_point.setText(data.points + ""); //当前能量值
            rb_progress.setRank(allRank, progress);
            // The current value is applied 200 ms after the maximum and the rank are set.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rb_progress.setCurrentValues(progress);
                }
            }, 200);
        }

    }

    /**
     * 获取统计记录
     */
    private void getData() {
        String url2 = recordUrl + "?uid=" + uid + "&pageNo=" + page;
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", page + "");
        // Stops once page passes the known page count: with totalPage 3, a load-more that raised
        // page to 4 sends no request, and the --page inside the log call sets page back to 3.
        if (page > totalPage && totalPage != 0) {
            LogUtil.e("没有数据了", --page + "");
            // Adds no items, so this load-more ends without new rows.
            adapter.addAll((Collection) null);
            loadingDialog.dismiss();
            return;
        }
        LogUtil.e("我的能量值url===", url2);
        HttpUtil.post(CreditActivity.this, url2, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的能量值 info===", result);
                recordInfo = JsonUtil.parseJsonToBean(result, PointRecordInfo.class);
                if (recordInfo == null) {
                    LogUtil.e("JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                if (recordInfo.body != null && recordInfo.body.size() > 0) {
                    // totalPage is read again from the first body entry on every reply, so a later
                    // page can change it.
                    totalPage = recordInfo.body.get(0).totalPageCount;
                    // Page 1 comes from a refresh and replaces the whole list; later pages append.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addAll(recordInfo.body.get(0).records);
                    } else {
                        // An empty later page adds nothing and ends this load in the same way as
                        // the page-limit guard above.
                        if (recordInfo.body.get(0).records.size() == 0) {
                            adapter.addAll((Collection) null);
                        }else {
                            adapter.addAll(recordInfo.body.get(0).records);
                        }
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                // Undoes the increment from onLoadMore so that a retry from the error footer asks
                // for the same page; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                recyclerView.setRefreshing(false);
                adapter.pauseMore();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then checks the network; a pull while offline only stops the spinner,
        // pauses load-more and shows a toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(App.getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Resetting page makes getData take the replace branch.
                page = 1;
                getInfo();
                getData();
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(App.getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // page rises before the request; getData or its error callback lowers it again if
                // the page is past the end or the request fails.
                page ++ ;
                getData();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts so that no delayed refresh, load-more or arc update runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
