/*
 * Shows the paged log of F-code distributions for the store given by the "sid" intent extra, with
 * the remaining code count shown above the list. Pull-to-refresh and load-more each post a 500 ms
 * delayed task that checks connectivity and then calls getData, which posts currentPage and sid to
 * the detail endpoint and feeds the adapter. The fields currentPage and totalPage are shared by
 * these paths: refresh sets the page to 1, load-more increments it, and getData or a failed
 * response steps it back. Page-1 responses also set the count that gates the distribute button,
 * and every valid response updates the contact phone. An EventFcode on the event bus reloads the
 * screen after codes are handed out.
 */
package com.lanranor.dongkang.ui_new.fcode;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lanranor.dongkang.info_new.EventFcode;
import com.lanranor.dongkang.info_new.MyFCodeManageInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

//F码管理
public class FCodeManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private EasyRecyclerView recyclerView;

    private NetworkStateUtil net;
    protected Handler handler = new Handler();
    private RecyclerArrayAdapter adapter;

    View rl_fanhui;

    TextView tv_Overall_title;

    ImageView im_fafang;
    TextView tv_f_num;
    /**
     * 1-based page index sent as "currentPage"; load-more raises it before the request, and later
     * steps lower it again when that page is not used.
     */
    private long currentPage = 1;
    /**
     * Stays 0 until a valid response arrives; while it is 0, getData skips its end-of-data check.
     */
    private long totalPage;
    /**
     * True only until the first successful response, so the blocking loading dialog is shown just
     * for the first request.
     */
    boolean fish = true;

    TextView tv_overall_right;//联系我们按钮

    /**
     * Remaining code count, taken from the first body entry of a page-1 response; the distribute
     * button does nothing while it is 0.
     */
    int f_num = 0;

    /**
     * Store id from the intent, sent with every request and forwarded to the assignment screen.
     */
    String sid;

    /**
     * 联系我们的电话
     */
    String phone;

    View view_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcode_manage);
        initView();
        initListener();
    }

    private void initView() {

        // Paired with the unregister call in onDestroy; without this registration
        // onEventMainThread is never called.
        EventBus.getDefault().register(this);
        net = NetworkStateUtil.instance();

        sid = getIntent().getStringExtra("sid");

        // TAG doubles as the title text set below.
        TAG = "F码发放";

        rl_fanhui = $(R.id.rl_fanhui);

        tv_Overall_title = $(R.id.tv_Overall_title);

        recyclerView = $(R.id.recyclerView);

        tv_overall_right = $(R.id.tv_overall_right);
        tv_f_num = $(R.id.tv_f_num);
        im_fafang = $(R.id.im_fafang);

        rl_fanhui = $(R.id.rl_fanhui);

        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);

        tv_overall_right.setText("联系我们");
        ViewUtils.showViews(View.VISIBLE, tv_overall_right);

        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.null_color));

        LinearLayoutManager manager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // Rows are LogsBean entries, each bound by FCodeManageHolder.
        adapter = new RecyclerArrayAdapter<MyFCodeManageInfo.LogsBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FCodeManageHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        // Tapping the error footer calls resumeMore, so the failed page load can be retried.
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

        // The first load takes the same delayed, network-checked path as a pull-to-refresh.
        onRefresh();
    }

    private void initListener() {

        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        im_fafang.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "发放F码");
                // f_num is 0 until a page-1 response arrives, so early taps only log.
                if (f_num > 0) {
                    startActivity(FCodeAssignListActivity.class, "sid", sid);
                }
            }
        });

        tv_overall_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "联系我们");
                // phone is still null if no valid response has set it yet.
                startActivity(FCodeAboutUsActivity.class, "phone", phone);
            }
        });

    }

    @Override
    public void onRefresh() {

        // The network check runs before currentPage is reset, so an offline refresh changes no
        // paging state; pausing load-more and clearing the refresh spinner keeps the list from
        // staying in a loading state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(FCodeManageActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                currentPage = 1;
                getData();
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(FCodeManageActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }

                LogUtil.e("page", "page+1");
                // The increment happens before the request; getData and its callbacks undo it. For
                // example, page 3 with totalPage 2 is caught by the end-of-data check and set back
                // to 2.
                currentPage = currentPage + 1;
                getData();

            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed refresh or load-more task so none runs after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    public void getData() {

        if (fish) {
            loadingDialog.show();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", currentPage);
        params.put("sid", sid);
        LogUtil.e(TAG, "https://api.sample.example/json/fCodeDetail.htm");
        // Example: totalPage 4 and currentPage 5 means there is no further page, so the page goes
        // back to 4 and the adapter gets an addAll call with no items instead of a request.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
        } else {
            HttpUtil.post(this, "https://api.sample.example/json/fCodeDetail.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e(TAG, result);

                    fish = false;

                    final MyFCodeManageInfo myFCodeInfo = JsonUtil.parseJsonToBean(result, MyFCodeManageInfo.class);

                    // Only a parsed response with a non-empty body counts as valid; totalPage and
                    // phone are read from its first entry.
                    if (myFCodeInfo != null && myFCodeInfo.body != null && myFCodeInfo.body.size() > 0) {
                        totalPage = myFCodeInfo.body.get(0).totalPage;
                        phone = myFCodeInfo.body.get(0).fCodeApplyPhone;

                        // Page 1 replaces the list by clearing it first, and other pages append.
                        if (currentPage == 1) {
                            adapter.clear();

                            if (myFCodeInfo == null || myFCodeInfo.body.size() == 0) {

                            } else {
                                // Updates the count label on the main thread, and also sets the
                                // f_num value the distribute button checks.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        f_num = myFCodeInfo.body.get(0).fCodeNum;
                                        tv_f_num.setText(f_num + "");
                                    }
                                });
                            }

                            // A page with no log entries still ends with an addAll call, so the
                            // adapter is told that the page added nothing.
                            if (myFCodeInfo == null || myFCodeInfo.body.size() == 0 || myFCodeInfo.body.get(0).logs == null || myFCodeInfo.body.get(0).logs.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                adapter.addAll(myFCodeInfo.body.get(0).logs);
                            }

                        } else {
                            if (myFCodeInfo == null || myFCodeInfo.body.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                adapter.addAll(myFCodeInfo.body.get(0).logs);
                            }

                        }
                        loadingDialog.dismiss();
                    } else {
                        // On an invalid response, load-more pages step back so the next attempt
                        // asks for the same page, while page 1 stays at 1.
                        LogUtil.e("Json解析失败", TAG);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        recyclerView.setRefreshing(false);
                        adapter.pauseMore();
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception ex, String msg) {
                    // Network failure: show the library's message, restore the page, pause
                    // load-more and stop every loading indicator.
                    LogUtil.e("mssg", ex.getMessage());
                    ToastUtil.showToast(App.getContext(), msg);
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * 分发F码后刷新界面
     *
     * @param eventF_code
     */

    public void onEventMainThread(EventFcode eventF_code) {

        // EventBus calls this method on the main thread because of its name; reloading page 1
        // refreshes both the remaining count and the log after a distribution.
        onRefresh();
    }


}
