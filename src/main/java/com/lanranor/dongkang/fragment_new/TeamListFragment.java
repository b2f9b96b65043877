/*
 * Shows a paged list of teams with pull-to-refresh and load-more, and tapping a row opens
 * GroupNewDetailsActivity with that team's tid. initData builds the adapter and its no-more and
 * error footers, registers this fragment as both refresh and load-more listener, and starts the
 * first refresh. onRefresh and onLoadMore post a short delayed network check and then call getData
 * with page reset or incremented. getData posts currentPage and uid, then on success replaces
 * (page 1) or extends both objs and the adapter in the same order. That shared order lets a
 * clicked position index objs. The im_tuoguang button posts an EventCheckInfo carrying 1 on the
 * default EventBus.
 */
package com.lanranor.dongkang.fragment_new;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info.EventCheckInfo;
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.ui.adapter.holder.TeanListHolder;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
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

public class TeamListFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "TeamListFragment";
    /**
     * getData reads its own uid from PrefUtil into a local variable rather than using this field.
     */
    long uid;
    EasyRecyclerView recyclerView;
    private ImageView im_tuoguang;
    RecyclerArrayAdapter adapter;


    private NetworkStateUtil net;
    /**
     * The page number is 1-based. RefreshHttp resets it, onLoadMore increments it, and getData and
     * onError step it back when a page cannot be shown.
     */
    private int page = 1;

    /**
     * This list mirrors the adapter's rows so that the item-click position can look up the
     * matching tid.
     */
    private List<HomeTeamInfo.ObjsBean> objs = new ArrayList<>();
    /**
     * totalPage stays 0 until the first successful response, and 0 turns off the page cap in
     * getData.
     */
    private int totalPage;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_teamlist, null);
        return view;
    }

    @Override
    protected void initData() {
        im_tuoguang = (ImageView)$(R.id.im_tuoguang);
        recyclerView = (EasyRecyclerView)$( R.id.recyclerView);

        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();

        // 先创建布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // 设置布局管理器
        recyclerView.setLayoutManager(manager);

        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new TeanListHolder(parent);
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), GroupNewDetailsActivity.class);
                // The position is used directly as an index into objs, so objs must hold the same
                // rows in the same order as the adapter.
                intent.putExtra("tid",objs.get(position).tid );
                startActivity(intent);
            }
        });

        // Tapping the no-more footer resumes load-more so the list can request again
        // later.
        adapter.setNoMore(R.layout.em_view_nomore_nulll, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        // Registering this fragment means that reaching the load-more footer calls onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        recyclerView.setRefreshListener(this);
        // The first load runs only after the adapter, footers and refresh listener are all in
        // place.
        onRefresh();
    }

    @Override
    protected void initListener() {
        im_tuoguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG,"切换布局");
                EventBus.getDefault().post(new EventCheckInfo(1));
            }
        });
    }

    /**
     * The null checks allow this to be called before initData has looked up im_tuoguang.
     */
    public void isShowView(boolean isShow){
        if (isShow){
            if (im_tuoguang!=null){
                im_tuoguang.setVisibility(View.VISIBLE);
            }
        }else{
            if (im_tuoguang!=null){
                im_tuoguang.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onRefresh() {
        recyclerView.setRefreshing(true);
        RefreshHttp();
    }

    public void RefreshHttp() {
        // Setting first makes getData show the loading dialog for this refresh.
        first=true;
        LogUtil.e(TAG,"新的刷数据");
        net = NetworkStateUtil.instance();
        // The network check runs inside a runnable posted with a 5ms delay. Without a connection,
        // load-more is paused, the spinner is stopped and a toast is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);

                    ToastUtil.showL(App.getContext(), "网络不给力");

                } else {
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
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);

                    ToastUtil.showL(App.getContext(), "网络不给力");

                } else {
                    // getData may step this back again if it goes past totalPage.
                    page ++;
                    getData();
                }
            }
        }, 5);

    }

    /**
     * A Handler built with no arguments posts to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler();

    protected void getData() {

        // The uid comes from preferences with a default of 0 and shadows the field of the same
        // name.
        long uid = PrefUtil.getLong("uid", 0,getActivity());
        Map<String, Object> map = new HashMap();
        map.put("currentPage", page);
        map.put("uid", uid);

        LogUtil.e("setTeamInfo", "" + page);

        if (first){
            loadingDialog.show();
        }

        // Past the last known page, no request is sent. For example, with totalPage=3, onLoadMore
        // raises page to 4, and here it drops back to 3 before returning.
        if (page > totalPage&&totalPage!=0) {
            page--;
            LogUtil.e("没有数据了", "" + page);
            adapter.addAll((Collection) null);
            return;
        }

        String url = "https://api.teamhealth.example/json/getTeamListV2.htm";
        HttpUtil.post(getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                HomeTeamInfo homeTeamInfo = JsonUtil.parseJsonToBean(response, HomeTeamInfo.class);
                LogUtil.e("page==", "" + page);
                LogUtil.e("totalPage", "" + totalPage);


                // This expects body to hold at least one element whenever homeTeamInfo is not
                // null.
                if (homeTeamInfo == null || homeTeamInfo.body.get(0).objs == null) {
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析空或失败", "小组Json");
                } else {

                        // totalPage is refreshed on every successful response, so the cap follows
                        // the server's latest count.
                        totalPage = homeTeamInfo.body.get(0).totalPage;
                        // Page 1 clears objs and the adapter before adding, so a refresh replaces
                        // the list. Later pages append to both in the same order.
                        if (page==1){
                            objs.clear();
                            adapter.clear();
                            objs.addAll(homeTeamInfo.body.get(0).objs);
                            adapter.addAll(homeTeamInfo.body.get(0).objs);
                        }else{
                            // An empty later page adds nothing to objs, which keeps it aligned
                            // with the adapter.
                            if (homeTeamInfo.body.get(0).objs.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                objs.addAll(homeTeamInfo.body.get(0).objs);
                                adapter.addAll(homeTeamInfo.body.get(0).objs);
                            }
                        }
                }
                // The dialog is dismissed and first is cleared on both success branches.
                loadingDialog.dismiss();
                first=false;
            }

            @Override
            public void onError(Exception e, String response) {
                LogUtil.e("健管团队 onError", e.getMessage());
                // On error a load-more page is stepped back so it is requested again, load-more is
                // paused and the refresh spinner stopped; the lists keep their values.
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * This flag is true until the first successful response; RefreshHttp sets it again before each
     * refresh.
     */
    private boolean first=true;
}
