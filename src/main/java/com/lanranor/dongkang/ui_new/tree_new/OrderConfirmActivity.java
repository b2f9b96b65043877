/*
 * Confirms an energy exchange order for goods. The caller passes cid, count, etid and a
 * ConfirmOrderInfo parcelable, whose first body entry fills the address, tax, postage, goods and
 * energy views. address_id is the shared state between these steps: it comes from the initial
 * address, is replaced by the address returned from AddressManageActivity, and must be non-empty
 * before toExchange will post the exchange request. When the server answers with status "1" and a
 * body, the order detail screen opens and an EventTree "Refresh" event carrying the current energy
 * is posted on EventBus.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventTree;
import com.lanranor.dongkang.info_new.ConfirmOrderInfo;
import com.lanranor.dongkang.info_new.OrderExchangeGoodsInfo;
import com.lanranor.dongkang.ui.shopping.AddressManageActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class OrderConfirmActivity extends BaseActivity {
    /**
     * The request code tells onActivityResult whether the address screen was opened to add an
     * address or to change one.
     */
    private static final int ADD_ADDRESS = 1;
    private static final int UPDATE_ADDRESS = 2;
    private TextView tvUsername;
    private TextView tvUserPhone;
    private TextView tvUserAddress;
    private TextView tvIdCard;
    private TextView tvPostage;
    private TextView tvTax;
    private TextView tvIntegral;
    private TextView tvConvert;
    private ImageView imFanhui;
    private ImageView ivGoods;
    private RelativeLayout rlAddress;
    private LinearLayout llAddressNull;
    private TextView tvExchangeCount;
    private TextView tvGoodsName;
    private TextView tvGoodsDesc;

    /**
     * cid, etid and count come from the launching intent and are sent unchanged as exchange
     * parameters.
     */
    private String cid;
    private String etid;
    private String count;
    private long uid;
    /**
     * Stays null while no address is known; toExchange refuses to submit while it is empty.
     */
    private String address_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        TAG = "OrderConfirmActivity";
        initView();
        initData();
        initListener();
    }

    private void initView() {
        imFanhui = (ImageView) findView(R.id.im_fanhui);
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText("确认订单");
        rlAddress = (RelativeLayout) findView(R.id.id_rl_address);
        tvUsername = (TextView) findView(R.id.id_tv_username);
        tvUserPhone = (TextView) findView(R.id.id_tv_userPhone);
        tvUserAddress = (TextView) findView(R.id.id_tv_userAddress);
        tvIdCard = (TextView) findView(R.id.id_tv_idCard);
        tvPostage = (TextView) findView(R.id.id_tv_postage);
        tvTax = (TextView) findView(R.id.id_tv_tax);
        tvIntegral = (TextView) findView(R.id.id_tv_integral);
        tvConvert = (TextView) findView(R.id.id_tv_convert);
        ivGoods = (ImageView) findView(R.id.id_iv_goods);
        llAddressNull = (LinearLayout) findView(R.id.id_ll_address_null);
        tvExchangeCount = (TextView) findView(R.id.id_tv_exchange_count);
        tvGoodsName = (TextView) findView(R.id.id_tv_goods_name);
        tvGoodsDesc = (TextView) findView(R.id.id_tv_goods_desc);
        ImageView ivRight = (ImageView) findView(R.id.id_iv_right);
        ivRight.setVisibility(View.VISIBLE);
    }

    private void initData() {
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        count = intent.getStringExtra("count");
        etid = intent.getStringExtra("etid");
        uid = PrefUtil.getLong("uid", 0, this);
        getInfo();
    }

    private void getInfo() {
        Intent intent = getIntent();
        ConfirmOrderInfo confirmOrderInfo = intent.getParcelableExtra("ConfirmOrderInfo");
        // Only the first body entry is shown, so the parcelable must have a non-empty body.
        ConfirmOrderInfo.BodyBean bodyBean = confirmOrderInfo.body.get(0);
        setInfo(bodyBean);
    }

    private void setInfo(ConfirmOrderInfo.BodyBean bodyBean) {
        if (bodyBean.address != null) {
            ConfirmOrderInfo.AddressBean address = bodyBean.address;
            address_id = address.aid;
            llAddressNull.setVisibility(View.GONE);
            rlAddress.setVisibility(View.VISIBLE);
            tvUsername.setText(address.name);
            tvUserPhone.setText(address.mobile);
            // An empty areaName shows area_info alone; otherwise the two are joined with no
            // separator.
            tvUserAddress.setText(TextUtils.isEmpty(address.areaName) ? address.area_info : address.areaName + address.area_info);
            tvIdCard.setText(address.IDCard);
        } else {
            llAddressNull.setVisibility(View.VISIBLE);
            rlAddress.setVisibility(View.GONE);
        }
        // The text is changed only for a zero fee; otherwise the layout's own text stays. The same
        // holds for the postage below.
        if (bodyBean.tax_fee == 0) {
            tvTax.setText("免税");
        }
        if (bodyBean.freight == 0) {
            tvPostage.setText("包邮");
        }
        tvGoodsName.setText(bodyBean.goodsName);
        // Shows the energy needed per unit, for example exchangeEnergy 300 with count "3" gives
        // "满100能量可兑换". count must parse as a non-zero integer string.
        tvGoodsDesc.setText("满"+bodyBean.exchangeEnergy/Integer.valueOf(count)+"能量可兑换");
        tvExchangeCount.setText("X" + count);
        tvIntegral.setText(bodyBean.exchangeEnergy + "");
        ImageUtil.showSquare(ivGoods, bodyBean.goodsMainPhoto);
    }

    private void initListener() {
        // Every listener is this activity, and onClick tells them apart by view id.
        imFanhui.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        tvConvert.setOnClickListener(this);
        llAddressNull.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.id_rl_address:
                // Tapping a filled address edits it, while tapping the empty placeholder adds one;
                // the request code records which of the two it was.
                addOrUpdateAddress(UPDATE_ADDRESS);
                break;
            case R.id.id_ll_address_null:
                addOrUpdateAddress(ADD_ADDRESS);
                break;
            case R.id.id_tv_convert:
                toExchange();
                break;
        }
    }

    private void addOrUpdateAddress(int requestCode) {
        Intent intent = new Intent(OrderConfirmActivity.this, AddressManageActivity.class);
        // The address screen receives this activity's TAG, and the current address id only when
        // one is known.
        intent.putExtra("CLASSNAME", TAG);
        if (!TextUtils.isEmpty(address_id)) {
            intent.putExtra("AddressID", address_id);
        }
        startActivityForResult(intent, requestCode);
    }

    private void toExchange() {
        // Both checks are needed: onActivityResult can show the empty placeholder without clearing
        // address_id, and the visibility test then blocks the exchange.
        if (!TextUtils.isEmpty(address_id) && llAddressNull.getVisibility() != View.VISIBLE) {
            loadingDialog.show();
            Map<String, Object> params = new HashMap<>();
            params.put("uid", uid);
            params.put("cid", cid);
            params.put("etid", etid);
            params.put("address_id", address_id);
            params.put("count", count);
            LogUtil.e("商品兑换url", "https://api.shop.example/json/exchangeGift.htm");
            HttpUtil.post(this, "https://api.shop.example/json/exchangeGift.htm", params, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String body) {
                    LogUtil.e("商品兑换result", body);
                    OrderExchangeGoodsInfo orderExchangeGoodsInfo = JsonUtil.parseJsonToBean(body, OrderExchangeGoodsInfo.class);
                    if (orderExchangeGoodsInfo == null) {
                        LogUtil.e("商品兑换result", "JSON解析失败");
                    } else {
                        // "1".equals also copes with a null status. A success with an empty body
                        // shows only the server message.
                        if ("1".equals(orderExchangeGoodsInfo.status)) {
                            if (orderExchangeGoodsInfo.body == null || orderExchangeGoodsInfo.body.size() <= 0) {
                                ToastUtil.show(App.getContext(), orderExchangeGoodsInfo.msg);
                            } else {
                                OrderExchangeGoodsInfo.BodyBean bodyBean = orderExchangeGoodsInfo.body.get(0);
                                // The order detail screen gets the new order_id, and the Refresh
                                // event carries currentEnergy to subscribers.
                                toActivity(OrderExchangeDetailActivity.class, "order_id", bodyBean.order_id);
                                EventBus.getDefault().post(new EventTree("Refresh",bodyBean.currentEnergy));
                            }
                        } else {
                            ToastUtil.show(App.getContext(), orderExchangeGoodsInfo.msg);
                        }
                    }
                    // The dialog is dismissed whatever the parse result was; a parse failure is
                    // only logged.
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e, String errMsg) {
                    LogUtil.e("商品兑换error", e.getMessage());
                    ToastUtil.show(App.getContext(), errMsg);
                    loadingDialog.dismiss();
                }
            });
        } else {
            ToastUtil.show(App.getContext(), "收货人信息不能为空");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return with no data shows the empty placeholder and hides the address panel, whatever
        // the request code.
        if (data == null) {
            llAddressNull.setVisibility(View.VISIBLE);
            rlAddress.setVisibility(View.GONE);
            return;
        }
        // The address panel is shown for any RESULT_OK, but the fields are filled only for the two
        // address request codes.
        if (resultCode == Activity.RESULT_OK) {
            llAddressNull.setVisibility(View.GONE);
            rlAddress.setVisibility(View.VISIBLE);
            if (requestCode == ADD_ADDRESS || requestCode == UPDATE_ADDRESS) {
                setAddressInfo(data);
            }
        }
    }

    private void setAddressInfo(Intent data) {
        String addressName = data.getStringExtra("trueName");//收货人
        String addressProvine = data.getStringExtra("areaName");//省市区县
        String addressDetail = data.getStringExtra("addressInfo");//详细地址
        String addressPhone = data.getStringExtra("userTel");//收货人电话
        String addressId = data.getStringExtra("addressId");
        String addressCard = data.getStringExtra("IDcard");
        String postcode = data.getStringExtra("userZip");
        String status = data.getStringExtra("status");
        tvUsername.setText(addressName);
        tvUserPhone.setText(addressPhone);
        // Joins the area and detail the same way setInfo does, showing the detail alone when the
        // area is empty.
        tvUserAddress.setText(TextUtils.isEmpty(addressProvine) ? addressDetail : addressProvine + addressDetail);
        tvIdCard.setText(addressCard);
        // address_id is replaced by the returned id; if that extra is absent it becomes null, and
        // toExchange will then refuse to submit.
        address_id = addressId;
    }
}
