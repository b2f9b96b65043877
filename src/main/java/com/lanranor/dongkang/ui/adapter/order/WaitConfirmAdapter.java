/*
 * Binds each order from the first body entry of a WaitPayInfo to a row that holds one nested
 * sub-view per package. Each package sub-view has an image cover-flow, a confirm-receipt button
 * and a tap target that opens the order detail screen. getView clears and rebuilds those sub-views
 * on every call, and ViewHolder caches the row's fixed child views in the view tag. receiving asks
 * for confirmation through MyDialog, then posts the package id. When the server returns status
 * "1", it calls back into WaitConfirmActivity to refresh the list and the counts.
 */
package com.lanranor.dongkang.ui.adapter.order;

import android.content.Intent;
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
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.ui.adapter.Waitpay2GelleryAdapter;
import com.lanranor.dongkang.ui.order.LogisticsActivity2;
import com.lanranor.dongkang.ui.order.OrderDescriptionActivity;
import com.lanranor.dongkang.ui.order.WaitConfirmActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.FancyCoverFlow;

import java.util.List;

public class WaitConfirmAdapter extends BaseAdapter {

	/**
	 * Used as the context for dialogs, requests and started screens, and as the target of the
	 * refresh callbacks.
	 */
	WaitConfirmActivity mActivity=null;
	WaitPayInfo waitPayInfo;
	/**
	 * Taken from body.get(0) only. When it is null the adapter reports zero rows.
	 */
	List<WaitPayInfo.ObjsBean> objs;

	

	public WaitConfirmAdapter(WaitConfirmActivity mActivity, WaitPayInfo waitPayInfo) {
		this.mActivity = mActivity;

		this.waitPayInfo = waitPayInfo;
		// Requires body to hold at least one entry. Any later entries are ignored.
		objs = waitPayInfo.body.get(0).objs;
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
		// Final so the click listeners created below can capture this row's order.
		final WaitPayInfo.ObjsBean obj = getItem(position);

		if (view == null) {
			view = View.inflate(App.getContext(), R.layout.waitpay2_item2, null);
		}

		final ViewHolder holder = ViewHolder.getViewHolder(view);

		// 清空复用视图中子容器的内容
		holder.waitpay2_sub_container.removeAllViews();

				if (obj.packages != null && obj.packages.size() > 0) { // 有包裹时才加入子容器
					// Adds one child view per package, so an order with 3 packages shows 3 stacked
					// sub-views inside the row.
					for (int i = 0; i < obj.packages.size(); i++) {
                            final WaitPayInfo.PackagesBean packages = obj.packages.get(i);

							View item = View.inflate(App.getContext(), R.layout.waitpay_item, null);
							TextView waitpay2_item1_orderId = (TextView) item
									.findViewById(R.id.waitpay2_item1_orderId);
							FancyCoverFlow gallery = (FancyCoverFlow) item.findViewById(R.id.waitpay2_image_gellery);
							LinearLayout ll_show_bnt_sub = (LinearLayout) item.findViewById(R.id.ll_show_bnt_sub);

							ll_show_bnt_sub.setVisibility(View.VISIBLE);

							Button left = (Button) item.findViewById(R.id.left);
							Button right = (Button) item.findViewById(R.id.right);
							// 右边按钮根据包裹状态显示，点击确认收货
							if (packages.packageStatus == 50){
								// Status 50 hides the confirm button with INVISIBLE, which keeps
								// its space in the layout. Every other status shows it.
								right.setVisibility(View.INVISIBLE);
							}else{
								right.setVisibility(View.VISIBLE);
							}

							right.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// Captures this package's gpId, so each button confirms
									// receipt of its own package rather than the whole order.
									receiving(packages.gpId);
									}
							});

							initImageGellery(obj.packages.get(i).goodsImg, gallery);
							waitpay2_item1_orderId.setText("包裹号：" + obj.packages.get(i).shipCode);

							// Tapping any image opens the detail of the whole order, not of the
							// package, with the same extras that look_order sends.
							gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent();
									intent.setClass(mActivity, OrderDescriptionActivity.class);
									intent.putExtra("order_id", "" + obj.yun_order_no);
									intent.putExtra("order_status", "order_shipping");
									mActivity.startActivity(intent);
								}
							});

							// Children are appended in list order, so packages appear in the order
							// the server sent them.
							holder.waitpay2_sub_container.addView(item);

						
					}

				}

		LogUtil.e("订单编号=",obj.yun_order_no);
		holder.waitpay2_item2_orderId.setText("订单编号：" + obj.yun_order_no);
		holder.waitpay2_price.setText("¥" + MoneyUtil.formatPriceByString(obj.total_price));

		holder.look_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mActivity, OrderDescriptionActivity.class);
				intent.putExtra("order_id", "" + obj.yun_order_no);
				intent.putExtra("order_status", "order_shipping");
				mActivity.startActivity(intent);
			}
		});

		// Logistics button. Its label and visibility were already set once in the ViewHolder
		// constructor.
		holder.waitpay_item1_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				if (obj.packages == null || obj.packages.isEmpty()) {
					return;
				}
				Intent intent=new Intent(mActivity, LogisticsActivity2.class);
				// Logistics opens for the first package's shipCode only, and the button does
				// nothing when the order holds no package.
				intent.putExtra("shipCode",""+obj.packages.get(0).shipCode);
				mActivity.startActivity(intent);
			}
		});




		return view;
	}

	/**
	 * Holds the row's fixed child views. The constructor also applies the button setup that never
	 * varies per row, so the setup runs once per inflated view and survives recycling.
	 */
	public static class ViewHolder {

		TextView waitpay2_item2_orderId, waitpay2_price;

		Button waitpay_item1_ko, waitpay_item1_ok;

		LinearLayout waitpay2_sub_container;
		RelativeLayout look_order;
		LinearLayout ll_show_bnt;

		private ViewHolder(View view) {
			waitpay2_item2_orderId = (TextView) view.findViewById(R.id.waitpay2_item2_orderId);
			waitpay2_price = (TextView) view.findViewById(R.id.waitpay2_price);

			waitpay_item1_ko = (Button) view.findViewById(R.id.waitpay_item1_ko);
			waitpay_item1_ok = (Button) view.findViewById(R.id.waitpay_item1_ok);

			waitpay2_sub_container = (LinearLayout) view.findViewById(R.id.waitpay2_sub_container);
			look_order = (RelativeLayout) view.findViewById(R.id.look_order);
			ll_show_bnt = (LinearLayout) view.findViewById(R.id.ll_show_bnt);
			// The ok button becomes the logistics button, and ko is blanked and hidden because
			// this screen offers no second action.
			waitpay_item1_ok.setText("查看物流");
			waitpay_item1_ok.setVisibility(View.VISIBLE);
			waitpay_item1_ko.setText("");
			waitpay_item1_ko.setVisibility(View.INVISIBLE);




		}

		public static ViewHolder getViewHolder(View view) {
			// A recycled view already carries its holder in the tag. A freshly inflated view gets
			// a new holder stored on its first pass.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}





	/**
	 * Applies fixed cover-flow display settings, then attaches a new image adapter on each call,
	 * because each package sub-view is inflated anew.
	 */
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
	/*
	* 确认收货
	* */
	public void receiving(String gpId){
		// Nothing is posted until the user presses OK in the confirmation dialog. Cancel only
		// closes it.
		LogUtil.e("msg","确认收货了");
		LogUtil.e("ID＝＝＝＝＝",gpId);
		final String url = "https://api.shop.example/json/receiving.htm?gpId=" + gpId;
		LogUtil.e("确认收货url", url);
		final MyDialog dialog = new MyDialog(mActivity, "你确认收货吗？");
		dialog.show();
		dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed right after the request is queued, without waiting for
				// the response.
				HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
					@Override
					public void onSuccess(String result) {

						LogUtil.e("确认收货result", result);
						SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
						// A parse failure is only logged. Status "1" refreshes the activity's list
						// and counts, and any other status shows the server's msg as a toast.
						if (info == null) {
							LogUtil.e("Json封装失败", "确认收货Json");
						} else if (info.status.equals("1")) {
							// 动态刷新
							mActivity.onRefresh();
							mActivity.setNum();

						}else {
							ToastUtil.showL(mActivity,info.msg);
						}
					}

					@Override
					public void onError(Exception e, String errorInfo) {

					}
				});
				dialog.dismiss();
			}
		});


	}





}
