/*
 * Shows a paged list fetched by POSTing uid, type "model2" and currentPage, with pull-to-refresh
 * and load-more both going through a 500 ms delayed network check before getData runs. getData
 * appends each page's items to mEnlistInfos and the adapter, and records that page's item count in
 * pageCounts. When an EventSignedList carrying "Refresh" arrives, getDataPage uses cItem and
 * pageCounts to find which page holds that row. It refetches that page from another endpoint and
 * copies the new type onto the row. The back arrow and the back key share exit rules chosen by the
 * "from" intent extra.
 */
package com.lanranor.dongkang.ui.program;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventSignedList;
import com.lanranor.dongkang.info.ProgramSignedInfo;
import com.lanranor.dongkang.ui.adapter.holder.ProgramSignedHolder;
import com.lanranor.dongkang.utils.AppManager;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签专家
 */

public class ProgramSignedActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    LoadingDialog loadingDialog;
    ImageView im_fanhui;
    TextView tv_Overall_title;
    EasyRecyclerView recyclerView;
    /**
     * One-based page of the last request; getData and onError roll it back when a request goes
     * past the end or fails.
     */
    int page = 1;
    /**
     * Page count reported by the server; starting at 1 means a load-more before the first reply
     * already hits the past-end check, and 0 disables that check.
     */
    int totalPage = 1;
    /**
     * Runs the delayed refresh and load-more tasks; onDestroy removes anything still pending.
     */
    private Handler handler = new Handler();
    private NetworkStateUtil net = NetworkStateUtil.instance();
    //是否是首次进入
    private boolean isFirst = true;
    /**
     * Row source for recyclerView; page 1 loads it from mEnlistInfos, and getDataPage edits its
     * items by flat position.
     */
    RecyclerArrayAdapter adapter;
    //请求网络返回的数据bean
    ProgramSignedInfo enlistInfo;
    //数据集合
    List<ProgramSignedInfo.ObjsBean> mEnlistInfos = new ArrayList<>();
    //用户uid
    long uid;
    //每一页的数量
    private int pageSize = 1;
    //当前位置
    private int cItem = 0;
    //来自哪个Activity
    private String from;
    //每一页实际加载的数量
    private List<Integer> pageCounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_signed);
        // initView must run first, because it finds the views that initListener attaches to and
        // starts the first refresh.
        initView();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 将当前Activity推入栈中
        AppManager appManager = App.getActivityManager();
        LogUtil.e(ProgramSignedActivity.class.getSimpleName(), "" + appManager);
        if (appManager != null) {
            // Registering here means any clearStackActivity call also finishes this activity.
            appManager.addActivity(this);
        }
        //初始化EventBus
        EventBus.getDefault().register(this);
        //获取传递过来的值
        from = getIntent().getStringExtra("from");
        LogUtil.e(ProgramSignedActivity.class.getSimpleName(), from);
        // Falls back to 0 when no uid is stored, and that value is still sent in every request.
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        loadingDialog = LoadingDialog.getLoading(this);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("签专家");
        recyclerView = $(R.id.recyclerView);
        //直接垂直
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // Rows are built by ProgramSignedHolder; the adapter itself only keeps the item list and
        // footer state.
        adapter = new RecyclerArrayAdapter<ProgramSignedInfo.ObjsBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ProgramSignedHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        // Tapping the no-more footer calls resumeMore, so the footer is re-armed and
        // load-more can fire again instead of staying stuck.
        adapter.setNoMore(R.layout.em_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press, so no further handling runs.
                return true;
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        //数据失败监听
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer resumes load-more, which retries the page that onError
                // rolled back.
                adapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);
        // The first load goes through the same path as pull-to-refresh, so it also waits 500 ms
        // and checks the network.
        onRefresh();
    }

    /**
     * 重新刷新
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, load-more is paused, the spinner stops and page is left unchanged,
                // so the next attempt asks for the same page.
                if (!net.isNetworkConnected(ProgramSignedActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Resetting to 1 makes getData's success branch clear the old rows and pageCounts
                // instead of appending.
                page = 1;
                getData();
            }
        }, 500);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(ProgramSignedActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                LogUtil.e("page", "page+1");
                // The page is advanced before the request; getData undoes this past the last page
                // and onError undoes it on failure.
                page = page + 1;
                getData();
            }
        }, 500);
    }

    //此处负责网络请求
    private void getData() {
        // The loading dialog appears only until the first successful reply, which clears isFirst.
        if (isFirst) {
            loadingDialog.show();
        }
        LogUtil.e("totalPage", totalPage + "");
        LogUtil.e("page", page + "");
        // For example, with totalPage 3 a load-more moves page to 4, which is set back to 3. The
        // null add puts in no rows and gives the footer an empty load, so it shows the no-more
        // view.
        if (page > totalPage && totalPage != 0) {
            page--;
            LogUtil.e("没有数据了", page + "");
            adapter.addAll((Collection) null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", "model2");
        map.put("currentPage", page);
        // Each page is requested from the V2 list endpoint; page replies are handled below.
        HttpUtil.post(this, "https://api.app-service.example/json/getTeamListV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("健康小组", result);
                enlistInfo = JsonUtil.parseJsonToBean(result, ProgramSignedInfo.class);
                // Only the first body element is read; when its objs is null nothing in the list
                // changes, but the dialog is still dismissed.
                if (enlistInfo != null && enlistInfo.body.get(0).objs != null) {
                    //总页数
                    totalPage = enlistInfo.body.get(0).totalPage;
                    //每页list size
                    pageSize = enlistInfo.body.get(0).pageSize;
                    // Page 1 replaces everything: both lists and pageCounts are cleared, and this
                    // page's size becomes the first count.
                    if (page == 1) {
                        mEnlistInfos.clear();
                        adapter.clear();
                        pageCounts.clear();
                        pageCounts.add(enlistInfo.body.get(0).objs.size());
                        mEnlistInfos.addAll(enlistInfo.body.get(0).objs);
                        adapter.addAll(mEnlistInfos);
                    } else {
                        // An empty later page is not recorded in pageCounts and only switches the
                        // footer to no-more.
                        if (enlistInfo.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            // pageCounts keeps one entry per non-empty page, in load order, which
                            // is what getDataPage walks to map a row back to its page.
                            pageCounts.add(enlistInfo.body.get(0).objs.size());
                            mEnlistInfos.addAll(enlistInfo.body.get(0).objs);
                            adapter.addAll(enlistInfo.body.get(0).objs);
                        }
                    }
                } else {
                    LogUtil.e("Json解析失败", "小组Json");
                }
                loadingDialog.dismiss();
                isFirst = false;
            }

            @Override
            public void onError(Exception e, String mssg) {
                LogUtil.e("mssg", e.getMessage());
                // The page is rolled back so a retry requests the same page; page 1 never drops
                // below 1.
                if (page > 1) {
                    page--;
                }
                // Pausing load-more shows the error footer registered in initView, and its click
                // resumes loading.
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors onBackPressed. clearStackActivity finishes every tracked activity,
                // including this one, which initView added; the member exit skips it so the
                // caller gets the result.
                if ("member".equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("mavin_card", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if ("signSubmit".equals(from)) {
                    clearStackActivity();
                    toActivity(MainActivity.class);
                } else {
                    clearStackActivity();
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed refresh and load-more tasks so none of them runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Returns to the caller with mavin_card set to true and leaves the rest of the activity
        // stack alone.
        if ("member".equals(from)) {
            Intent intent = new Intent();
            intent.putExtra("mavin_card", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if ("signSubmit".equals(from)) {
            // Finishes every tracked activity and then opens MainActivity.
            clearStackActivity();
            toActivity(MainActivity.class);
        } else {
            clearStackActivity();
            // Other entry points clear the tracked stack first and then take the default back
            // action.
            super.onBackPressed();
        }
    }


    private void clearStackActivity() {
        // 清空栈中的Activity
        AppManager appManager = App.getActivityManager();
        LogUtil.e(ProgramSignedActivity.class.getSimpleName(), "" + appManager);
        if (appManager != null) {
            // Skipped when App has no activity manager, in which case only this activity's own
            // finish or back handling applies.
            appManager.finishAllActivity();
        }
    }

    /**
     * getDataPage reads this as a flat adapter position; until it is set it stays 0, which is the
     * first row.
     */
    public void setCItem(int cItem) {
        this.cItem = cItem;
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, so the adapter can
     * be changed directly; only the exact text "Refresh" triggers the row refresh.
     */
    public void onEventMainThread(EventSignedList message) {
        if (!TextUtils.isEmpty(message.getMsg()) && "Refresh".equals(message.getMsg())) {
            //刷新
            getDataPage();
        }
    }

    /**
     * 获取当前点击的页数
     */
    private void getDataPage() {
        // Walks the item counts of the loaded pages; for example, with pages of 10, 10 and 5
        // items and cItem 23 this gives page 3 and offset 3.
        int pageIndex = 0;
        int offset = cItem;
        // The loop stops at the last recorded page, so a position past the loaded counts stays
        // there. With pageCounts [10] and cItem 12 this gives page 1 and offset 12, which the size
        // check below rejects. With no counts it gives page 1 and offset cItem.
        while (pageIndex < pageCounts.size() - 1 && offset >= pageCounts.get(pageIndex)) {
            offset -= pageCounts.get(pageIndex);
            pageIndex++;
        }
        // This local page hides the field, so the paging position used by getData is not touched.
        int page = pageIndex + 1;
        final int number = offset;
        LogUtil.e("刷新", "第" + page + "页的第" + number + "条");
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", "model2");
        map.put("currentPage", page);
        // The single row is refetched from getTeamList rather than the V2 endpoint used for
        // paging.
        HttpUtil.post(this, "https://api.app-service.example/json/getTeamList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("健康小组", result);
                enlistInfo = JsonUtil.parseJsonToBean(result, ProgramSignedInfo.class);
                if (enlistInfo != null && enlistInfo.body.get(0).objs != null
                        && number < enlistInfo.body.get(0).objs.size()) {
                    // Only an offset the refetched page still holds is read.
                    ProgramSignedInfo.ObjsBean data = enlistInfo.body.get(0).objs.get(number);
                    if (data != null) {
                        // Needs cItem to be within mEnlistInfos. The whole entry is replaced in
                        // mEnlistInfos, but the adapter's item only takes the new type before that
                        // one row is redrawn.
                        mEnlistInfos.set(cItem, data);
                        ((ProgramSignedInfo.ObjsBean) adapter.getAllData().get(cItem)).type = data.type;
                        adapter.notifyItemChanged(cItem);
                        LogUtil.e("msg", "真正刷新了");
                    }
                } else {
                    LogUtil.e("Json解析失败", "小组Json");
                }
            }

            @Override
            public void onError(Exception e, String mssg) {
                LogUtil.e("mssg", e.getMessage());
                // On failure the row keeps its old data and only the refresh spinner is stopped.
                recyclerView.setRefreshing(false);
            }
        });
    }
}
