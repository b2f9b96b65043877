/*
 * Shows the signed-in user's coupons on a three-page pager with a radio-button tab strip. onCreate
 * builds the views, then fires three posts to the same coupon endpoint that differ only in the
 * status value 0, 1 or 2, and each post fills its own list. Every callback, on success or error,
 * posts what=1 to MyHandler. MyHandler adds these up and builds the pager adapter and the tab
 * counts once the sum reaches 3. After that the radio group and the pager keep each other in step:
 * checking a button moves the pager, and a page change restyles the tabs through setTabStyle.
 */
package com.lanranor.dongkang.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CouponNewInfo;
import com.lanranor.dongkang.ui.adapter.CouponPagerAdapter;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountCouponActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener{
    private ImageView im_fanhui;
    private TextView mTitleBar;

    private RadioGroup mDisCountCoupon;
    private RadioButton noUseCoupon,useCoupon,pastdue;
    private ViewPager couponPager;
    private PagerAdapter pagerAdapter;
    private View selectLine1,selectLine2,selectLine3;
    /**
     * These lists start empty, so a failed request or an unparsable response leaves its tab
     * counted as 0 rather than null. A successful parse replaces the list object outright.
     */
    private List<CouponNewInfo.CouponListBean> coupons_nouse = new ArrayList<CouponNewInfo.CouponListBean>();
    private List<CouponNewInfo.CouponListBean> coupons_use = new ArrayList<CouponNewInfo.CouponListBean>();
    private List<CouponNewInfo.CouponListBean> coupons_pastdue = new ArrayList<CouponNewInfo.CouponListBean>();
    /**
     * Created along with the activity, so the no-argument Handler binds to the looper of the
     * thread that constructs it. Its counter lives for this activity instance only.
     */
    private MyHandler handler = new MyHandler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AnimUtil.forward(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_coupon);
        from = getIntent().getStringExtra("from");
        // initView has to run before the requests, because the handler later writes to the radio
        // buttons and the pager that initView looks up.
        initView();
        getDataFromNet();
    }

    private void getDataFromNet() {
        Map<String, Object> params = new HashMap();
        // Falls back to 0 when no uid has been stored. The same uid is reused for all three
        // requests.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        params.put("uid", uid);
        // Status 0 fills coupons_nouse. The next two posts send 1 and 2 and fill coupons_use and
        // coupons_pastdue.
        params.put("status", "0");
        HttpUtil.post(this, "https://api.shop.example/json/buyer/coupon.htm", params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("优惠券", result);
                CouponNewInfo couponNewInfo = JsonUtil.parseJsonToBean(result,
                        CouponNewInfo.class);
                if(couponNewInfo == null){
                    LogUtil.e("Json解析失败", TAG);
                }else {
                    // Only the first element of body is read, so the response is expected to carry
                    // at least one body entry.
                    coupons_nouse = couponNewInfo.body.get(0).couponList;
                }
                // Sent after either branch, so a parse failure still counts toward the three
                // replies.
                handler.sendEmptyMessage(1);
            }

            // Also sends a message, so the handler's count still reaches 3 if this request fails.
            @Override
            public void onError(Exception ex, String errorMsg) {
                handler.sendEmptyMessage(1);
            }
        });

        Map<String, Object> params_1 = new HashMap();
        params_1.put("uid", uid);
        params_1.put("status", "1");
        HttpUtil.post(this, "https://api.shop.example/json/buyer/coupon.htm", params_1, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("优惠券", result);
                CouponNewInfo couponNewInfo = JsonUtil.parseJsonToBean(result,
                        CouponNewInfo.class);
                if(couponNewInfo == null){
                    LogUtil.e("Json解析失败", TAG);
                }else {
                    coupons_use = couponNewInfo.body.get(0).couponList;
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                handler.sendEmptyMessage(1);
            }
        });

        Map<String, Object> params_2 = new HashMap();
        params_2.put("uid", uid);
        params_2.put("status", "2");
        HttpUtil.post(this, "https://api.shop.example/json/buyer/coupon.htm", params_2, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("优惠券", result);
                CouponNewInfo couponNewInfo = JsonUtil.parseJsonToBean(result,
                        CouponNewInfo.class);
                if(couponNewInfo == null){
                    LogUtil.e("Json解析失败", TAG);
                }else {
                    coupons_pastdue = couponNewInfo.body.get(0).couponList;
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                handler.sendEmptyMessage(1);
            }
        });


    }

    /**
     * Counts replies by adding each message's what value. Each of the three callbacks sends 1, so
     * the pages are built when the third reply arrives, whatever order the replies come in.
     * Replies are not tied to a status, so a fourth message would push the count to 4 and the
     * block would not run again.
     */
    public class MyHandler extends Handler{

        private int messageCount = 0;

        //三个请求都返回后再设置适配器
        @Override
        public void handleMessage(Message msg) {
            messageCount += msg.what;

            if(messageCount == 3){
                // The lists are passed in the order unused, used, expired, together with the
                // height from getListViewHeight.
                pagerAdapter = new CouponPagerAdapter(DiscountCouponActivity.this, coupons_nouse, coupons_use, coupons_pastdue,getListViewHeight());
                couponPager.setAdapter(pagerAdapter);
                // Each tab label shows its list's size; for example, 2 unused coupons give 未使用(2).
                noUseCoupon.setText("未使用(" + coupons_nouse.size() + ")");
                useCoupon.setText("已使用(" + coupons_use.size() + ")");
                pastdue.setText("已过期(" + coupons_pastdue.size() + ")");
            }
        }
    }


    /**
     * The height offered to the pages is the full screen height minus the pixel value DensityUtil
     * gives for 140dp. For example, a 1920 px screen where dp2px returns 420 gives 1500.
     */
    private int getListViewHeight() {
        int height = DensityUtil.getScreenHeight(this);
        return height - DensityUtil.dp2px(this, 140.0F);
    }


    /**
     * TAG is also used as the title text and by the back button's log line, so it is set first.
     */
    private void initView() {
        TAG = "优惠券";
        mTitleBar = (TextView) $(R.id.title);
        mTitleBar.setText(TAG);
        couponPager = (ViewPager) $(R.id.vp_userinfo_viewpager);
        couponPager.addOnPageChangeListener(this);
        mDisCountCoupon = (RadioGroup) $(R.id.rg_userinfo_discount_coupon);
        mDisCountCoupon.setOnCheckedChangeListener(this);
        noUseCoupon = (RadioButton) $(R.id.rb_coupon_nouse);
        useCoupon = (RadioButton) $(R.id.rb_coupon_use);
        pastdue = (RadioButton) $(R.id.rb_coupon_pastdue);
        selectLine1 = $(R.id.v_userinfo_selectline1);
        selectLine2 = $(R.id.v_userinfo_selectline2);
        selectLine3 = $(R.id.v_userinfo_selectline3);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "im_fanhui");
                finish();
            }
        });
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each button sets the tab style and the pager page for the same index: unused maps to 0,
        // expired to 1 and used to 2. When the page actually changes, setCurrentItem fires
        // onPageSelected, which restyles the tabs with that same index again.
        switch (checkedId) {
            case R.id.rb_coupon_nouse:
                setTabStyle(0);
                couponPager.setCurrentItem(0);
                break;
            case R.id.rb_coupon_pastdue:
                setTabStyle(1);
                couponPager.setCurrentItem(1);
                break;
            case R.id.rb_coupon_use:
                setTabStyle(2);
                couponPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Resets all three labels to grey and hides all three lines, then colours the label and shows
     * the line for tabId. Index 1 pairs the expired button with selectLine3, and index 2 pairs the
     * used button with selectLine2. Any other tabId leaves every tab grey with no line shown.
     */
    public void setTabStyle(int tabId) {
        pastdue.setTextColor(Color.parseColor("#9A9A9A"));
        useCoupon.setTextColor(Color.parseColor("#9A9A9A"));
        noUseCoupon.setTextColor(Color.parseColor("#9A9A9A"));
        ViewUtils.showViews(View.INVISIBLE, selectLine1, selectLine2, selectLine3);
        int mainColor = getResources().getColor(R.color.main_color);

        switch (tabId) {
            case 0:
                noUseCoupon.setTextColor(mainColor);
                selectLine1.setBackgroundColor(mainColor);
                selectLine1.setVisibility(View.VISIBLE);
                break;
            case 1:
                pastdue.setTextColor(mainColor);
                selectLine3.setBackgroundColor(mainColor);
                selectLine3.setVisibility(View.VISIBLE);
                break;
            case 2:
                useCoupon.setTextColor(mainColor);
                selectLine2.setBackgroundColor(mainColor);
                selectLine2.setVisibility(View.VISIBLE);
                break;

        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping restyles the tabs but does not change which radio button is checked.
        setTabStyle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
