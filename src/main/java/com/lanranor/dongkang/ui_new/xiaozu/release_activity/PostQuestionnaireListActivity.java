/*
 * Shows a paged, server-loaded list of questionnaires and lets the user tick at most one of them
 * to publish. The choice is kept in questionnaireId and questionnaireTitle, seeded from the
 * launching intent and returned as the activity result on close. Pull-to-refresh reloads page 1
 * and reaching the list end loads the next page. Each passes a 5 ms delayed network check before
 * getData posts the request. Rows whose eid equals questionnaireId are marked selected as each
 * page arrives.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PostQuestionnaireListInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布问卷 选择问卷列表
 *
 */
public class PostQuestionnaireListActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    private TextView tv_title;
    private TextView tv_overall_right;
    private ImageView im_fanhui;

    /**
     * Raw adapter holding PostQuestionnaireListInfo.ObjsBean items, each bound by
     * PostQuestionnaireListHolder.
     */
    RecyclerArrayAdapter adapter;
    /**
     * One-based page number of the next request: reset by onRefresh, raised by onLoadMore, and
     * possibly stepped back by getData or onError.
     */
    private int page = 1;
    /**
     * Page count from the last good response; its starting value of 1 lets the first request
     * through the page-end check.
     */
    private int totalPage = 1;
    /**
     * Only the very first load shows the loading dialog; the first successful response clears this
     * flag.
     */
    private boolean isLoad = true;
    private LoadingDialog loadingDialog;
    private NetworkStateUtil net;

    long uid;   //登录者uid
    /**
     * Id of the ticked questionnaire. It is null when the intent had none, and "" once the user
     * unticks it.
     */
    String questionnaireId;
    String questionnaireTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosted_list);
        initView();
        initListener();
    }

    /**
     * Uses views found in initView, so onCreate calls it afterwards.
     */
    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Confirm insists on a selection, unlike the back arrow, which returns whatever is chosen.
        tv_overall_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catches both a missing extra (null) and a cleared selection ("").
                if(TextUtils.isEmpty(questionnaireId)){
                    ToastUtil.showImg(App.getContext(), "请选择一个问卷");
                    return;
                }
                back();
            }
        });
    }

    /**
     * Sets up views, the preselected questionnaire, the adapter and its callbacks, then triggers
     * the first page load.
     */
    private void initView() {
        TAG = "发布问卷";

        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_title = (TextView) $(R.id.tv_title);
        tv_overall_right = (TextView) $(R.id.tv_overall_right);
        tv_overall_right.setText("确认");
        ViewUtils.showViews(View.VISIBLE, tv_overall_right);

        tv_title.setText(TAG);

        questionnaireId = getIntent().getStringExtra("questionnaireId");
        questionnaireTitle = getIntent().getStringExtra("questionnaireTitle");

        // Read with a default of 0, although this screen's request does not send it.
        uid = PrefUtil.getLong("uid", 0, this);

        loadingDialog = LoadingDialog.getLoading(this);
        net = NetworkStateUtil.instance();


        LinearLayoutManager encyclopedia_recycler_layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(encyclopedia_recycler_layoutManager);

        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PostQuestionnaireListHolder(parent);
            }
        };

        // Shows a progress view until the first data reaches the adapter.
        recyclerView.setAdapterWithProgress(adapter);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<PostQuestionnaireListInfo.ObjsBean> dateList = adapter.getAllData();
                // Tapping the ticked row unticks it and empties the selection; tapping another row
                // moves the tick there.
                if (dateList.get(position).isSelect == 1) {

                    questionnaireId = "";
                    questionnaireTitle = "";
                    dateList.get(position).isSelect = 0;
                } else {
                    // Unticks every loaded row before ticking one, keeping the selection single.
                    for (int j = 0; j < dateList.size(); j++) {
                        dateList.get(j).isSelect = 0;
                    }
                    PostQuestionnaireListInfo.ObjsBean actInfo = (PostQuestionnaireListInfo.ObjsBean) adapter.getItem(position);

                    questionnaireId = actInfo.eid;
                    questionnaireTitle = actInfo.name;

                    dateList.get(position).isSelect = 1;
                }
                // A full redraw covers both the previously ticked row and the newly ticked one.
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {

                // Long presses are consumed and ignored.
                return true;
            }
        });
        // Makes this activity the load-more listener for the footer.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer resumes loading more.
                adapter.resumeMore();
            }
        });

        recyclerView.setRefreshListener(this);

        onRefresh();
    }

    /**
     * Posts only currentPage to the questionnaire list service and merges the result, or ends
     * paging once past the last page.
     */
    private void getData() {

        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);

        LogUtil.e("问卷列表url", "https://api.teamhealth.example/json/examObjList.htm");

        if (isLoad) {
            loadingDialog.show();
        }

        //已超过总页数，不再请求
        if (page > totalPage && totalPage != 0) {
            // Example: totalPage 2 and page raised to 3 gives page 2 again and no request. A
            // totalPage of 0 disables this check.
            page--;
            LogUtil.e("没有数据了", page + "");
            // A null collection tells the adapter that there is nothing more to load.
            adapter.addAll((Collection) null);
            return;
        }


        HttpUtil.post(this, "https://api.teamhealth.example/json/examObjList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {

                LogUtil.e("问卷列表", result);

                PostQuestionnaireListInfo bean = JsonUtil.parseJsonToBean(result, PostQuestionnaireListInfo.class);

                LogUtil.e("page==", page + "");
                LogUtil.e("totalPage", totalPage + "");

                //判断是否还有下一页，当前页是否有数据
                if (bean == null || bean.body.get(0).objs == null || bean.body.get(0).objs.size() <= 0) {
                    // Here an empty objs list, as well as a failed parse or a missing list, ends
                    // paging without touching the loaded rows.
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析空或失败", "问卷列表Json");
                } else {
                    // Saves the server's page count for the next page-end check.
                    totalPage = bean.body.get(0).totalPage;
                    if (page == 1) {
                        // Page 1 replaces the list contents, so refreshing does not duplicate
                        // rows.
                        adapter.clear();
                        for (PostQuestionnaireListInfo.ObjsBean b: bean.body.get(0).objs){
                            // Re-ticks the row that matches the current selection, so the tick
                            // stays visible after a reload or page load.
                            if (b.eid.equals(questionnaireId)) {
                                b.isSelect = 1;
                            }
                        }

                        adapter.addAll(bean.body.get(0).objs);
                        if (bean.body.get(0).objs.size() == 0) {
                            LogUtil.e("问卷列表", "没有");
                        } else {
                            LogUtil.e("问卷列表", "有");
                        }
                    } else {

                        if (bean.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            for (PostQuestionnaireListInfo.ObjsBean b: bean.body.get(0).objs){
                                if (b.eid.equals(questionnaireId)) {
                                    b.isSelect = 1;
                                }
                            }
                            adapter.addAll(bean.body.get(0).objs);
                        }
                    }
                }

                loadingDialog.dismiss();
                // Later loads no longer show the dialog.
                isLoad = false;
            }

            @Override
            public void onError(Exception ex, String message) {
                // The page is stepped back, load-more paused and the spinner stopped. The list keeps
                // its current state.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();

            }
        });
    }

    @Override
    public void onRefresh() {
        // The short post defers the work; with no network the spinner and load-more are stopped
        // and a toast is shown.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(PostQuestionnaireListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // A refresh restarts paging at the first page.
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
                if (!net.isNetworkConnected(PostQuestionnaireListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                // Moves to the next page; getData undoes this if it goes past totalPage.
                page++;
                getData();
            }
        }, 5);
    }

    @Override
    public void onBackPressed() {
        // The result is set and the activity finished before the default back handling runs.
        back();
        super.onBackPressed();
    }

    /**
     * Always returns RESULT_OK carrying the current id and title, which may be null or "".
     */
    private void back() {
        Intent i = new Intent();
        i.putExtra("questionnaireId", questionnaireId);
        i.putExtra("questionnaireTitle", questionnaireTitle);
        setResult(RESULT_OK, i);
        finish();
    }
}
