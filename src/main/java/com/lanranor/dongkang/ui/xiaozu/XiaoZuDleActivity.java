/*
 * Shows a paged list of a group's members, picked by the "sid" intent extra, and lets the user
 * remove selected ones. onRefresh and onLoadMore each check the network in a runnable posted 5 ms
 * later, then call getData, which posts currentPage and sid and appends the returned members to
 * the adapter. The confirm button joins the ids in userMid into one string for delUser, and a
 * successful delete clears the selection and reloads from page 1. The refresh, load-more and error
 * paths all share page, and first decides whether the loading dialog appears.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuPersonInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own load-more and pull-to-refresh listener; initView registers it for both.
 */
public class XiaoZuDleActivity extends BaseActivity implements
        RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    /**
     * Next page to request, counting from 1; onRefresh sets it to 0 until its posted check runs.
     */
    int page = 1;
    int totalPage = 1;
    private NetworkStateUtil net;
    private android.os.Handler handler = new android.os.Handler();
    /**
     * Stays true until the first successful load, so getData shows the loading dialog on every
     * attempt until one succeeds.
     */
    private boolean first = true;
    TextView tv_Overall_title;
    TextView tv_overall_right;
    LoadingDialog loadingDialog;
    long uid;
    LinearLayout ll_join;
    ImageView im_fanhui;
    String sid;
    /**
     * Member ids chosen for removal; the confirm button reads them and a successful delete empties
     * the list.
     */
    public List<String> userMid = new ArrayList<>();
    int usetType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_dle);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_overall_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast and sends no request.
                if (userMid.size() == 0) {
                    ToastUtil.show(App.getContext(), "请选择成员");
                } else {
                    String mid2 = "";
                    // Builds a comma-separated list with no trailing comma: ids "12" and "34" give
                    // "12,34".
                    for (int i = 0; i < userMid.size(); i++) {
                        LogUtil.e("删除的成员", userMid.get(i));
                        if (userMid.size() - 1 == i) {
                            mid2 = mid2 + userMid.get(i);
                        } else {
                            mid2 = mid2 + userMid.get(i) + ",";
                        }
                    }
                    delUser(mid2);
                }

            }
        });
    }

    /**
     * 删除人
     */
    private void delUser(String mId) {
        final String url = "https://api.app.example/json/deleteSocialMember.htm";
        LogUtil.e("mid===", mId);
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        params.put("mid", mId);
        // The server's msg is toasted whatever the status, and the onError callback does nothing.
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("删除成员result", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                    // Only status "1" clears the selection and reloads, so rows removed on the
                    // server disappear from the list.
                    if (simpleInfo.status.equals("1")) {
                        userMid.clear();
                        onRefresh();
                    }
                }
            }

            @Override
            public void onError(Exception e, String json) {
            }
        });
    }

    private void initView() {
        net = NetworkStateUtil.instance();
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        // sid goes with both the member list and delete requests; if the extra is absent it is
        // null.
        sid = getIntent().getStringExtra("sid");
        tv_overall_right = $(R.id.tv_overall_right);
        tv_overall_right.setText("确认");
        tv_overall_right.setVisibility(View.VISIBLE);
        ll_join = $(R.id.ll_join);
        recyclerView = $(R.id.recyclerView);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("删除成员");
        im_fanhui = $(R.id.im_fanhui);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Every row uses XiaoZuPersonHolder, whatever the view type.
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new XiaoZuPersonHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // Adds 1 dp of transparent spacing between rows, with none after the last row.
        DividerDecoration divider = new DividerDecoration(Color.TRANSPARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);
        recyclerView.setRefreshListener(this);
        // Tapping the error view resumes load-more, so paging can carry on.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        adapter.setMore(R.layout.em_view_more2, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        // Loads the first page as soon as the screen is built.
        onRefresh();

    }


    @Override
    public void onRefresh() {
        // If the network is down, the adapter is not cleared and page is not reset to 1, so the
        // old rows stay and the spinner stops.
        page = 0;
        // The network check and the load run in a runnable posted 5 ms later; onDestroy removes
        // pending ones.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(XiaoZuDleActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    adapter.clear();
                    page = 1;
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
                if (!net.isNetworkConnected(XiaoZuDleActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // The page is advanced before the request and is rolled back if the request
                    // fails. totalPage is only logged and never checked, so the end of the
                    // list is reached only when a later page comes back empty.
                    page++;
                    getData();
                }
            }
        }, 5);
    }

    private void getData() {
        LogUtil.e("totalPage", "" + totalPage);
        LogUtil.e("page", "" + page);
        // Shows the dialog only until a load succeeds; later refreshes rely on the list's own
        // refresh indicator.
        if (first) {
            loadingDialog.show();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", page);
        params.put("sid", sid);
        final String url = "https://api.app.example/json/getAllSocialMember.htm";
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("所有成员", result);
                XiaoZuPersonInfo info = JsonUtil.parseJsonToBean(result, XiaoZuPersonInfo.class);
                // A null parse result or a null memberList is handled as a load that returned
                // nothing.
                if (info != null && info.body.get(0).memberList != null) {
                    // The no-more footer is set again on every successful load, and tapping it
                    // resumes load-more.
                    adapter.setNoMore(R.layout.em_view_nomore2, new RecyclerArrayAdapter.OnNoMoreListener() {
                        @Override
                        public void onNoMoreShow() {
                        }

                        @Override
                        public void onNoMoreClick() {
                            adapter.resumeMore();
                        }
                    });
                    totalPage = info.body.get(0).totalPage;
                    // Page 1 is added whatever its size, since a refresh has already cleared the
                    // adapter. For later pages an empty list is passed as null, so the adapter
                    // sees that nothing came back.
                    if (page == 1) {
                        adapter.addAll(info.body.get(0).memberList);
                    } else {
                        if (info.body.get(0).memberList.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(info.body.get(0).memberList);
                        }
                    }
                } else {
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", "小组Json");
                }


                // The dialog is dismissed after success and after failure. Only success sets first
                // to false.
                loadingDialog.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String json) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), json);
                // Only pages after the first are rolled back, so a resumed load-more asks for the
                // same page again. A failed first page stays at 1.
                if (page > 1) {
                    page--;
                }
                // Pausing load-more shows the error view, and tapping it calls resumeMore.
                adapter.pauseMore();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh or load-more runnables so they don't run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
