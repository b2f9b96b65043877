/*
 * Lists the coupons the logged-in user can apply to an order of a given total and returns the one
 * tapped to the caller. The total arrives as the orderPrice extra and is sent with the user id; a
 * status of 1 with a non-empty list fills the list, while a non-1 status or an empty coupon list
 * shows an empty-coupon adapter and a parse failure is only logged. Tapping an item puts its ids,
 * amount and name into the result intent with RESULT_OK and closes the screen.
 */
package com.lanranor.dongkang.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DiscountInfo;
import com.lanranor.dongkang.ui.adapter.DiscountCouponAdapter;
import com.lanranor.dongkang.ui.adapter.NullAdapterCoupon;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

public class DiscountCouponActivity2 extends BaseActivity {
    private ListView listView;
    private View back;
    private DiscountCouponAdapter mAdapter;
    private LoadingDialog loading;
    private DiscountInfo discountInfo;
    private double orderPrice;// 订单总金额。判断顾客能使用的优惠券

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(loading==null){
            loading=LoadingDialog.getLoading(this);
        }

        // Loading is shown before the layout is set, and dismissed when the request ends or is skipped.
        loading.show();

        setContentView(R.layout.activity_discount_coupon2);
        initView();
        initHttp();
        variousClick();
    }
    private void initView(){
        Intent intent = getIntent();
        // Defaults to 0 when the caller passes no total.
        orderPrice = intent.getDoubleExtra("orderPrice", 0);
        listView= (ListView)$(R.id.lv_discount);
        back = $(R.id.fanhui);
        // The inherited TAG is set here and doubles as the page title.
        TAG ="可用优惠券";
        ((TextView) $(R.id.fanhuizhifu)).setText(TAG);
    }
    private void variousClick(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.back(DiscountCouponActivity2.this);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the mAdapter field; the empty-coupon branches put their adapter in a
                // local variable that shadows this field, which stays unset on those paths.
                DiscountInfo.CouponInfosList  couponInfosList=mAdapter.getItem(position);
                Intent intent=new Intent();
                intent.putExtra("couponInfoId", couponInfosList.couponInfoId+"");
                intent.putExtra("couponId", couponInfosList.coupon.couponId+"");
                // discount keeps the amount's own type, while the ids and name are sent as strings
                // through + "".
                intent.putExtra("discount", couponInfosList.coupon.couponAmount);
                intent.putExtra("coupon_name", couponInfosList.coupon.couponName+"");
                setResult(RESULT_OK,intent);
                finish();
                AnimUtil.back(DiscountCouponActivity2.this);
            }
        });
    }
    /**
     * 网络请求
     */
    private void initHttp(){
        long uid= PrefUtil.getLong("uid",0,this);
        if(uid!=0){
            // uid 42 and orderPrice 100 give "...?uid=42&orderPrice=100.0", since a double prints
            // with its decimal part.
            String url="https://api.healthshop.example/json/getCouponOrderCount.htm?uid="+uid+"&orderPrice="+orderPrice;
            LogUtil.e("可以用的优惠券url",url);
            HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("可以用的优惠券result",result);
                    discountInfo= JsonUtil.parseJsonToBean(result, DiscountInfo.class);
                    if(discountInfo==null){
                        LogUtil.e("可用优惠","Json解释失败");
                    }else {
                        if(discountInfo.status.equals("1")){
                            // Only the first body entry is read; a null or empty coupon list falls
                            // through to the empty adapter.
                            if(discountInfo.body.get(0).couponInfosList!=null&&discountInfo.body.get(0).couponInfosList.size()>0) {
                                mAdapter = new DiscountCouponAdapter(DiscountCouponActivity2.this, discountInfo);
                                listView.setAdapter(mAdapter);
                            }else {
                               NullAdapterCoupon mAdapter = new NullAdapterCoupon(DiscountCouponActivity2.this);
                                listView.setAdapter(mAdapter);
                            }
                        }else{
                            // A status other than "1" also shows the server's message.
                            NullAdapterCoupon mAdapter = new NullAdapterCoupon(DiscountCouponActivity2.this);
                            listView.setAdapter(mAdapter);
                            ToastUtil.showL(DiscountCouponActivity2.this,discountInfo.msg);
                        }
                    }
                    // Reached after both a parsed and an unparsable response, so the dialog closes
                    // either way.
                    loading.dismiss();
                }
                @Override
                public void onError(Exception ex, String error) {
                    ToastUtil.show(DiscountCouponActivity2.this, error);
                    loading.dismiss();
                }
            });
        }else{
            // Without a stored user id no request is made.
            ToastUtil.showL(this, "请先登录");
            loading.dismiss();
        }


    }
}
