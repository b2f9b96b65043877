/*
 * Shows the members of the group whose id arrives as the "sid" extra, fetched page by page from a
 * server into a pull-to-refresh, load-more list, and lets the user mark any of them. onRefresh and
 * onLoadMore each post a short delayed task that checks connectivity, sets the shared page counter
 * and calls getData, whose response callback fills the adapter or ends paging. Row taps flip each
 * member's isXuan flag, which PersonListHolder draws as a check icon. The confirm button copies
 * the flagged members into persons and returns them to the caller under the "persons" extra with
 * RESULT_OK.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuPersonInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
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

public class PersonListActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    View rl_fanhui;
    TextView tv_Overall_title, tv_right_ok;
    EasyRecyclerView recyclerView;
    private NetworkStateUtil net;
    RecyclerArrayAdapter adapter;
    /**
     * Page number sent as currentPage. onRefresh resets it, onLoadMore advances it before the
     * request, and onError steps it back.
     */
    int page = 1;
    /**
     * Stored from each accepted response. Within this class it is only logged; paging ends when a
     * response brings no rows, not by comparing against this value.
     */
    int totalPage = 1;
    /**
     * True until the first successful response, and while it is true every getData shows the
     * loading dialog. Only onSuccess clears it, so after a failed first load the dialog appears
     * again on the retry.
     */
    private boolean first = true;
    long uid;
    String sid;
    /**
     * Members marked at the moment of confirming. It is rebuilt from the adapter rows on each
     * confirm tap and handed back as the "persons" result extra.
     */
    public ArrayList<XiaoZuPersonInfo.MemberListBean> persons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_person_list);
        initView();
        initListener();
    }

    private void initView() {
        TAG = "谁可以看";
        net = NetworkStateUtil.instance();
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        // Group id from the launching intent, sent with every page request; if the extra is
        // missing the request carries null as sid.
        sid = getIntent().getStringExtra("sid");
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_right_ok = $(R.id.tv_right_ok);
        tv_Overall_title.setText(TAG);
        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Each row is bound by PersonListHolder, which also draws the member's selection icon.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PersonListHolder(parent);
            }
        });
        // Rows are separated by a transparent 15dp gap, with none after the last row.
        DividerDecoration decoration = new DividerDecoration(Color.TRANSPARENT, DensityUtil.dp2px(App.getContext(), 15));
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setRefreshListener(this);
        // Clicking the error footer resumes load-more, so paging can be retried.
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
                // isXuan works as a 0/1 flag: 0 becomes 1, and any other value becomes 0. Only the
                // tapped row is redrawn.
                XiaoZuPersonInfo.MemberListBean item = (XiaoZuPersonInfo.MemberListBean) adapter.getItem(position);
                if (item.isXuan == 0) {
                    item.isXuan = 1;
                } else {
                    item.isXuan = 0;
                }
                adapter.notifyItemChanged(position);
            }
        });

        // The first load runs through the same path as pull-to-refresh.
        onRefresh();
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);

    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_right_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e(TAG, "OK");
                // Emptied first so that repeated confirm taps do not pile up duplicates.
                persons.clear();
                List<XiaoZuPersonInfo.MemberListBean> personList = adapter.getAllData();

                // With no rows loaded, the screen stays open and returns nothing. With rows but
                // none marked, it still finishes, returning an empty list.
                if (personList == null || personList.size() == 0){
                    LogUtil.e("personList","personList==null");
                    return;
                }
                for (XiaoZuPersonInfo.MemberListBean person : personList) {
                    if (person.isXuan == 1) {
                        persons.add(person);
                    }
                }
                myFinish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reset before the delayed task runs. If the device is offline the task returns with page
        // left at 0, so the next load-more advances it to 1 and getData treats that response as a
        // fresh first page that replaces the rows.
        page = 0;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(PersonListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Old rows are dropped before the request, so the new first page does not append
                // to stale data.
                adapter.clear();
                page = 1;
                getData();
            }
        }, 5);
    }

    @Override
    public void onLoadMore() {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, pauseMore shows the error footer; tapping it resumes load-more,
                // which comes back through this same check.
                if (!net.isNetworkConnected(PersonListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Advanced before the request, and onError steps it back. Example: page 3 fails,
                // page returns to 2, and the error-footer tap advances it to 3 again and retries.
                page++;
                getData();

            }
        }, 5);
    }

    private void getData() {
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", page + "");
        if (first) {
            loadingDialog.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);
        map.put("sid", sid);
        HttpUtil.post(this, "https://api.app.example/json/getAllSocialMember.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("所有成员", result);
                XiaoZuPersonInfo info = JsonUtil.parseJsonToBean(result, XiaoZuPersonInfo.class);
                // body is assumed to hold at least one element; only its first entry is read.
                if (info != null && info.body.get(0).memberList != null) {
                    // The no-more footer is registered again on every accepted response. Tapping
                    // it resumes load-more.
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
                    // Page 1 replaces the rows, even when its list is empty. A later page with no
                    // members passes null instead of an empty list.
                    if (page == 1) {
                        adapter.clear();
                        adapter.addAll(info.body.get(0).memberList);
                    } else {
                        if (info.body.get(0).memberList.size() == 0) {
                            adapter.addAll((Collection<?>) null);
                        } else {
                            adapter.addAll(info.body.get(0).memberList);
                        }
                    }
                } else {
                    // An unparsable response or a null member list is handled like an empty page:
                    // passing null adds no rows, and the adapter takes that as the end of paging.
                    adapter.addAll((Collection<?>) null);
                    LogUtil.e("Json解析失败", "小组Json");
                }
                loadingDialog.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                // Page 1 is never stepped below 1, so a failed first page is requested again as
                // page 1.
                if (page > 1) {
                    page--;
                }
                // pauseMore shows the error footer registered in initView, whose tap resumes
                // loading.
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Packs the marked members into the result intent and closes the screen.
     */
    private void myFinish() {

        if (adapter != null) {
            Intent intent = new Intent();
            intent.putExtra("persons", persons);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
