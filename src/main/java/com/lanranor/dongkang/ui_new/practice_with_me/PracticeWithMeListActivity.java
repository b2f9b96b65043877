/*
 * Shows a paged list of practice entries with pull-to-refresh and load-more. onRefresh and
 * onLoadMore each post a short delayed task that checks the network. It then either resets
 * currentPage to 1 or increments it, and calls getData. getData posts the page number and, in the
 * callback, either replaces or appends rows. dataList holds the same objects in the same order as
 * the adapter, so a clicked position can be looked up there to open the details screen with that
 * entry's mid. totalPage from the last response limits how far paging goes.
 */
package com.lanranor.dongkang.ui_new.practice_with_me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info_new.PracticeWithMeListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeWithMeListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private LoadingDialog loading;
    private NetworkStateUtil net;
    //标题
    TextView tv_Overall_title;
    //返回
    RelativeLayout rl_fanhui;
    //列表
    private EasyRecyclerView recyclerView;

    //适配器
    RecyclerArrayAdapter adapter;

    /**
     * Pages count from 1. Example: with totalPage 3, load-more moves currentPage through 2 and 3;
     * at 4 getData steps it back to 3 and sends nothing.
     */
    int currentPage = 1;
    int totalPage = 1;
    private long uid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局文件
        setContentView(R.layout.activity_practice_with_me);
        initView();// 初始化view
        initListener();
    }


    /**
     * 初始化控件
     */
    private void initView() {

        // TAG is not declared here, so it comes from BaseActivity and is used as the log tag
        // below.
        TAG = "跟我练 列表";

        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
            loading.setFinish(false);
        }

        net = NetworkStateUtil.instance();

        //获取登录信息(用户id)
        uid = LoginBusiness.getUid();
        //初始化控件
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("跟我练");

        //设置布局管理器
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        //下拉刷新颜色
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        //设置间隔
        DividerDecoration itemDecoration = new DividerDecoration(0, DensityUtil.dp2px(this, 15));
        // Rows are spaced 15dp apart, converted to pixels for this screen, with no spacing drawn
        // after the last row.
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);


        //设置适配器
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {

            //创建Vh
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PracticeWithMeListHolder(parent,PracticeWithMeListActivity.this);
            }
        });


        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This index is valid only while dataList and the adapter receive the same objects
                // in the same order, which getData keeps.
                PracticeWithMeListInfo.ObjsBean vp = dataList.get(position);
                LogUtil.e(TAG, position + "");
                Intent it = new Intent(PracticeWithMeListActivity.this,PracticeWithMeDetailsActivity.class);
                it.putExtra("mid",vp.mid);//将mid 传给详情页面
                startActivity(it);

            }
        });

        // Both when the error view appears and when it is tapped, load-more is resumed, so the
        // next scroll can retry.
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
        recyclerView.setRefreshListener(this);

        // The first page is requested right here. This must come after the adapter and refresh
        // listener are in place, because the callback writes to them.
        onRefresh();


    }


    @Override
    public void onRefresh() {
        // The 5 ms post runs the check later on the main thread, not inside the refresh callback
        // itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!net.isNetworkConnected(PracticeWithMeListActivity.this)) {
                    // When offline, load-more is paused and the spinner is stopped; currentPage is
                    // left as it was.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // Resetting to 1 sends the response down the replace branch in getData.
                    currentPage = 1;
                    getData();//加载数据
                }
            }
        }, 5);
    }


    //上拉加载更多数据在这处理
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 判断网络
                if (!net.isNetworkConnected(PracticeWithMeListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    LogUtil.e("page", "page+1");
                    // The page is incremented before the request; getData undoes this if it passes
                    // totalPage.
                    currentPage++;
                    // 请求网络数据
                    getData();
                }

            }
        }, 5);

    }

    @Override
    protected void onDestroy() {
        // Drops every pending delayed task, so none runs against views of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * As a field initializer this runs at construction, before onCreate, so the onRefresh call in
     * initView already has a handler.
     */
    private Handler handler = new Handler();


    //请求接口获取数据
    private boolean first = true;//是否是第一次进入

    List<PracticeWithMeListInfo.ObjsBean> dataList = new ArrayList<PracticeWithMeListInfo.ObjsBean>();

    public void getData() {

        if (first) {//第一次进入显示dialog
            loading.show();
        }

        Map<String, Object> mMap = new HashMap<>();

        mMap.put("currentPage", currentPage);

        //请求接口(如果当前页数比总页数多并且总页数不为0则显示没有更多数据)
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtil.e("没有数据了", currentPage + "");
            // dataList is not changed here; only the adapter is handed a null collection.
            adapter.addAll((Collection) null);
            return;
        }

        LogUtil.e(TAG, "https://api.fitness-app.example/json/motionList.htm" );


        //请求跟我练接口
        HttpUtil.post(this, "https://api.fitness-app.example/json/motionList.htm",mMap, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {

                LogUtil.e(TAG, result);

                PracticeWithMeListInfo info = JsonUtil.parseJsonToBean(result, PracticeWithMeListInfo.class);

                // info is null when parsing fails. Only the first element of body is read, so body
                // must hold at least one element.
                if (info != null && info.body.get(0).objs != null) {
                    //当解析数据成功时才取消显示刷新
                    recyclerView.setRefreshing(false);

                    // totalPage is refreshed from every successful response, so a change on the
                    // server takes effect on the next page request.
                    totalPage = info.body.get(0).totalPage;

                    // For page 1, the adapter and dataList are both cleared and then filled with
                    // the same objs, keeping positions aligned for the click handler.
                    if (currentPage == 1) {
                        //清空RecyclerView适配器，并且清空最初的保存的数据源
                        adapter.clear();
                        dataList.clear();
                        dataList.addAll(info.body.get(0).objs);
                        adapter.addAll(info.body.get(0).objs);

                        //判断是否加载了数据
                        if (dataList.size() == 0) {
                            //没加载出数据，隐藏列表
                            ViewUtils.showViews(View.INVISIBLE, recyclerView);
                        } else {
                            //加载出数据，显示数据页面
                            ViewUtils.showViews(View.VISIBLE, recyclerView);

                        }


                    } else {


                        // An empty later page is treated like the past-the-end case above. A
                        // non-empty one is appended to both the adapter and dataList.
                        if (info.body.get(0).objs.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {


                            dataList.addAll(info.body.get(0).objs);
                            adapter.addAll(info.body.get(0).objs);
                        }
                    }

                } else {
                    recyclerView.setRefreshing(false);
                    LogUtil.e("Json解析失败", TAG);
                }

                // This runs for both the parsed and the unparsed branch.
                loading.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                // Stops the spinner and closes the dialog; rows already shown are kept.
                recyclerView.setRefreshing(false);
                loading.dismiss();
            }
        });


    }


    //监听
    private void initListener() {
        //返回键
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back area closes this screen.
                finish();
            }
        });
    }


}
