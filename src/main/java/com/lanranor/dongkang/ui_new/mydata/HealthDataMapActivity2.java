/*
 * Shows one week of health readings as a list, one adapter row per body entry the server returns.
 * onCreate runs initView first, which registers for EventBus and builds a comma-joined key from
 * the HealthLableInfo extra. It then runs initHttp, which posts the inherited uid and that key to
 * the weekly-data endpoint and passes the parsed reply to initData. initData marks in each entry
 * the index of its last filled reading and binds the shared dataBody list to a new adapter. A
 * result with request code 8 refetches through initHttp2 and initData2, which reuse that adapter,
 * and any AddDataEvent closes the screen.
 */
package com.lanranor.dongkang.ui_new.mydata;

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
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.ui.datahealth.input_data.HealthDataMapAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HealthDataMapActivity2 extends BaseActivity {
    TextView tv_Overall_title;
    ImageView im_fanhui;
    ListView list_view;
    /**
     * Label words joined with commas by initView; it stays empty when no label info arrives, and
     * initHttp then sends no request.
     */
    String key = "";
    LoadingDialog loadingDialog;
    HealthDataMapAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; both data methods refill it in place, so the adapter sees
     * the new rows without getting a new list.
     */
    ArrayList<HealthDataInfo2.BodyBean> dataBody = new ArrayList<>();
    HealthLableInfo healthLableInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_data_map);
        initView();
        initListener();
        initHttp();
    }

    /**
     * Needs list_view from initView. It replaces the list contents only when the reply has at
     * least one body entry; an empty or missing body leaves the rows already shown.
     */
    private void initData(HealthDataInfo2 dataInfo) {
        if (dataInfo == null) {
            LogUtil.e("折线图info1", "JSON解析失败");
        } else {
            if (dataInfo.body != null && dataInfo.body.size() > 0) {
                for (int i = 0; i < dataInfo.body.size(); i++) {
                    List<HealthDataInfo2.DatalistBean> datalist = dataInfo.body.get(i).datalist;
                    // Ends as the index of the last non-empty value, or -1 when every value is
                    // empty; values "5", "", "7", "" give 2.
                    int num = -1;
                    for (int j = 0; j < datalist.size(); j++) {
                        if (!TextUtils.isEmpty(datalist.get(j).value)) {
                            num = j;//最后一个非空value的下标
                        }
                    }
                    LogUtil.e("放进去", num + "");
                    dataInfo.body.get(i).pointNum = num;
                }
                dataBody.clear();
                dataBody.addAll(dataInfo.body);
                mAdapter = new HealthDataMapAdapter(HealthDataMapActivity2.this, dataBody);
                list_view.setAdapter(mAdapter);
            }
        }
    }

    private void initHttp() {
        // Runs after initView in onCreate, so key is already built; with no key, nothing is sent
        // and the dialog is never shown.
        if (TextUtils.isEmpty(key)) return;
        loadingDialog.show();
        String url = "https://api.healthapp.example/hware_server/json/getOneWeekDataV2.htm?uid=" + uid + "&key=" + key;
        LogUtil.e("健康数据Url", url);
        HttpUtil.post(HealthDataMapActivity2.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("健康数据", s);
                HealthDataInfo2 dataInfo = JsonUtil.parseJsonToBean(s, HealthDataInfo2.class);
                if (dataInfo != null) {
                    initData(dataInfo);
                } else {
                    LogUtil.e("健康数据", "Json解析失败");
                }
                // Dismissed after initData on both the parsed and unparsed paths, and onError also
                // dismisses it, so the dialog closes once any reply arrives.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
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

    /**
     * Must run first: it creates the dialog, finds the views that initHttp and initData use, and
     * fills key before the request URL is built.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getLoading(this);
        LogUtil.e("key==", key);
        tv_Overall_title = $(R.id.tv_Overall_title);
        list_view = $(R.id.list_view);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title.setText(getIntent().getStringExtra("title"));
        // The footer is added here, before initData sets any adapter.
        View mView = View.inflate(App.getContext(), R.layout.foot_health, null);
        list_view.addFooterView(mView);
        healthLableInfo = getIntent().getParcelableExtra("HealthLableInfo");
        if (healthLableInfo == null) return;
        // 拼接成逗号分隔的key
        for (int i = 0; i < healthLableInfo.bodys.size(); i++) {
            HealthLableInfo.Obj obj = healthLableInfo.bodys.get(i);

            // The last word gets no trailing comma, so words A, B, C become "A,B,C"; an empty
            // bodys list leaves key empty.
            if (i == healthLableInfo.bodys.size() - 1) {
                key = key + obj.word;
            } else {
                key = key + obj.word + ",";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 8 is handled: the returned value is only logged, and the week
                // data is fetched again with the same key.
                case 8:
                    String value = data.getStringExtra("value");
                    LogUtil.e("value==", value);
                    initHttp2();
                    break;
            }
        }
    }

    private void initHttp2() {
        loadingDialog.show();
        String url = "https://api.healthapp.example/hware_server/json/getOneWeekDataV2.htm?uid=" + uid + "&key=" + key;
        LogUtil.e("健康数据Url", url);
        HttpUtil.post(HealthDataMapActivity2.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("健康数据", s);
                HealthDataInfo2 dataInfo = JsonUtil.parseJsonToBean(s, HealthDataInfo2.class);
                if (dataInfo != null) {
                    initData2(dataInfo);
                } else {
                    LogUtil.e("健康数据", "Json解析失败");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Marks each entry the same way as initData, but refreshes the adapter that initData created
     * instead of building a new one, since mAdapter already holds dataBody.
     */
    private void initData2(HealthDataInfo2 dataInfo) {
        if (dataInfo == null) {
            LogUtil.e("折线图info2", "JSON解析失败");
        } else {
            if (dataInfo.body != null && dataInfo.body.size() > 0) {
                for (int i = 0; i < dataInfo.body.size(); i++) {
                    List<HealthDataInfo2.DatalistBean> datalist = dataInfo.body.get(i).datalist;
                    int num = -1;
                    for (int j = 0; j < datalist.size(); j++) {
                        if (!TextUtils.isEmpty(datalist.get(j).value)) {
                            num = j;//最后一个非空value的下标
                        }
                    }
                    LogUtil.e("放进去", num + "");
                    dataInfo.body.get(i).pointNum = num;
                }
                dataBody.clear();
                dataBody.addAll(dataInfo.body);

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread when an AddDataEvent is posted; it closes this screen.
     */
    public void onEventMainThread(AddDataEvent event) {
        finish();
    }
}
