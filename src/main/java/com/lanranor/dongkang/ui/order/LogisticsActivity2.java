/*
 * Shows the shipment tracking steps for one waybill in a list. onCreate makes the loading dialog,
 * then initView reads the shipCode extra and initHttp posts it to the tracking endpoint. A
 * response that parses as LogisticsInfo with status "1" goes to initData, which fills the list
 * through LogisticsAdapter. Other outcomes only show a toast, or nothing at all. The loading
 * dialog is dismissed after both success and error.
 */
package com.lanranor.dongkang.ui.order;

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
import com.lanranor.dongkang.info.LogisticsInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.adapter.LogisticsAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

/**
 * 物流信息
 */
public class LogisticsActivity2 extends BaseActivity {
    ListView list_view;
    String shipCode;
    LoadingDialog loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics2);
        // Created once per activity instance; initHttp relies on it being non-null.
        if(loading == null)
            loading = LoadingDialog.getLoading(this);
        initView();
        initHttp();
    }

    private void initView() {
        ImageView im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        list_view = (ListView) $(R.id.list_view);
        TextView title = (TextView) $(R.id.title);
        title.setText("物流信息");
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // Read here so that initHttp, which runs right after, can see it. A missing extra leaves
        // it null.
        shipCode = intent.getStringExtra("shipCode");
    }
    private void initHttp(){
        // A null or empty shipCode skips the request and shows a toast instead, so the dialog is
        // never shown.
        if(!TextUtils.isEmpty(shipCode)) {
            loading.show();
            // The code travels in the query string, and the post carries no parameter map.
            String url = "https://api.shop.example/json/emsNewInfo.htm?shipCode=" + shipCode;
            LogUtil.e("物流信息url", url);
            HttpUtil.post(LogisticsActivity2.this, url,
                    new HttpUtil.OnResultListener() {

                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e("物流信息result", result);
                            LogisticsInfo info = JsonUtil.parseJsonToBean(result,
                                    LogisticsInfo.class);
                            if (info == null) {
                                LogUtil.e("Json解析失败", "物流信息Json");
                                // When the payload does not match LogisticsInfo, a second parse as
                                // SimpleInfo is tried only to show the server message. If that
                                // parse also fails, nothing is shown.
                                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result,
                                        SimpleInfo.class);
                                if (simpleInfo != null) {
                                    ToastUtil.show(App.getContext(), simpleInfo.msg);
                                }
                            } else {
                                // Any status other than "1" shows the server's msg instead of the
                                // list.
                                if (info.status.equals("1")) {
                                    initData(info);
                                } else {
                                    ToastUtil.show(App.getContext(), info.msg);
                                }
                            }
                            loading.dismiss();
                        }

                        @Override
                        public void onError(Exception ex, String errorMsg) {
                            loading.dismiss();
                        }
                    });
        }else {
            ToastUtil.show(App.getContext(),"没有运单号");
        }
    }

    private void initData(LogisticsInfo info) {
        // Returns without setting an adapter when body is null or empty, or when the first entry
        // lacks result or its list. In those cases the list stays blank.
        if(info.body == null||info.body.size()==0){
            return;
        }
        if(info.body.get(0).result==null||info.body.get(0).result.list==null){
            return;
        }
        LogisticsAdapter adapter = new LogisticsAdapter(this,info.body.get(0).result.list);
        list_view.setAdapter(adapter);
    }


}
