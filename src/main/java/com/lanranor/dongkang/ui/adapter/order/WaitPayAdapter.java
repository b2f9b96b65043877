/*
 * Lists unpaid orders from an ArrayList shared with the caller, rendering each order as a row with
 * per-package image galleries, a detail link, a cancel button and a pay button. The pay button
 * lets the user pick Alipay or WeChat. gotoPay then requests payment parameters and hands them to
 * the matching payment singleton. If the server refuses, its message is shown and OK cancels the
 * order. The two-argument cancelTheOrder removes the row locally when other rows remain, while the
 * one-argument version always asks the activity to refresh. A single loadingDialog is shown before
 * each request and dismissed on every success, error and early-return path.
 */
package com.lanranor.dongkang.ui.adapter.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.alipayResult.AlipayResult;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.ui.adapter.Waitpay2GelleryAdapter;
import com.lanranor.dongkang.ui.order.OrderDescriptionActivity;
import com.lanranor.dongkang.ui.order.WaitPayActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.FancyCoverFlow;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class WaitPayAdapter extends BaseAdapter {

	/**
	 * Stored by reference, so the removal in cancelTheOrder also changes the caller's list.
	 */
	private ArrayList<WaitPayInfo.ObjsBean> objs;
	private WaitPayActivity mActivity;
	/**
	 * One loading dialog per adapter, shared by all three request methods.
	 */
	LoadingDialog loadingDialog;

	public WaitPayAdapter(WaitPayActivity mActivity, ArrayList<WaitPayInfo.ObjsBean> objs) {

		this.mActivity = mActivity;
		loadingDialog =LoadingDialog.getLoading(mActivity);
		this.objs=objs;
	}

	@Override
	public int getCount() {
		return objs == null ? 0 : objs.size();
	}

	@Override
	public WaitPayInfo.ObjsBean getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Captured by the listeners below, which read yun_order_no when they are clicked.
		WaitPayInfo.ObjsBean obj = getItem(position);

		if (view == null) {
			view = View.inflate(App.getContext(), R.layout.waitpay2_item2, null);
		}

		ViewHolder holder = ViewHolder.getViewHolder(view);

		// 清空复用视图中子容器的内容
		holder.waitpay2_sub_container.removeAllViews();

		if (obj.packages != null && obj.packages.size() > 0) { // 有包裹时才加入子容器
			// One inflated sub-view per package. When there are no packages, the cleared container
			// stays empty.
			for (int i = 0; i < obj.packages.size(); i++) {

				View item = View.inflate(mActivity, R.layout.waitpay_item, null);
				TextView waitpay2_item1_orderId = (TextView) item.findViewById(R.id.waitpay2_item1_orderId);

				FancyCoverFlow gallery = (FancyCoverFlow) item.findViewById(R.id.waitpay2_image_gellery);

				initImageGellery(obj.packages.get(i).goodsImg, gallery);
				waitpay2_item1_orderId.setText("包裹号：" + obj.packages.get(i).shipCode);
				// Any image tap opens the whole order's detail with status "order_submit", the
				// same as look_order.
				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent=new Intent();
						intent.setClass(mActivity,OrderDescriptionActivity.class);
						intent.putExtra("order_id",""+obj.yun_order_no);
						intent.putExtra("order_status","order_submit");
						mActivity.startActivity(intent);
					}
				});


				holder.waitpay2_sub_container.addView(item);
			}

		}

		holder.waitpay2_item2_orderId.setText("订单号：" + obj.yun_order_no);
		holder.waitpay2_price.setText("¥"+ MoneyUtil.formatPriceByString(obj.total_price));
		holder.look_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent();
				intent.setClass(mActivity,OrderDescriptionActivity.class);
				intent.putExtra("order_id",""+obj.yun_order_no);
				intent.putExtra("order_status","order_submit");
				mActivity.startActivity(intent);
			}
		});

		// Cancel asks for confirmation first. OK calls the two-argument cancelTheOrder with this
		// row's position so the row can be removed locally.
		holder.waitpay_item1_ko.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyDialog dialog=new MyDialog(mActivity,"确认取消订单吗？");
				dialog.show();
				final MyDialog finalDialog =dialog;
				dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finalDialog.dismiss();
					}
				});

				dialog.btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is captured when getView runs and used later as an index
						// into objs.
						cancelTheOrder(obj.yun_order_no+"",position);
						finalDialog.dismiss();
					}
				});
			}
		});

		holder.waitpay_item1_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The option texts double as the match keys below. Alipay maps to pay_type 0 and
				// WeChat to 1.
				String[] stringItems={"支付宝支付","微信支付"};
				OtherUtils.showAlert(mActivity, stringItems, new OtherUtils.AlertItemClick() {
					@Override
					public void onItemClick(Object item, int index) {
						if ("支付宝支付".equals(stringItems[index])){
							gotoPay(obj.yun_order_no,0);
						}else  if ("微信支付".equals(stringItems[index])){
							gotoPay(obj.yun_order_no,1);
						}
					}
				});

			}
		});

		return view;
	}

	public static class ViewHolder {

		TextView waitpay2_item2_orderId, waitpay2_price;

		Button waitpay_item1_ko, waitpay_item1_ok;

		LinearLayout waitpay2_sub_container;
		RelativeLayout look_order;

		private ViewHolder(View view) {
			waitpay2_item2_orderId = (TextView) view.findViewById(R.id.waitpay2_item2_orderId);
			waitpay2_price = (TextView) view.findViewById(R.id.waitpay2_price);

			waitpay_item1_ko = (Button) view.findViewById(R.id.waitpay_item1_ko);
			waitpay_item1_ok = (Button) view.findViewById(R.id.waitpay_item1_ok);

			waitpay2_sub_container = (LinearLayout) view.findViewById(R.id.waitpay2_sub_container);
			look_order = (RelativeLayout) view.findViewById(R.id.look_order);

			// Set once per inflated row. The ko button keeps its label from the layout.
			waitpay_item1_ok.setText("立即支付");

		}

		public static ViewHolder getViewHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}

	private void initImageGellery(List<String> data, FancyCoverFlow gallery) {
		gallery.setUnselectedAlpha(0.7f);
		gallery.setUnselectedSaturation(0f);
		gallery.setUnselectedScale(0.5f);
		gallery.setSpacing(24);
		gallery.setMaxRotation(0);
		gallery.setScaleDownGravity(0.5f);
		gallery.setActionDistance(Integer.MAX_VALUE);

		gallery.setAdapter(new Waitpay2GelleryAdapter(mActivity, data));
	}

	/**
	 * Sends the chosen pay_type with the order id and dispatches the response to the matching
	 * payment flow. The order id is stored on the activity before the request goes out.
	 */
	private void gotoPay(final String orderIdString, final int which) {
		loadingDialog.show();
		mActivity.orderIdString=orderIdString;
		String url = "https://api.shop.example/json/goods_cart5.htm?order_id=" + orderIdString;
		url+="&pay_type="+which;
		LogUtil.e("验证订单url=", url);
		HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("验证订单接口result=", result);
				if (!TextUtils.isEmpty(result)){
					// Success is detected by a substring search of the raw text. A reply spaced as
					// "status": "1" fails the match and takes the else branch.
					if (result.contains("\"status\":\"1\"")){
						final AlipayResult alipayResult=JsonUtil.parseJsonToBean(result,AlipayResult.class);
						if (alipayResult!=null){
							switch (which){
								case 0:
									// Copies the payment fields from the first body entry into a
									// new Body and adds className and notify_url.
									Body body = new Body();
									body.setInfo(alipayResult.getBody().get(0).getInfo());
									body.setIt_b_pay(alipayResult.getBody().get(0).getIt_b_pay());
									body.setOrder_no(alipayResult.getBody().get(0).getOrder_no());
									body.setGoodsName(alipayResult.getBody().get(0).getGoodsName());
									body.className = "daizifu";
									body.notify_url=alipayResult.getBody().get(0).notify_url;

									body.setPrice(alipayResult.getBody().get(0).getPrice());
									// init runs before callpay. The result callback is registered
									// after callpay returns.
									AliPayBusiness.getInstance().init(mActivity,"OrderConfirmActivity");
									AliPayBusiness.getInstance().callpay(body);

									AliPayBusiness.getInstance().setCallBack(new AliPayBusiness.AliCallpayResult() {
										@Override
										public String getPayResult(String value) {
											// Only the value "9000" triggers a refresh of the list
											// and counts. Any other value is ignored.
											if ("9000".equals(value)) {
												mActivity.onRefresh();
												mActivity.setNum();
											}
											return null;
										}
									});



									break;
								case 1:
									// When WeChat is not installed, the user gets a toast and the
									// dialog is dismissed here, because the return skips the
									// dismiss at the end of onSuccess.
									if (!UMShareAPI.get(mActivity).isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
										ToastUtil.show(mActivity, "请安装微信");
										loadingDialog.dismiss();
										return;
									}
									WechatPayBusiness.getInstance().init(mActivity);
									WechatPayBusiness.getInstance().callpay(alipayResult.getBody().get(0).getPrepay_id());
									break;
							}
						}else {
							LogUtil.e("Json解析失败","验证订单接口JSON解析失败");
						}
					}else {
						// On any other status, the server's msg is shown in a dialog with only an
						// OK button. OK cancels the order through the one-argument version, which
						// refreshes the whole list.
						SimpleInfo info= JsonUtil.parseJsonToBean(result,SimpleInfo.class);
						if (info!=null){
							final MyDialog dialog=new MyDialog(mActivity,info.msg,16);
							dialog.show();
							dialog.btnCancel.setVisibility(View.GONE);
							dialog.btnOK.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									cancelTheOrder(orderIdString);
								}
							});
						}else {
							LogUtil.e("Json解析失败","验证订单接口JSON解析失败");
						}
					}
				}
				// Also reached when the result is empty, which leaves the screen unchanged apart
				// from closing the loader.
				loadingDialog.dismiss();

			}

			@Override
			public void onError(Exception e, String errorInfo) {
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * On status "1", shows the msg. If this was the last order, the activity reloads. Otherwise
	 * the row is dropped locally. For example, with 3 orders, cancelling position 1 leaves 2 rows,
	 * and the order that was at index 2 moves to index 1.
	 */
	private void cancelTheOrder(String orderIdString,final int position) {
		loadingDialog.show();

		String url="https://api.shop.example/json/orderCancelV2.htm?yun_order_no="+orderIdString;
		LogUtil.e("取消订单Url",url);
		HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("取消订单result",result);
				SimpleInfo info= JsonUtil.parseJsonToBean(result,SimpleInfo.class);
				if (info==null){
					LogUtil.e("Json封装失败","取消订单Json");
				}else {
					if (info.status.equals("1")){
						ToastUtil.show(mActivity,info.msg);
						if (objs.size()==1){
							mActivity.onRefresh();
						}else {
							objs.remove(position);
							notifyDataSetChanged();
						}
						// The counts are refreshed in both branches, whether the list was reloaded
						// or only the row was removed.
						mActivity.setNum();
					}else {
						ToastUtil.showL(mActivity,info.msg);
					}
				}

				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String errorInfo) {
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * No position is known on this path, which starts from the payment response, so success always
	 * reloads through the activity instead of editing objs.
	 */
	private void cancelTheOrder(String orderIdString) {
		loadingDialog.show();

		String url="https://api.shop.example/json/orderCancelV2.htm?yun_order_no="+orderIdString;
		LogUtil.e("取消订单Url",url);
		HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("取消订单result",result);
				SimpleInfo info= JsonUtil.parseJsonToBean(result,SimpleInfo.class);
				if (info==null){
					LogUtil.e("Json封装失败","取消订单Json");
				}else {
					if (info.status.equals("1")){
						mActivity.onRefresh();
						mActivity.setNum();
					}else {
						ToastUtil.showL(mActivity,info.msg);
					}
				}

				loadingDialog.dismiss();
			}

			@Override
			public void onError(Exception e, String errorInfo) {
				loadingDialog.dismiss();
			}
		});
	}



	private void payGagale(String aa){

	}
}
