/*
 * Shows the nutrient breakdown of one food, chosen by the "fid" intent extra. initView builds a
 * list with a header, then calls onRefresh. After 500 ms onRefresh checks the network, clears the
 * rows and calls getData. getData posts fid to the details endpoint and parses the reply into
 * SingleFoodDetailsInfo. It fills the header from the first foodData entry and adds the data rows
 * of the first body element. The header's view fields are set only when the adapter inflates the
 * header, and the success path writes into them.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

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
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.info_new.SingleFoodDetailsInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleFoodDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    private NetworkStateUtil net;
    /**
     * Created with the activity, so the delayed refresh runs on the main thread. onDestroy drops
     * its pending callbacks.
     */
    private Handler handler = new Handler();
    private ImageView im_fanhui;
    private TextView tv_Overall_title;
    private SingleFoodDetailsInfo singleFoodDetailsInfo;
    /**
     * Food id from the launching intent. It is the only parameter getData sends.
     */
    String fid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_food_details);
        initView();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initView() {
        // Read before onRefresh is called at the end of this method, because getData sends it.
        fid = getIntent().getStringExtra("fid");
        TAG = "食物营养详情";
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();
        recyclerView = $(R.id.recyclerView);
        // The list stays hidden until the first successful response makes it visible. It also
        // stays hidden if the first request fails.
        ViewUtils.showViews(View.INVISIBLE, recyclerView);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText(TAG);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this); // 布局管理器
        recyclerView.setLayoutManager(mLayoutManager);
        // 进度条颜色
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // 设置adapter
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<SingleFoodDetailsInfo.DataBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SingleFoodDetailsHolder(parent);
            }
        });
        // The adapter inflates the header. intHeaderView keeps its child views in fields, and
        // getData fills them directly. That is why onBindView has nothing to do.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View headerView = View.inflate(SingleFoodDetailsActivity.this, R.layout.activity_single_food_details_head, null);
                intHeaderView(headerView);
                return headerView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // Both the showing and the clicking of the error view call resumeMore on the adapter.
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
        // The first load starts only after the adapter, header and refresh listener are all in
        // place.
        onRefresh();
    }

    TextView tv_name_xq;
    TextView tv_name_value;
    ImageView im_icom_xq;

    /**
     * Until this runs, the three header fields are null.
     */
    private void intHeaderView(View headerView) {
        tv_name_xq = (TextView) headerView.findViewById(R.id.tv_name_xq);
        tv_name_value = (TextView) headerView.findViewById(R.id.tv_name_value);
        im_icom_xq = (ImageView) headerView.findViewById(R.id.im_icom_xq);
    }


    @Override
    public void onRefresh() {
        // The work runs 500 ms after the call. When offline it pauses load-more, stops the refresh
        // indicator, shows a toast and keeps the rows already shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(SingleFoodDetailsActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtil.showL(App.getContext(), "网络不给力");
                } else {
                    // Rows are cleared before the request, so a refresh replaces the list instead
                    // of adding to it.
                    adapter.clear();
                    getData();
                }
            }
        }, 500);
    }

    public void getData() {
        loadingDialog.show();
        String url = "https://api.healthapp.example/json/foodDetails.htm";
        LogUtil.e(TAG, url);
        Map<String, Object> params = new HashMap<>();
        params.put("fid", fid);
        HttpUtil.post(SingleFoodDetailsActivity.this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, data);
                ViewUtils.showViews(View.VISIBLE, recyclerView);
                // If parsing gives null, or the body is null or empty, the only effect is a log
                // line. The header and the list are left as they were.
                singleFoodDetailsInfo = JsonUtil.parseJsonToBean(data, SingleFoodDetailsInfo.class);
                if (singleFoodDetailsInfo != null && singleFoodDetailsInfo.body != null && singleFoodDetailsInfo.body.size() != 0) {
                    // Only body element 0 is used. The header takes the image, name and ratio of
                    // its first foodData entry.
                    List<SingleFoodDetailsInfo.FoodDataBean> foodData = singleFoodDetailsInfo.body.get(0).foodData;
                    if (foodData != null && foodData.size() > 0) {
                        ImageUtil.showFoodImg(im_icom_xq, foodData.get(0).fAccessoryUrl);
                        tv_name_xq.setText(foodData.get(0).fName);
                        tv_name_value.setText(foodData.get(0).fcRatio + "千卡/100克");
                    }
                    if (singleFoodDetailsInfo.body.get(0).data != null && singleFoodDetailsInfo.body.get(0).data.size() != 0) {
                        adapter.addAll(singleFoodDetailsInfo.body.get(0).data);
                    } else {
                        adapter.addAll((Collection) null);
                    }
                } else {
                    LogUtil.e("Json解析失败", TAG);
                }
                // The loading dialog is dismissed whether or not the response parsed.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String data) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(),data);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes any refresh still waiting in its 500 ms delay, so it does not run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
