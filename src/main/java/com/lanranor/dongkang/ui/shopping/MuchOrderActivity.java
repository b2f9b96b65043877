/*
 * Shows the split-order page: the "oid" extra is posted to the currentOrder endpoint and the
 * parsed CurrentOrderInfo is handed whole to a MuchOrderAdapter on the ListView. The same request
 * runs again when a payment success is reported, either through the static MainActivity.pay_status
 * checked in onResume or through a FirstEvent from EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.lanranor.dongkang.ui.shopping;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CurrentOrderInfo;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.ui.adapter.MuchOrderAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MuchOrderActivity extends BaseActivity {

	ImageView im_fanhui;
	TextView tv_Overall_title;
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_much_order);
		EventBus.getDefault().register(this);
		initView();
		// initView must come first, since the success callback sets the adapter on listview.
		initHttp();
		variousClick();

	}

	private void variousClick() {
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回
				finish();
			}
		});
	}

	private void initView() {
		im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
		tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("拆单页");
		listview = (ListView) findViewById(R.id.listview);
	}

	/**
	 * Can run more than once; each success builds a new adapter that replaces the previous one,
	 * and a missing oid only logs, leaving the list empty.
	 */
	public void initHttp(){
		String oid = getIntent().getStringExtra("oid");//此处关联者JavaBean--CurrentOrderInfo
		if(TextUtils.isEmpty(oid)==false){
			String url = "https://api.shop.example/json/currentOrder.htm";
			LogUtil.e("拆单url",url);
			Map<String, Object> param = new HashMap<>();
			param.put("oid", oid);
			HttpUtil.post(this, url, param ,new HttpUtil.OnResultListener() {
				@Override
				public void onSuccess(String result) {
					LogUtil.e("拆单result",result);
					CurrentOrderInfo object = JsonUtil.parseJsonToBean(result, CurrentOrderInfo.class);
					if(object!=null){
						MuchOrderAdapter adapter = new MuchOrderAdapter(MuchOrderActivity.this, object);
						listview.setAdapter(adapter);
					}else{
						LogUtil.e("Json解析失败","拆单Json");
					}
				}

				@Override
				public void onError(Exception ex, String errMsg) {
					ToastUtil.show(MuchOrderActivity.this,errMsg);
				}
			});
		}else{
			LogUtil.e("msg","没拿到oid");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        // pay_status is static state shared with MainActivity and must not be null here, since
        // equals is called on it.
        LogUtil.e("拆单逐个", MainActivity.pay_status);
		if (MainActivity.pay_status.equals("支付成功")){//支付的回调
			//刷新页面
			initHttp();

			// Cleared so the reload runs once per payment, not on every later resume.
			MainActivity.pay_status = "";
		}
	}

	// WeChat's pay result (wxapi.WXPayEntryActivity): a paid order reloads the list, as Alipay's does
	public void onEventMainThread(FirstEvent event) {
		if ("支付成功".equals(event.getMsg())) {
			initHttp();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
