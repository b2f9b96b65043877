/*
 * Shows a line chart for each health metric over the past week, for the metrics listed in the
 * HealthLableInfo extra. initView joins the metric words into a comma-separated key. initHttp
 * fetches the week's data for that key, and initData marks each metric's last filled day and
 * builds the adapter. When an entry screen started by the adapter returns RESULT_OK with request
 * code 8, the same request runs through initHttp2, and initData2 refreshes the existing adapter in
 * place.
 */
package com.lanranor.dongkang.ui.datahealth.input_data;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HealthDataInfo2;
import com.lanranor.dongkang.info.HealthLableInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthDataMapActivity extends BaseActivity {

    ImageView im_fanhui;
    ListView list_view;
    TextView tv_Overall_title;
    /**
     * Built in initView; it stays empty when no HealthLableInfo extra is given, and initHttp then
     * sends nothing.
     */
    String key = "";
    /**
     * The adapter receives this same list object, so initData2 can refill it and call
     * notifyDataSetChanged without creating a new adapter.
     */
    ArrayList<HealthDataInfo2.BodyBean> dataBody = new ArrayList<>();
    HealthLableInfo healthLableInfo;
    HealthDataMapAdapter mAdapter;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_data_map);
        initView();
        initListener();
        initHttp();
    }
    /**
     * For each metric, pointNum becomes the index of the last non-empty value, or -1 when all
     * values are empty; e.g. "", "5", "", "7", "" gives 3. The adapter treats -1 as no data.
     */
    private void initData(HealthDataInfo2 info) {
        if (info != null) {
            if (info.body != null && info.body.size() > 0) {


                for (int i = 0; i < info.body.size(); i++) {
                    List<HealthDataInfo2.DatalistBean> datalist = info.body.get(i).datalist;
                    int pointNum = -1;
                    for (int m = 0; m < datalist.size(); m++) {
                        if (!TextUtils.isEmpty(datalist.get(m).value)) {
                            pointNum = m;
                        }
                    }
                    LogUtil.e("放进去",pointNum+"");
                    info.body.get(i).pointNum = pointNum;
                    //应该有 -1
                }


                // Reached only when the body has entries; a null or empty body leaves the current
                // rows as they are.
                dataBody.clear();
                dataBody.addAll(info.body);
                mAdapter = new HealthDataMapAdapter(this, dataBody);
                list_view.setAdapter(mAdapter);
            }

        } else {
            LogUtil.e("折线图info1", "JSON解析失败");
        }

    }
    private void initHttp() {

        // With no metric words there is nothing to request, so neither the dialog nor the request
        // is started.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        loadingDialog.show();
        // uid falls back to 0 when none is stored; uid and key travel in the query string.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        String url = "https://api.healthapp.example/hware_server/"
                + "json/getOneWeekDataV2.htm?uid=" + uid + "&key=" + key;
        LogUtil.e("健康数据Url", url);
        HttpUtil.post(HealthDataMapActivity.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String re) {
                LogUtil.e("健康数据", re);
                HealthDataInfo2 info = JsonUtil.parseJsonToBean(re, HealthDataInfo2.class);
                if (info != null) {
                    initData(info);
                } else {
                    LogUtil.e("健康数据", "Json解析失败");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String re) {

                // An error only closes the dialog, and the user sees nothing.
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        LogUtil.e("key==", key);


        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        list_view = (ListView) $(R.id.list_view);

        im_fanhui = (ImageView) $(R.id.im_fanhui);
        tv_Overall_title.setText(getIntent().getStringExtra("title"));
        // The footer is added here, before initData sets any adapter on the list.
        View view = View.inflate(App.getContext(), R.layout.foot_health, null);

        list_view.addFooterView(view);
        healthLableInfo = getIntent().getParcelableExtra("HealthLableInfo");
        if (healthLableInfo == null) {
            return;
        }

        // Words are joined with commas and no trailing comma, e.g. w1, w2, w3 give "w1,w2,w3".
        for (int i = 0; i < healthLableInfo.bodys.size(); i++) {
            HealthLableInfo.Obj obj = healthLableInfo.bodys.get(i);
            if (i == (healthLableInfo.bodys.size() - 1)) {
                key += obj.word;
            } else {
                key += obj.word + ",";
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 8 is the code HealthDataMapAdapter.addData uses for every entry screen;
        // data is read without a null check.
        if (resultCode == RESULT_OK && requestCode == 8) {

            LogUtil.e("value==", data.getStringExtra("value"));
            initHttp2();
        }
    }

    /**
     * Sends the same request as initHttp, without the empty-key check, and hands the result to
     * initData2.
     */
    private void initHttp2() {

        loadingDialog.show();
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        String url = "https://api.healthapp.example/hware_server/"
                + "json/getOneWeekDataV2.htm?uid=" + uid + "&key=" + key;
        LogUtil.e("健康数据Url", url);
        HttpUtil.post(HealthDataMapActivity.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String re) {
                LogUtil.e("健康数据", re);
                HealthDataInfo2 info = JsonUtil.parseJsonToBean(re, HealthDataInfo2.class);
                if (info != null) {
                    initData2(info);
                } else {
                    LogUtil.e("健康数据", "Json解析失败");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String re) {

                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Computes pointNum the same way as initData, but keeps the adapter, which must already exist
     * from initData, and only notifies it that the list contents changed.
     */
    private void initData2(HealthDataInfo2 info) {


        if (info != null) {
            if (info.body != null && info.body.size() > 0) {


                for (int i = 0; i < info.body.size(); i++) {
                    List<HealthDataInfo2.DatalistBean> datalist = info.body.get(i).datalist;
                    int pointNum = -1;
                    for (int m = 0; m < datalist.size(); m++) {
                        if (!TextUtils.isEmpty(datalist.get(m).value)) {
                            pointNum = m;
                        }
                    }
                    LogUtil.e("放进去",pointNum+"");
                    info.body.get(i).pointNum = pointNum;
                    //应该有 -1
                }


                dataBody.clear();
                dataBody.addAll(info.body);
                mAdapter.notifyDataSetChanged();
            }

        } else {
            LogUtil.e("折线图info2", "JSON解析失败");
        }



    }


}
