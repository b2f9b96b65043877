package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;

/**
 * The one placeholder row of a coupon list that has no coupons.
 */
public class NullAdapterCoupon extends CommonNullAdapter {

    public NullAdapterCoupon(Activity context) {
        super(context, null, "暂无优惠券");
    }
}
