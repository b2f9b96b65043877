/*
 * Lists the challenge results for the hid in its arguments. initView sets up the recycler with
 * MyFradesDareHolder rows and starts onRefresh. After 500 ms, onRefresh checks the network and
 * calls getData, which sends uid and hid to the challenge-results endpoint and replaces the rows
 * with the first body element's data. The handler holds the pending refresh, and onDestroy clears
 * it.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info_new.MyGradesDareInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MyGradesDareFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private NetworkStateUtil net;
    private EasyRecyclerView recyclerView;
    /**
     * Read in initView with getArguments(), so the fragment must be created with an arguments
     * Bundle, as MyGradesDareActivity does.
     */
    String hid;
    /**
     * Shared by the delayed runnable in onRefresh and the cleanup in onDestroy.
     */
    protected Handler handler = new Handler();

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_grades_dare, container, false);
    }

    @Override
    protected void initView() {
        hid = getArguments().getString("hid");
        net = NetworkStateUtil.instance();
        recyclerView = (EasyRecyclerView) $(R.id.recycler_view);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
                return new MyFradesDareHolder(parent);
            }
        });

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

        // The first load starts here, which is why initData is left empty.
        onRefresh();
    }

    @Override
    protected void initData() {

    }

    private RecyclerArrayAdapter adapter;

    @Override
    public void onRefresh() {
        // Each refresh queues its own delayed run, so two refreshes within 500 ms send two
        // requests.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The offline path matches the answer list: pause load-more, stop the spinner,
                // toast and skip getData.
                if (!net.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }

                getData();
            }
        }, 500);
    }

    public void getData(){
        loadingDialog.show();
        Map<String,Object> param = new HashMap<>();
        // Unlike the answer list, no status is sent; only uid and hid are posted.
        param.put("uid", uid);
        param.put("hid", hid);
        LogUtil.e(TAG,"https://api.healthapp.example/json/challengeResultsList.htm");
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/challengeResultsList.htm", param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG,result);
                MyGradesDareInfo info = JsonUtil.parseJsonToBean(result, MyGradesDareInfo.class);
                // A null parse result only logs and keeps the current rows. An empty body clears
                // them. The spinner is stopped in both cases.
                if (info != null && info.body != null && info.body.size() > 0){
                    adapter.clear();
                    // A missing or empty data list in the first body element clears the rows and
                    // ends the progress view with an empty addAll.
                    if (info == null || info.body.size() == 0 || info.body.get(0).data == null || info.body.get(0).data.size() == 0 ) {
                        adapter.addAll((Collection) null);
                    }else{
                        adapter.addAll(info.body.get(0).data);
                    }

                }else{
                    LogUtil.e("Json解析失败",TAG);
                    // A non-null info here means body is null or empty, so the rows are cleared; a
                    // null info keeps them.
                    if (info != null) {
                        adapter.clear();
                    }
                    recyclerView.setRefreshing(false);
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), errorMsg);
                // Errors keep the current rows and only reset the spinner and dialog.
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops a pending delayed refresh so getData cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
