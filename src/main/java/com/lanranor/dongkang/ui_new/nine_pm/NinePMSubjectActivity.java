/*
 * Shows a paged two-column grid of topics whose title, endpoint and item-click target depend on
 * the "from" intent extra: ninePm, videoList or my_video. Pull-to-refresh and reaching the list
 * end both pass through a short handler delay, set currentPage (reset to 1 or incremented) and
 * call getData. getData posts the uid and page, then replaces or appends the parsed objs in both
 * the adapter and dataList. These two must stay in step because clicks index dataList by adapter
 * position. totalPage from each reply bounds further paging, and failures roll currentPage back.
 */
package com.lanranor.dongkang.ui_new.nine_pm;

import android.content.Intent;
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
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info_new.NinePMSubjectInfo;
import com.lanranor.dongkang.ui_new.course_video.CourseVideoListActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题页
 * NinePMSubjectActivity
 */
public class NinePMSubjectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    TextView tv_Overall_title;
    RelativeLayout rl_fanhui;

    private String mFrom;
    private LoadingDialog loading;
    /**
     * Pages are 1-based; currentPage is advanced before a request and rolled back when the page
     * does not exist or the request fails.
     */
    int currentPage = 1;
    /**
     * Starts at 1 so the first page is always requested. Afterwards it holds the server's latest
     * totalPage, and a value of 0 disables the end-of-pages check in getData.
     */
    int totalPage = 1;
    private NetworkStateUtil net;
    /**
     * Filled from LoginBusiness in initView, but getData reads its own uid from preferences
     * instead.
     */
    private long uid = 0;
    /**
     * Main-thread handler for the delayed refresh and load-more runnables; onDestroy clears it.
     */
    private Handler handler = new Handler();

    private boolean first = false; //是否是第一次进入界面

    /**
     * Mirrors the adapter's items in the same order so a click position maps back to its bean;
     * every add or clear on the adapter in getData is repeated here.
     */
    List<NinePMSubjectInfo.ObjsBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_pm_subject);

        initView();
        initListener();
    }

    private void initView() {
        TAG = "晚九点 专题";
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        mFrom = getIntent().getStringExtra("from");
        // An unknown or missing from leaves the layout's title in place, requests the default
        // topic endpoint and makes item clicks do nothing.
        if ("ninePm".equals(mFrom)){
            tv_Overall_title.setText("晚九点");
        }else if ("videoList".equals(mFrom)){
            tv_Overall_title.setText("视频列表");
        }else if ("my_video".equals(mFrom)){
            tv_Overall_title.setText("我的视频");
        }
        LogUtil.e("NinePMSubject from", mFrom);

        if (loading == null){
            loading = LoadingDialog.getLoading(this);
            loading.setFinish(false);
        }
        net = NetworkStateUtil.instance();

        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // Two columns. The decoration below must get the same span count, since it derives each
        // column from position modulo its own count.
        final GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);

        // With includeEdge the decoration gives even columns 15dp left and 7.5dp right and odd
        // columns the reverse. NinePMSubjectHolder matches this by sizing its image to half the
        // width minus 22.5dp.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dp2px(this, 15f), true));

        recyclerView.getRecyclerView().setHasFixedSize(true); //优化

        // Every view type is bound with NinePMSubjectHolder, so the grid shows only topic cards.
        adapter = new RecyclerArrayAdapter(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

                return new NinePMSubjectHolder(parent, NinePMSubjectActivity.this);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Depends on dataList matching the adapter; a mismatch would open the wrong topic
                // or throw IndexOutOfBoundsException.
                NinePMSubjectInfo.ObjsBean data = dataList.get(position);
                if ("ninePm".equals(mFrom)){
                    LogUtil.e(TAG, position + "");
                    // Only ninePm opens NinePMSubjectListActivity; both video modes open the
                    // course video list, passing the same mid under the key vcId.
                    Intent intent = new Intent(NinePMSubjectActivity.this, NinePMSubjectListActivity.class);
                    intent.putExtra("mid", data.mid);
                    intent.putExtra("title", data.title);
                    intent.putExtra("zy", data.zy);
                    intent.putExtra("readNum", data.readNum);
                    intent.putExtra("img", data.img);
                    startActivity(intent);
                }else if ("videoList".equals(mFrom) || "my_video".equals(mFrom)){
                    toActivity(CourseVideoListActivity.class, "vcId", data.mid);
                }
            }
        });
        // Both showing and tapping the error footer call resumeMore, so load-more is re-armed
        // after an error.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        // Registers this activity as the load-more listener, which drives onLoadMore when the end
        // of the list is reached.
        adapter.setMore(R.layout.em_view_more, this);
        recyclerView.setRefreshListener(this);
        // The first page is loaded through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() { //下滑刷新
        // Posting with a 5 ms delay runs the check after the current event finishes; pending runs
        // are removed in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, load-more is paused, the spinner is stopped and currentPage is
                // left unchanged.
                if (!net.isNetworkConnected(NinePMSubjectActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // Resetting to page 1 makes getData clear both lists before adding the reply.
                    currentPage = 1;
                    getData();
                }
            }
        }, 5);
    }

    @Override
    public void onLoadMore() { //上滑加载
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(NinePMSubjectActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    // Incremented before the request; getData or onError rolls it back if the page
                    // is missing or the request fails.
                    currentPage++;
                    getData();
                }
            }
        }, 5);
    }

    //获取后台数据
    public void getData() {
        // The dialog shows only while first is true, and first is set to false after every
        // successful reply.
        if (first) { //首次进入时显示进度条
            loading.show();
        }

        String api = "https://api.health-app.example/json/mavinTopicList.htm";  //所有专题
        // ninePm keeps the topic-list endpoint; videoList and my_video switch to their video
        // course endpoints, and any other value keeps the default.
        if (!"ninePm".equals(mFrom)){
            if ("videoList".equals(mFrom)){
                api = "https://api.health-app.example/json/videoCourseTopicList.htm";  //超值视频课程的列表专题
            }else if ("my_video".equals(mFrom)){
                api = "https://api.health-app.example/json/myVideoCourseTopic.htm";  //我的视频课程
            }
        }
        // This local uid shadows the field and is read from preferences, defaulting to 0.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("currentPage", currentPage);
        // Example: with totalPage 3, a load-more after page 3 makes currentPage 4. That is put
        // back to 3 and no request is sent. A totalPage of 0 skips this check.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            // A null list is handed to the adapter in place of a further page.
            adapter.addAll((List) null);
        } else {
            LogUtil.e(TAG, api);
            HttpUtil.post(this, api, params, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            NinePMSubjectInfo nineSubjectInfo = JsonUtil.parseJsonToBean(result, NinePMSubjectInfo.class);
                            // Only the first element of body is read. When objs is null the list
                            // is left as it was and only the spinner stops.
                            if (nineSubjectInfo != null && nineSubjectInfo.body.get(0).objs != null) {
                                recyclerView.setRefreshing(false);
                                // Refreshed on every parsed reply so the end-of-pages check uses
                                // the latest count.
                                totalPage = nineSubjectInfo.body.get(0).totalPage;
                                // Page 1 replaces the content: the adapter and dataList are both
                                // cleared before the same objs are added to each.
                                if (currentPage == 1) { adapter.clear();
                                    dataList.clear();

                                    dataList.addAll(nineSubjectInfo.body.get(0).objs);

                                    adapter.addAll(nineSubjectInfo.body.get(0).objs);
                                    // An empty first page hides the grid with INVISIBLE, which
                                    // keeps its layout space; a later non-empty first page shows
                                    // it again.
                                    if (dataList.size() == 0) {
                                        ViewUtils.showViews(View.INVISIBLE, recyclerView);
                                    } else {
                                        ViewUtils.showViews(View.VISIBLE, recyclerView);
                                    }
                                } else {
                                    // An empty later page is treated like the end of pages, with
                                    // the same null add as when currentPage exceeds totalPage.
                                    if (nineSubjectInfo.body.get(0).objs.size() == 0) { //当前页数据为空
                                        adapter.addAll((List) null);
                                    } else { //当前页数据不为空  接着往后加载
                                        dataList.addAll(nineSubjectInfo.body.get(0).objs);

                                        adapter.addAll(nineSubjectInfo.body.get(0).objs);
                                    }
                                }
                            } else {
                                recyclerView.setRefreshing(false);
                                LogUtil.e("Json解析失败", TAG);
                            }
                            // Dismissed on both parse outcomes so the dialog does not stay up
                            // after a reply.
                            loading.dismiss();
                            first = false;
                        }

                        @Override
                        public void onError(Exception e, String mssg) {
                            LogUtil.e("mssg", e.getMessage());
                            ToastUtil.showToast(App.getContext(), mssg);
                            // Page 1 is never decremented; a failed later page is put back so the
                            // next load-more asks for it again.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            recyclerView.setRefreshing(false);
                            loading.dismiss();
                        }
                    }
            );
        }
    }


    @Override
    protected void onDestroy() {
        // Drops pending delayed refresh or load-more runnables so none of them calls getData after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initListener() {

        // The back area simply finishes the activity.
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
    }
}
