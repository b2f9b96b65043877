/*
 * Shows a confirm-order screen for a group purchase and pays for it by WeChat or Alipay. onCreate
 * reads a group type and a serialized order from the launching Intent, fills the goods, creator
 * and, for type 1, address views, then wires the clicks. The pay button posts to a goods or a
 * video payment endpoint depending on the group type, and the returned body goes to WeChat as a
 * prepay id or to Alipay as a built Body. Results arrive asynchronously: WeChat through an
 * EventBus FirstEvent and Alipay through getPayResult. Each path dismisses the loading dialog and
 * calls paySuccess on success. Address edits come back from AddressManageActivity through
 * onActivityResult.
 */
package com.lanranor.dongkang.ui_new.shooping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.info_new.GoodsOrderPayInfo;
import com.lanranor.dongkang.info_new.LightOrderInfo;
import com.lanranor.dongkang.info_new.PayErrorInfo;
import com.lanranor.dongkang.info_new.VideoOrderPayInfo;
import com.lanranor.dongkang.ui.shopping.AddressManageActivity;
import com.lanranor.dongkang.ui.shopping.PAYResultActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼单支付页面
 */
public class GroupOrderPayActivity extends BaseActivity implements AliPayBusiness.AliCallpayResult {
	
	private ImageView mImFanhui;
	private TextView mTvTitle;
	private FrameLayout mFlAddAddress;
	private RelativeLayout mRlAddress;
	private TextView mTvName;
	private TextView mTvPhoneNum;
	private TextView mTvAddress;
	private TextView mTvIdCard;
	private FrameLayout mFlAddress;
	private View mViewLine;
	private ImageView mIvGoods;
	private TextView mTvGoodsName;
	private TextView mTvGoodsPrice;
	private ImageView mNutritionistPhoto;
	private TextView mNutritionistName;
	private TextView mNutritionistPosition;
	private TextView mNutritionistZy;
	private ImageView mIvVideoPlay;
	private TextView tv_goods_num;
	private TextView mTvGroupPrice;
	private RelativeLayout mRlWxPay;
	private FrameLayout mFlAlipay;
	private ImageView mIvWxPay;
	private ImageView mIvAlipay;
	private TextView mTvGoodsPay;
	
	/**
	 * mPrice, mTotalPrice, mLsoid and mSecret are copied from the first order body in setOrderInfo
	 * and sent unchanged in the payment requests.
	 */
	private String mPrice;
	/**
	 * Is -1 when the Intent lacks "groupType". 0 selects video payment and 1 selects goods payment
	 * with an address; any other value makes the pay button do nothing.
	 */
	private int mGroupType;
	private String mTotalPrice;
	private String mSecret;
	/**
	 * mIdCard and mAddressId are set only from a non-empty address in setAddressInfo, so they keep
	 * their previous values when the address is cleared.
	 */
	private String mIdCard;
	private String mAddressId;
	private String mLsoid;
	/**
	 * Order number from the goods payment response, handed to PAYResultActivity on success.
	 */
	private String mOrderId;
	/**
	 * Null means there is no usable address; goodsPayInfo refuses to pay while it is null.
	 */
	private LightOrderInfo.AddressBean mAddressBean;
	private LightOrderInfo mOrderInfo;
	
	/**
	 * Read again when the server response arrives, so a switch made while a request is pending
	 * changes which payment SDK receives that response.
	 */
	private int payType = 1; // 1微信 0支付宝
	/**
	 * Request code for AddressManageActivity, checked in onActivityResult.
	 */
	private static final int ADDRESS = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spell_group_pay);
		
		initView();
		initData();
		initListener();
	}
	
	private void initView() {
		// Registered here and unregistered in onDestroy, so onEventMainThread receives WeChat
		// payment results only while this screen exists.
		EventBus.getDefault().register(this);
		mImFanhui = (ImageView) findView(R.id.im_fanhui);
		mTvTitle = (TextView) findView(R.id.tv_title);
		mTvTitle.setText("确认订单");
		mFlAddAddress = (FrameLayout) findView(R.id.fl_add_address);
		mRlAddress = (RelativeLayout) findView(R.id.rl_address);
		mTvName = (TextView) findView(R.id.tv_name);
		mTvPhoneNum = (TextView) findView(R.id.tv_phone_num);
		mTvAddress = (TextView) findView(R.id.tv_address);
		mTvIdCard = (TextView) findView(R.id.tv_id_card);
		mFlAddress = (FrameLayout) findView(R.id.fl_address);
		mViewLine = findView(R.id.view_line);
		mIvGoods = (ImageView) findView(R.id.iv_goods);
		mTvGoodsName = (TextView) findView(R.id.tv_goods_name);
		mTvGoodsPrice = (TextView) findView(R.id.tv_goods_price);
		mNutritionistPhoto = (ImageView) findView(R.id.iv_nutritionist_photo);
		mNutritionistName = (TextView) findView(R.id.tv_nutritionist_name);
		mNutritionistPosition = (TextView) findView(R.id.tv_nutritionist_position);
		mNutritionistZy = (TextView) findView(R.id.tv_nutritionist_zy);
		mIvVideoPlay = (ImageView) findView(R.id.iv_video_play);
		tv_goods_num = (TextView) findView(R.id.tv_goods_num);
		mTvGroupPrice = (TextView) findView(R.id.tv_group_price);

		mRlWxPay = (RelativeLayout) findView(R.id.rl_wx_pay);
		mFlAlipay = (FrameLayout) findView(R.id.fl_alipay);
		mIvWxPay = (ImageView) findView(R.id.iv_wx_pay);
		mIvAlipay = (ImageView) findView(R.id.iv_alipay);
		mTvGoodsPay = (TextView) findView(R.id.tv_goods_pay);
	}
	
	private void initData() {
		// The WeChat pay helper is initialized with this activity before any callpay.
		WechatPayBusiness.getInstance().init(this);
		Intent intent = getIntent();
		mGroupType = intent.getIntExtra("groupType", -1);
		// Is null when the extra is missing; then no views are filled and the price fields stay
		// null.
		mOrderInfo = (LightOrderInfo) intent.getSerializableExtra("orderInfo");
		LogUtil.e(TAG + " orderInfo", "" + mOrderInfo);
		if (mOrderInfo != null) {
			setOrderInfo(mOrderInfo);
		}
	
	}
	
	private void setOrderInfo(LightOrderInfo orderInfo) {
		// Only the first body entry is used; a null or empty list leaves every view as the layout
		// defines it.
		if (orderInfo.body != null && !orderInfo.body.isEmpty()) {
			LightOrderInfo.BodyBean bodyBean = orderInfo.body.get(0);
			
			mTotalPrice = bodyBean.totalPrice;
			mPrice = bodyBean.price;
			mLsoid = bodyBean.lsoid;
			
			// Type 1 shows the address block and hides the video play icon. Every other type does
			// the reverse and never loads an address.
			if (mGroupType == 1) {
				ViewUtils.showViews(View.VISIBLE, mFlAddress, mViewLine);
				mIvVideoPlay.setVisibility(View.GONE);
				
				setAddressInfo(bodyBean.address);
			} else {
				ViewUtils.showViews(View.GONE, mFlAddress, mViewLine);
				mIvVideoPlay.setVisibility(View.VISIBLE);
			}
			
			mSecret = bodyBean.secret;
			
			// haveCreator "0" hides the creator views and "1" shows and fills them; any other
			// value leaves them untouched.
			if ("0".equals(bodyBean.haveCreator)) {
				ViewUtils.showViews(View.GONE, mNutritionistPhoto, mNutritionistName, mNutritionistPosition, mNutritionistZy);
			} else if ("1".equals(bodyBean.haveCreator)) {
				ViewUtils.showViews(View.VISIBLE, mNutritionistPhoto, mNutritionistName, mNutritionistPosition, mNutritionistZy);
				ImageUtil.showCircle(mNutritionistPhoto, bodyBean.creatorImg);
				mNutritionistName.setText(bodyBean.creatorName);
			}
			
			ImageUtil.showSquare(mIvGoods, bodyBean.img);
			mTvGoodsName.setText(bodyBean.name);
			mTvGroupPrice.setText("¥ " + bodyBean.totalPrice);
			ViewUtils.showViews(View.VISIBLE, tv_goods_num);
			// A count of 2 is shown as "X 2".
			tv_goods_num.setText("X " + bodyBean.count);
		}
	}
	
	private void setAddressInfo(LightOrderInfo.AddressBean addressBean) {
		// The catch also receives errors from substring on short mobile or ID strings and from
		// null fields. Visibility has already switched by then, so the address panel can show
		// partial text.
		try {
			
			if (isAddressEmpty(addressBean)) {
				mAddressBean = null;
				mFlAddAddress.setVisibility(View.VISIBLE);
				mRlAddress.setVisibility(View.GONE);
			} else {
				mAddressBean = addressBean;
				mAddressId = addressBean.aid;
				
				mRlAddress.setVisibility(View.VISIBLE);
				mFlAddAddress.setVisibility(View.GONE);
				
				mTvName.setText(addressBean.name);
				mTvAddress.setText(addressBean.areaName + addressBean.area_info);
				
				String idCard = addressBean.IDCard;
				mIdCard = idCard;
				String mobile = addressBean.mobile;
				// Keeps the first 3 and last 4 digits: "13812345678" becomes "138****5678". A
				// string shorter than 4 characters throws into the catch.
				String phone = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());
				mTvPhoneNum.setText(phone);
				// Keeps the first 6 and last 4 characters: "110101199001011234" becomes
				// "110101********1234". A string shorter than 6 characters throws.
				String card = idCard.substring(0, 6) + "********" + idCard.substring(idCard.length() - 4, idCard.length());
				mTvIdCard.setText("身份证号码 " + card);
			}
		} catch (Exception e) {
			LogUtil.e(TAG + " 地址管理error", e.getMessage());
		}
	}
	
	/**
	 * 是否为空
	 */
	public boolean isAddressEmpty(LightOrderInfo.AddressBean addressBean) {
		// An aid that is empty or "0" counts as no address, the same as a null bean.
		return (addressBean == null || TextUtils.isEmpty(addressBean.aid) || "0".equals(addressBean.aid));
	}
	
	private void initListener() {
		mImFanhui.setOnClickListener(this);
		mIvWxPay.setOnClickListener(this);
		mIvAlipay.setOnClickListener(this);
		mFlAddAddress.setOnClickListener(this);
		mRlAddress.setOnClickListener(this);
		mTvGoodsPay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.im_fanhui:
				finish();
				break;
			case R.id.iv_wx_pay:
				payType = 1;
				setPayWay();
				break;
			case R.id.iv_alipay:
				payType = 0;
				setPayWay();
				break;
			// The empty placeholder and the filled address both open the same address manager.
			case R.id.fl_add_address:
			case R.id.rl_address:
				addOrUpdateAddress();
				break;
			case R.id.tv_goods_pay:
				orderPayInfo();
				break;
		}
	}
	
	/**
	 * 添加或修改地址
	 */
	private void addOrUpdateAddress() {
		Intent intent = new Intent();
		intent.setClass(this, AddressManageActivity.class);
		intent.putExtra("CLASSNAME", "OrderConfirmActivity");
		// Passes the current address id, which is null if none was loaded; the result comes back
		// under request code ADDRESS.
		intent.putExtra("AddressID", mAddressId);
		startActivityForResult(intent, ADDRESS);
		
	}
	
	/**
	 * 支付方式
	 */
	private void setPayWay() {
		if (payType == 1) {
			mIvWxPay.setImageResource(R.drawable.icon_pay_selected);
			mIvAlipay.setImageResource(R.drawable.icon_pay_normal);
		} else {
			mIvAlipay.setImageResource(R.drawable.icon_pay_selected);
			mIvWxPay.setImageResource(R.drawable.icon_pay_normal);
		}
	}
	/**
	 * 订单支付接口
	 */
	private void orderPayInfo() {
		// Any group type other than 0 or 1 sends no request.
		if (mGroupType == 0) {
			videoPayInfo();
		} else if (mGroupType == 1) {
			goodsPayInfo();
		}
	}
	/**
	 * 商品支付
	 */
	private void goodsPayInfo() {
		// The check uses mAddressBean, so an address cleared in onActivityResult also blocks
		// payment here.
		if (mAddressBean == null) {
			ToastUtil.show(App.getContext(), "收货人信息不能为空");
			return;
		}

		loadingDialog.show();
		String url = "https://api.health-shop.example/json/payLightService_goods.htm";

		Map<String, Object> params = new HashMap<String, Object>();
		// The uid defaults to 0 when none is stored.
		long uid = PrefUtil.getLong("uid", 0, this);

		params.put("lsoid", mLsoid);
		params.put("code", "");
		params.put("storeId", "1");
		params.put("uid", uid);
		params.put("secret", mSecret);

		params.put("pay_type", payType);
		params.put("addrId", mAddressId);
		// The coupon, shipping, tax and credit fields are sent as a fixed "0".
		params.put("couponId", "0");
		params.put("shipPrice", "0");
		params.put("totalPrice", mTotalPrice);

		params.put("price", mPrice);
		params.put("tax", "0");
		params.put("idCardId", mIdCard);
		params.put("credit_fee", "0");
		params.put("credit_price", "0");

		LogUtil.e("商品订单支付url", url);
		HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("商品订单支付result", result);
				// If parsing fails, the result is parsed again as PayErrorInfo, its msg is shown
				// and the screen closes. Status "1" with a non-empty body goes to setPayInfo and
				// leaves the dialog open until the SDK reports. Anything else shows msg and stays.
				GoodsOrderPayInfo orderPayInfo = JsonUtil.parseJsonToBean(result, GoodsOrderPayInfo.class);
				if (orderPayInfo == null) {
					LogUtil.e("商品订单支付", "JSON解析失败");
					PayErrorInfo errorInfo = JsonUtil.parseJsonToBean(result, PayErrorInfo.class);
					if (errorInfo != null) {
						ToastUtil.showL(getApplicationContext(), errorInfo.msg);
					}
					finish();
					loadingDialog.dismiss();
				} else if ("1".equals(orderPayInfo.status) && (orderPayInfo.body != null && !orderPayInfo.body.isEmpty())) {
					setPayInfo(orderPayInfo.body.get(0));
				} else {
					ToastUtil.show(App.getContext(), orderPayInfo.msg);
					loadingDialog.dismiss();
				}
			}
			@Override
			public void onError(Exception e, String msg) {
				LogUtil.e("商品订单支付error", e.getMessage());
				ToastUtil.show(App.getContext(), msg);
				loadingDialog.dismiss();
			}
		});
	}
	
	private void setPayInfo(GoodsOrderPayInfo.BodyBean payInfo) {

		// Saved before the branch so paySuccess can pass it to the result screen.
		mOrderId = payInfo.order_no;
		if (payType == 1) {
			wxPayInfo(payInfo.prepay_id);
		} else if (payType == 0) {
			// The Alipay body is assembled from the response fields with class name "pay".
			Body body = new Body();
			body.setInfo(payInfo.info)
					.setIt_b_pay(payInfo.it_b_pay)
					.setOrder_no(payInfo.order_no)
					.setGoodsName(payInfo.goodsName)
					.setPrice(payInfo.price)
					.setClassName("pay")
					.setNotify_url(payInfo.notify_url);

			aliPayInfo(body);
		}

	}
	/**
	 * 视频支付
	 */
	private void videoPayInfo() {
		loadingDialog.show();
		long uid = PrefUtil.getLong("uid", 0, this);
		String url = "https://api.health-shop.example/json/payLightService_video.htm";

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("lsoid", mLsoid);
		// The video request uses the key "payType", while the goods request uses "pay_type".
		params.put("payType", payType);
		params.put("price", mPrice);
		params.put("code", "");

		LogUtil.e("视频订单支付url", url);

		HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("视频订单支付result", result);
				VideoOrderPayInfo orderPayInfo = JsonUtil.parseJsonToBean(result, VideoOrderPayInfo.class);
				// Unlike the goods path, a parse failure here only dismisses the dialog; no
				// message is shown and the screen stays open.
				if (orderPayInfo == null) {
					LogUtil.e("视频订单支付", "JSON解析失败");
					loadingDialog.dismiss();
				} else if ("1".equals(orderPayInfo.status) && (orderPayInfo.body != null && !orderPayInfo.body.isEmpty())) {
					setVideoPayInfo(orderPayInfo.body.get(0));
				} else {
					ToastUtil.show(App.getContext(), orderPayInfo.msg);
					loadingDialog.dismiss();
				}

			}
			@Override
			public void onError(Exception e, String msg) {
				LogUtil.e("视频订单支付error", e.getMessage());
				ToastUtil.show(App.getContext(), msg);
				loadingDialog.dismiss();
			}
		});
	}
	private void setVideoPayInfo(VideoOrderPayInfo.BodyBean payInfo) {
		if (payType == 1) {

			wxPayInfo(payInfo.prepay_id);
		} else if (payType == 0) {
			Body body = new Body();
			// videoName fills both info and goods name, and payNo serves as the order number.
			body.setInfo(payInfo.videoName)
					.setIt_b_pay(payInfo.it_b_pay)
					.setOrder_no(payInfo.payNo)
					.setGoodsName(payInfo.videoName)
					.setPrice(payInfo.price)
					.setClassName("pay")
					.setNotify_url(payInfo.notifyUrl);

			aliPayInfo(body);
		}

	}
	
	
	/**
	 * 微信支付
	 */
	private void wxPayInfo(String prepayId) {
		// Checks through the Umeng share API whether WeChat is installed. Without it the dialog is
		// dismissed here, because no payment result would arrive to dismiss it.
		boolean isWxInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
		if (!isWxInstall) {
			loadingDialog.dismiss();
			ToastUtil.show(App.getContext(), "请先安装微信");
			return;
		}
		WechatPayBusiness.getInstance().callpay(prepayId);
	}
	
	/**
	 * 支付宝支付
	 */
	private void aliPayInfo(Body body) {
		AliPayBusiness.getInstance().init(this, "groupGoodsPayActivity");
		AliPayBusiness.getInstance().callpay(body);
		// The callback is registered right after callpay; getPayResult then receives the result
		// code.
		AliPayBusiness.getInstance().setCallBack(this);
	}
	
	/**
	 * 支付成功
	 */
	private void paySuccess() {
		// A video order shows a toast and closes. A goods order opens PAYResultActivity with
		// mOrderId and closes. Any other type leaves the screen open.
		if (mGroupType == 0) {
			ToastUtil.show(App.getContext(), "支付成功");
			finish();
		} else if (mGroupType == 1) {
			Intent intent = new Intent(this, PAYResultActivity.class);
			intent.putExtra("order_id", mOrderId);
			startActivity(intent);
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return without data, such as pressing back in the address manager, clears the
		// address whatever the request code.
		if (data == null) {
			mAddressBean = null;
			mFlAddAddress.setVisibility(View.VISIBLE);
			mRlAddress.setVisibility(View.GONE);
		} else {
			if (resultCode == RESULT_OK && requestCode == ADDRESS) {
				
				// Rebuilds the address from the extras and reuses setAddressInfo, so an
				// "addressId" that is empty or "0" clears the address too.
				LightOrderInfo.AddressBean addressBean = new LightOrderInfo.AddressBean();
				addressBean.name = data.getStringExtra("trueName");
				addressBean.areaName = data.getStringExtra("areaName");
				addressBean.area_info = data.getStringExtra("addressInfo");
				addressBean.mobile = data.getStringExtra("userTel");
				addressBean.zip = data.getStringExtra("userZip");
				addressBean.state = data.getStringExtra("status");
				addressBean.aid = data.getStringExtra("addressId");
				addressBean.IDCard = data.getStringExtra("IDcard");
				
				setAddressInfo(addressBean);
				
			}
		}
	}
	
	/**
	 * EventBus delivers FirstEvent posts on the main thread. Only the message "支付成功" counts as
	 * success; any other message is only logged.
	 */
	public void onEventMainThread(FirstEvent event) {
		loadingDialog.dismiss();
		if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg())) {
			paySuccess();
		} else {
			LogUtil.e(TAG+"商品支付 微信支付", "失败");
		}
	}
	@Override
	public String getPayResult(String result) {
		// A result of "9000" leads to paySuccess. Other codes are only logged, and the screen
		// stays open for another attempt.
		loadingDialog.dismiss();
		if ("9000".equals(result)){
			paySuccess();
		}else {
			LogUtil.e(TAG+" 商品支付 支付宝", "支付失败");
		}
		return null;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView.
		EventBus.getDefault().unregister(this);
	}
}
