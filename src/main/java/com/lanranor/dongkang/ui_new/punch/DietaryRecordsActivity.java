/*
 * Lists the user's food habits in a pull-to-refresh EasyRecyclerView and opens PunchActivity for
 * the tapped habit. onRefresh posts a short delayed task that checks the network, then getData
 * posts the stored uid to the food habit list endpoint and replaces both the adapter's rows and
 * the parallel datas list with the response body. Both lists must stay in step, because item
 * clicks look up datas and not the adapter. An UpdateHome event, such as the one
 * DietaryRecordsHolder posts after a check-in, reloads the list without the loading dialog.
 */
package com.lanranor.dongkang.ui_new.punch;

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
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info_new.HabitListMyInfo;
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

public class DietaryRecordsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private EasyRecyclerView recyclerView;
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    RecyclerArrayAdapter adapter;
    private NetworkStateUtil net;
    private boolean isAdd = false;
    private Handler handler = new Handler();
    /**
     * While true, getData shows the loading dialog; it is cleared after the first successful load
     * or by any UpdateHome event.
     */
    boolean first = true;

    /**
     * Mirrors the adapter's rows so a click position can be turned into a habit bean.
     */
    List<HabitListMyInfo.BodyBean> datas = new ArrayList<>();//数据来源
    /**
     * Read from the intent with a default of true, and only passed on to PunchActivity.
     */
    private boolean isCanPunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Only the string "1" turns the top setting on; a missing or other value turns it off. It
        // is set before super.onCreate, so the value is already in place when BaseActivity's
        // onCreate runs.
        if ("1".equals(getIntent().getStringExtra("isTop"))) {
            setTop(true);
        } else {
            setTop(false);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietary_records);


        initView();
        initListener();
    }

    private void initView() {

        isCanPunch = getIntent().getBooleanExtra("isCanPunch",true);

        // Registration here is paired with unregistering in onDestroy; without that pairing the
        // bus would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);

        rl_fanhui=(RelativeLayout)$(R.id.rl_fanhui);
        tv_Overall_title=(TextView)$(R.id.tv_Overall_title);
        recyclerView=(EasyRecyclerView)$(R.id.recyclerView);

        net = NetworkStateUtil.instance();

        tv_Overall_title.setText("饮食记录");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter(this) {

            @Override

            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {


                // Every row gets a DietaryRecordsHolder that holds this activity.
                return new DietaryRecordsHolder(parent,DietaryRecordsActivity.this);

            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes datas, so datas must hold the same items in the same order
                // as the adapter.
                goToActivity(datas.get(position));
            }
        });

        // Both the showing of the error view and a tap on it resume load-more, which the offline
        // branch of onRefresh pauses.
        adapter.setError(R.layout.em_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                //恢复加载更多
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                //恢复加载更多
                adapter.resumeMore();
            }
        });

        recyclerView.setRefreshListener(this);
        // The first load is started directly, without waiting for a pull gesture.
        onRefresh();

    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Clearing
     * first keeps the loading dialog from popping up on a background reload.
     */
    public void onEventMainThread(UpdateHome updateHome){
        //这里更新dataList

        first = false;
        onRefresh();



    }
    @Override
    public void onRefresh() {
        // The fetch runs on the main thread after 5 ms through the activity's handler; onDestroy
        // drops any task still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                /*======这里获取数据========*/
                if(!net.isNetworkConnected(DietaryRecordsActivity.this)){

                    // With no network, load-more is paused, the refresh spinner is stopped and a
                    // toast is shown; the list keeps its current rows.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);


                    ToastUtil.showL(App.getContext(), "网络不给力");

                }else{

                    getData();
                }
            }
        }, 5);


    }

    /**
     * Passes the habit's ids, name, the punch permission and a "foodRecord" origin to
     * PunchActivity.
     */
    private void goToActivity(HabitListMyInfo.BodyBean bodyBean) {
        Intent intent = new Intent(DietaryRecordsActivity.this, PunchActivity.class);
        intent.putExtra("hId",bodyBean.hId);
        intent.putExtra("dhid",bodyBean.dhId);
        intent.putExtra("title",bodyBean.name);
        intent.putExtra("isCanPunch",isCanPunch);
        intent.putExtra("from","foodRecord");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any fetch task still queued, so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void getData() {

        if(first){
            loadingDialog.show();
        }

        // A uid of 0 is sent when none has been stored.
        long uid = PrefUtil.getLong("uid",0, App.getContext());
        Map<String,Object> params=new HashMap<>();
        params.put("uid",uid);



        HttpUtil.post(this, "https://api.vendor.example/json/foodHabitList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {





                HabitListMyInfo infos = JsonUtil.parseJsonToBean(result,HabitListMyInfo.class);
                LogUtil.e("result==",result);
                // Both lists are cleared before adding, so a refresh replaces the rows instead of
                // appending duplicates.
                if(infos!=null&&infos.body!=null){
                    adapter.clear();
                    datas.clear();
                    adapter.addAll(infos.body);
                    datas.addAll(infos.body);
                }else{

                    adapter.addAll((Collection) null);
                    LogUtil.e("Json解析空或失败","小组Json");
                }

                // The dialog is dismissed and first cleared whether or not parsing worked, so
                // later refreshes load quietly.
                loadingDialog.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String result) {
                // first stays unchanged on failure, so if the first load fails, the next attempt
                // shows the dialog again.
                loadingDialog.dismiss();
                recyclerView.setRefreshing(false);
            }
        });
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public RecyclerArrayAdapter getAdapter() {
        return this.adapter;
    }
    public static final int PUNCHDETAILS = 88;



}
