/*
 * Lists health-management teams page by page from getTeamByMeteV7, with pull-to-refresh and
 * load-more. onRefresh resets page to 1 and onLoadMore increments it, each after a 5 ms post and a
 * network check. getData then posts uid, type "0" and currentPage and merges the reply into the
 * adapter: page 1 replaces the list and later pages append. totalPage from the last reply caps
 * paging, and a failed load rolls page back so a retry asks for the same page. Tapping a style-0
 * row opens its team details, and the back icon returns isAdd as the result.
 */
package com.lanranor.dongkang.info_new.home;

import android.content.Intent;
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
import com.lanranor.dongkang.ui_new.adapter.home.HomeTeamHolder;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTeamActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{
    private EasyRecyclerView recyclerView;
    private ImageView im_fanhui;
    private TextView tv_title;
    private int page = 1;
    private int totalPage = 1;
    /**
     * Stays true until the first successful reply, so the loading dialog shows only for requests
     * before then.
     */
    private boolean isLoad = true;
    RecyclerArrayAdapter adapter;
    private NetworkStateUtil net;
    private Handler handler  = new Handler();
    /**
     * Returned for style-1 rows; OnCreateViewHolder ignores the type and builds the same holder
     * either way.
     */
    private int viewType = 6666;

    /**
     * Starts false; it decides whether the system back key goes through back().
     */
    boolean isAdd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_person_list);
        initView();
        initListener();

    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }
    private void initView() {
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = ((TextView) $(R.id.tv_title));
        // TAG serves as both the screen title and the log tag.
        TAG = "健管小组";
        tv_title.setText(TAG);
        loadingDialog = LoadingDialog.getLoading(this);
        net = NetworkStateUtil.instance();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter<TeamListInfo.ObjsBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                HomeTeamHolder holder = new HomeTeamHolder(parent, HomeTeamActivity.this);
                holder.setHaveHead(false);
                return holder;
            }
            @Override
            public int getViewType(int position) {
                // Style-1 rows get 6666, and all others get the library's default type.
                if (getAllData().get(position).style == 1) {
                    return viewType;
                }
                return super.getViewType(position);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        adapter.setNoMore(R.layout.home_view_nomore_65dp, new RecyclerArrayAdapter.OnNoMoreListener() {

            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                // Tapping the no-more footer resumes loading, which calls onLoadMore again.
                adapter.resumeMore();
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<TeamListInfo.ObjsBean> lists = adapter.getAllData();
                // Guards against positions past the data list.
                if (position < lists.size()) {
                    TeamListInfo.ObjsBean bean = lists.get(position);
                    // Only style-0 rows open details, with tid passed as a string extra.
                    if (bean.style == 0) {
                        startActivity(GroupNewDetailsActivity.class, "tid", bean.tid + "");
                    }
                }
            }
        });
        // Registers this activity's onLoadMore to run when the list reaches the more footer.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {

            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer resumes loading, which retries the page that failed.
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);
        // The first load goes through onRefresh, so it requests page 1 after a network check.
        onRefresh();
    }

    private void  getData(){
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type","0");
        LogUtil.e(TAG,"https://api.health-app.example/json/getTeamByMeteV7.htm");
        map.put("currentPage",page);
        if (isLoad) {
            loadingDialog.show();
        }
        // Example: with totalPage 2, load-more raises page to 3; 3 > 2, so page drops back to 2
        // and no request is sent. A totalPage of 0 turns the cap off.
        if (page > totalPage && totalPage != 0) {
            page--;
            LogUtil.e(TAG,""+page);
            // Adds no items, which ends this load-more round.
            adapter.addAll((Collection) null);
            return;
        }
        // Captures the page at send time, so the callbacks can compare it with the page current
        // when the reply arrives.
        final int requestPage = page;
        HttpUtil.post(this, "https://api.health-app.example/json/getTeamByMeteV7.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e(TAG, string);
                // Example: page 3 is in flight when a refresh resets page to 1; its reply has 3 >
                // 1 and is dropped.
                if (requestPage > page) {
                    return;
                }
                TeamListInfo bodyBeanList = JsonUtil.parseJsonToBean(string, TeamListInfo.class);
                LogUtil.e("page==", "" + page);
                LogUtil.e("totalPage", "" + totalPage);
                // A reply that fails to parse, or has no body, adds nothing.
                if (bodyBeanList == null || bodyBeanList.body == null) {
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析空或失败", TAG);
                } else {
                    // totalPage is updated from the first body entry on every parsed reply.
                    totalPage = bodyBeanList.body.get(0).totalPage;
                    // Clearing first makes a refresh replace the list instead of appending to it.
                    if (requestPage == 1) {
                        adapter.clear();
                        adapter.addAll(bodyBeanList.body.get(0).objs);
                    } else {
                        if (bodyBeanList.body.get(0).objs != null && bodyBeanList.body.get(0).objs.size() != 0) {
                            adapter.addAll(bodyBeanList.body.get(0).objs);
                        } else {
                            adapter.addAll((Collection) null);
                        }
                    }
                }
                loadingDialog.dismiss();
                isLoad = false;
            }

            @Override
            public void onError(Exception e, String result) {
                loadingDialog.dismiss();
                // Example: page 3 fails while page is still 3, so page returns to 2 and the next
                // load-more asks for 3 again. Page 1 is never rolled back.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                // Pausing shows the error footer, whose click resumes loading.
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The network check comes before page++, so a failed check leaves the page
                // unchanged.
                if (!net.isNetworkConnected(HomeTeamActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                page++;
                getData();
            }
        }, 5);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(HomeTeamActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                page = 1;
                getData();
            }
        }, 5);
    }


    @Override
    public void onBackPressed() {
        // When isAdd is false the system back key just finishes, with no result set.
        if (isAdd) {
            back();
        } else {
            super.onBackPressed();
        }
    }
    private void back() {
        Intent intent = new Intent();
        // The back icon always finishes with RESULT_OK and the current isAdd value.
        intent.putExtra("isAdd", isAdd);
        setResult(RESULT_OK, intent);
        finish();
    }
}
