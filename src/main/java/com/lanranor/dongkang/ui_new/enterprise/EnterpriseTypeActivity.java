/*
 * Shows the industry-type options from the toCompanyRegist endpoint and returns the tapped one to
 * its caller. It reuses the staff-scale screen's layout. onCreate builds the list and calls
 * onRefresh, which schedules getData on a Handler, and getData clears the adapter and loads the
 * hylx list from the first body element. A failed request shows the recycler's error view, and
 * tapping that view starts another load. Tapping a row returns its name and id under "type" and
 * "typeId" with RESULT_OK, which EnterpriseEditActivity reads for request code REQ_TPYE.
 */
package com.lanranor.dongkang.ui_new.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ToCompanyRegistInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

/**
 * 行业类型选择
 */
public class EnterpriseTypeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    View rl_fanhui;
    TextView tv_Overall_title;
    View view_title;
    TextView tv_right_ok;

    /**
     * Holds the delayed getData post. onDestroy clears its queue, so no load starts after the
     * screen is gone.
     */
    protected Handler handler = new Handler();
    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Same layout as EnterpriseNumActivity; only the title and the list contents differ.
         setContentView(R.layout.activity_enterprise_num);
        initView();
        initListener();
    }

    private void initView() {
        TAG = "行业类型";
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);

        tv_Overall_title.setText(TAG);
        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        recyclerView = (EasyRecyclerView) $(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // No refresh listener is registered here, so onRefresh runs only from initView and from a
        // tap on the error view.
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // A separate error view is set on the recycler. onError shows it through showError, and
        // tapping it reloads through onRefresh.
        recyclerView.setErrorView(View.inflate(this, R.layout.em_view_error, null));
        recyclerView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });


        // Rows are bound by EnterpriseHolder, which shows each HylxBean's name.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<ToCompanyRegistInfo.HylxBean>(this){
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new EnterpriseHolder(parent);
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter holds only HylxBean items, so the cast matches what getData added.
                ToCompanyRegistInfo.HylxBean item = (ToCompanyRegistInfo.HylxBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("type",item.name);
                // These keys must match what EnterpriseEditActivity reads for request code
                // REQ_TPYE: "type" for the label and "typeId" for the ID.
                intent.putExtra("typeId",item.id);
                setResult(RESULT_OK, intent);
                finish();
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

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A 5 ms post runs getData on a later main-loop pass, after the current setup or click
        // handler returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 5);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
    //获取行业类型
    public void getData() {
        // Clearing before each request means a retry from the error view replaces the list instead
        // of appending to it.
        adapter.clear();//清空
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthapp.example/json/toCompanyRegist.htm", new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                loadingDialog.dismiss();
                ToCompanyRegistInfo mInfo = JsonUtil.parseJsonToBean(json, ToCompanyRegistInfo.class);
                if (null == mInfo) {
                    LogUtil.e(TAG, "Json解析异常");
                } else {
                    // hylx is this screen's list in the shared response; qygm in the same element
                    // feeds the staff-scale picker.
                    if (mInfo.body.get(0).hylx != null) {
                        adapter.addAll(mInfo.body.get(0).hylx);
                    } else {
                        LogUtil.e(TAG, "mInfo=null");
                    }
                }

            }

            @Override
            public void onError(Exception e, String json) {
                loadingDialog.dismiss();
                recyclerView.showError();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
