/*
 * Receives WeChat payment results and reports them to the rest of the app. onCreate builds the
 * IWXAPI and passes the launching intent to it, and onNewIntent does the same for later intents,
 * so the SDK calls back onResp on this activity. For a payment response, onResp stores a text
 * result in the static MainActivity.pay_status and posts the same text as a FirstEvent on the
 * default EventBus. It then clears the isFinish preference and closes the activity.
 */
package com.lanranor.dongkang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 显示 支付结果 界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private TextView payResult;
    private Button payButton1;
    private Button payButton2;
    /**
     * Created in initApi; onNewIntent relies on it, so initApi must run in onCreate before any new
     * intent arrives.
     */
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        initApi();
        initViewAndListener();
    }

    private void initApi() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Parses the intent that started the activity and dispatches it to onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
    }

    private void initViewAndListener() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent returns this one rather than the
        // launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5 = 微信支付回调类型
        if(baseResp.getType() == 5){
            LogUtil.show("WXPayEntryActivity 结果码："+baseResp.errCode);
            // Codes 0, -1 and -2 map to success, failure and cancel. Any other code leaves
            // pay_status unchanged and posts no event, but the activity still finishes.
            switch (baseResp.errCode){
                case 0:
                    MainActivity.pay_status = "支付成功";
                    EventBus.getDefault().post(new FirstEvent("支付成功"));
                    break;
                case -1:
                    MainActivity.pay_status = "支付失败";
                    EventBus.getDefault().post(new FirstEvent("支付失败"));
                    LogUtil.e("微信支付失败2",baseResp.errStr);
                    break;
                case -2:
                    MainActivity.pay_status = "取消支付";
                    EventBus.getDefault().post(new FirstEvent("取消支付"));

                    break;
            }
            // The flag is removed only when it is stored as true.
            if(PrefUtil.getBoolean("isFinish",false,this)){
                PrefUtil.remove("isFinish",this);
            }
            // Only payment responses close the activity; other response types leave it open.
            finish();
        }
    }


    /**
     * Sets payResult and both buttons to the success texts; result2 and result3 do the same for
     * failure and cancellation.
     */
    public void result1() {
        payResult.setText("支付成功");
        payButton1.setText("再逛一逛");
        payButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        payButton2.setText("查看订单");
        payButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    public void result2() {
        payResult.setText("支付失败");
        payButton1.setText("查看帮助");
        payButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        payButton2.setText("联系客服");
        payButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    public void result3() {
        payResult.setText("支付取消");
        payButton1.setText("再逛一逛");
        payButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        payButton2.setText("查看订单");
        payButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

}
