/*
 * Lists the health-check services offered for one user id, with that doctor's profile in a list
 * header, and opens the details page for a tapped service. Each refresh waits 500 ms, checks
 * connectivity, then fetches. A successful reply with a service list replaces the list, and any
 * parsed reply refills the header. dataList mirrors the adapter's items in the same order, and
 * item clicks read the hsId from it. Pending delayed refreshes are dropped in onDestroy.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ReportIntroductionListInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportIntroductionListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener{
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    private EasyRecyclerView recyclerView;
    RecyclerArrayAdapter adapter;
    View header;//头部
    /**
     * From the launching Intent. getData replaces an empty value with a fixed default before
     * sending it.
     */
    String userUid;
    ImageView im_touxiang_head;
    TextView tv_name_head;
    TextView tv_label_head;
    TextView tv_office_head;
    TextView tv_expertise_head;
    TextView tv_num_fw_head;
    TextView tv_num_zy_head;
    TextView tv_num_hp_head;
    private NetworkStateUtil net;
    private Handler handler = new Handler();
    private LoadingDialog loading;
    /**
     * True until the first request succeeds; getData shows the loading dialog only while this is
     * true.
     */
    private boolean first = true;

    /**
     * Holds the same service items as the adapter, in the same order, so a clicked position can be
     * mapped back to its hsId.
     */
    List<ReportIntroductionListInfo.ServiceListBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_introduction_list);
        initView();
        initListener();
    }

    private void initView() {
        TAG = "报告介绍页";
        userUid = getIntent().getStringExtra("userUid");
        net = NetworkStateUtil.instance();
        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("体检服务");

        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
            loading.setFinish(false);
        }
        // RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new RecyclerArrayAdapter<ReportIntroductionListInfo.ServiceListBean>(this) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
                return new ReportIntroductionListHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.e(TAG, "" + position);
                // The clicked position is looked up in dataList, which getData fills with the same
                // list it gives the adapter.
                ReportIntroductionListInfo.ServiceListBean serviceListBean = dataList.get(position);
                Intent oIntent = new Intent(ReportIntroductionListActivity.this, ReportIntroductionDetailsActivity.class);
                oIntent.putExtra("hsId", serviceListBean.hsId);
                startActivity(oIntent);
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
        // The header's views are looked up only when the adapter inflates it, so the header fields
        // stay null until then. setDataHead writes into them after each reply.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                header = View.inflate(ReportIntroductionListActivity.this, R.layout.activity_report_introduction_list_head, null);
                intHeaderView(header);
                return header;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        // The first load goes through onRefresh, so it gets the same delay and network check as a
        // pull-to-refresh.
        recyclerView.setRefreshListener(this);
        onRefresh();
    }

    private void intHeaderView(View header) {
        im_touxiang_head = (ImageView) header.findViewById(R.id.im_touxiang_head);
        tv_name_head = (TextView) header.findViewById(R.id.tv_name_head);
        tv_label_head = (TextView) header.findViewById(R.id.tv_label_head);
        tv_office_head = (TextView) header.findViewById(R.id.tv_office_head);
        tv_expertise_head = (TextView) header.findViewById(R.id.tv_expertise_head);
        tv_num_fw_head = (TextView) header.findViewById(R.id.tv_num_fw_head);
        tv_num_zy_head = (TextView) header.findViewById(R.id.tv_num_zy_head);
        tv_num_hp_head = (TextView) header.findViewById(R.id.tv_num_hp_head);
    }

    private void setDataHead(ReportIntroductionListInfo info) {
        // Reads the doctor from the first body element, so it assumes body is non-empty and doctor
        // is present.
        ReportIntroductionListInfo.DoctorBean data = info.body.get(0).doctor;
        ImageUtil.showCircle(im_touxiang_head, data.img);
        tv_name_head.setText("" + data.userName);
        tv_label_head.setText("" + data.title);
        tv_num_fw_head.setText("" + data.serviceNumber);
        tv_num_zy_head.setText("" + data.profession);
        tv_num_hp_head.setText("" + data.praiseRate);
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms before acting. When offline, it pauses load-more, stops the refresh spinner
        // and shows a toast instead of fetching.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(ReportIntroductionListActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                getData();
            }
        }, 500);
    }

    public void getData() {
        if (first) {
            loading.show();
        }
        Map<String, Object> param = new HashMap<String, Object>();
        if (TextUtils.isEmpty(userUid)) {
            // A missing or empty userUid falls back to a fixed id, so the request always carries
            // some uid.
            userUid = "33086";
        }
        param.put("uid", userUid);
        LogUtil.e(TAG, "https://api.health-service.example/json/getPhysicalExaminationService.htm");
        HttpUtil.post(this, "https://api.health-service.example/json/getPhysicalExaminationService.htm", param, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                ReportIntroductionListInfo infoo = JsonUtil.parseJsonToBean(result,
                        ReportIntroductionListInfo.class);
                if (infoo != null) {
                    // A non-null service list replaces both dataList and the adapter contents, so
                    // a refresh does not append duplicates. A null list is handed to addAll as a
                    // null Collection and leaves dataList unchanged. The header is refilled in
                    // both cases.
                    if (infoo.body.get(0).serviceList != null) {
                        adapter.clear();
                        dataList.clear();
                        dataList.addAll(infoo.body.get(0).serviceList);
                        adapter.addAll(infoo.body.get(0).serviceList);
                    } else if (infoo.body.get(0).serviceList == null) {
                        adapter.addAll((Collection) null);
                    } else {
                        dataList.addAll(infoo.body.get(0).serviceList);
                        adapter.addAll(infoo.body.get(0).serviceList);
                    }
                    setDataHead(infoo);
                }
                loading.dismiss();
                first = false;
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), error);
                // On failure the refresh spinner stops and first stays true, so the next load
                // shows the loading dialog again.
                recyclerView.setRefreshing(false);
                loading.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed refresh so that it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initListener() {
        //返回
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
