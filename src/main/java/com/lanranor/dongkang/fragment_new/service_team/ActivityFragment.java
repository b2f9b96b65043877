package com.lanranor.dongkang.fragment_new.service_team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.EventJoinAndCollection;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;
import com.lanranor.dongkang.info_new.TeamVipHeadInfo;
import com.lanranor.dongkang.ui_new.create_team.CreateTeamIntroductionActivity;
import com.lanranor.dongkang.ui_new.xiaozu.XiaozuDetailsActivity_2018_07;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ActivityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    EasyRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ImageView im_create;
    RelativeLayout rl_join, rl_create;
    RecyclerArrayAdapter adapter;
    LinearLayout ll_null;
    TeamVipHeadInfo headInfo;
    NetworkStateUtil net;
    long uid = 0l;
    int page = 1;
    int position = 0;
    int totalPage = 1;
    LoadingDialog loading;
    Handler handler = new Handler();
    ArrayList<TeamFragmentInfo.DataListBean> objsBeans = new ArrayList<>();
    int viewNUm = 0;
    boolean isFirstLoading = true;
    ShareBusiness mShareBusiness;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity, container, false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(getActivity());

        if (loading == null) {
            loading = LoadingDialog.getLoading(getActivity());
            loading.setFinish(false);
        }
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        ll_null = (LinearLayout) $(R.id.ll_null);
        im_create = (ImageView) $(R.id.im_create);
        rl_join = $(R.id.rl_join);
        rl_create = $(R.id.rl_create);
        ViewUtils.showViews(View.INVISIBLE, im_create, ll_null);
        initListener();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.null_color), DensityUtil.dp2px(getContext(), 20));
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ActivityFragmentHolder(parent);
            }
        });
        adapter.setMore(R.layout.em_view_more_65dp, this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TeamFragmentInfo.DataListBean dataListBean = objsBeans.get(position);
                Intent intent = new Intent(getContext(), XiaozuDetailsActivity_2018_07.class);
                intent.putExtra("lsid", dataListBean.lsid);
                intent.putExtra("tId", dataListBean.scid);
                startActivity(intent);
            }
        });

        recyclerView.setRefreshListener(this);
        onRefresh();
    }

    @Override
    protected void initListener() {
        im_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CreateTeamIntroductionActivity.class);
            }
        });
        rl_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CreateTeamIntroductionActivity.class);
            }
        });
        rl_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) (getActivity())).showIndex(0);
            }
        });
    }


    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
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
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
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

    /**
     * 活动列表
     */
    private void getData() {
        if (page > totalPage && totalPage != 0) {
            page--;
            adapter.addAll((Collection) null);
            return;
        }
        if (page == 1 && isFirstLoading) {
            loadingDialog.show();
        }
        String url = "https://api.app-host.example/json/mySocialCircleV2.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);
        map.put("uid", uid);
        HttpUtil.post(getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("活动模块列表", result);
                TeamFragmentInfo infoChild = JsonUtil.parseJsonToBean(result, TeamFragmentInfo.class);
                if (infoChild != null && infoChild.body != null && !infoChild.body.isEmpty()) {
                    totalPage = infoChild.body.get(0).totalPage;
                    if (page == 1) {
                        objsBeans.clear();
                        if (infoChild.body.get(0).dataList != null) {
                            objsBeans.addAll(infoChild.body.get(0).dataList);
                        }
                        adapter.clear();
                        adapter.addAll(infoChild.body.get(0).dataList);
                        if (infoChild.body.get(0).dataList == null || infoChild.body.get(0).dataList.size() == 0) {
                            ViewUtils.showViews(View.VISIBLE, ll_null);
                            ViewUtils.showViews(View.GONE, recyclerView);
                            ViewUtils.showViews(View.INVISIBLE, im_create);
                        } else {
                            ViewUtils.showViews(View.INVISIBLE, ll_null);
                            ViewUtils.showViews(View.VISIBLE, im_create);
                            ViewUtils.showViews(View.VISIBLE, recyclerView);

                        }
                    } else {
                        if (infoChild.body.get(0).dataList == null || infoChild.body.get(0).dataList.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            objsBeans.addAll(infoChild.body.get(0).dataList);
                            adapter.addAll(infoChild.body.get(0).dataList);
                        }

                    }
                } else {
                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析失败", "公告列表Json");
                }
                loadingDialog.dismiss();
                isFirstLoading = false;
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                if (page > 1) {
                    page--;
                }
                adapter.pauseMore();
                ToastUtil.showToast(App.getContext(), msg);
                recyclerView.setRefreshing(false);
                isFirstLoading = false;
                loadingDialog.dismiss();
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 报名或收藏变化时刷新列表
     */
    public void onEventMainThread(EventJoinAndCollection myEvent) {
        if (!TextUtils.isEmpty(myEvent.getMsg()) && "1".equals(myEvent.getMsg())) {
            onRefresh();
        }
    }

}
