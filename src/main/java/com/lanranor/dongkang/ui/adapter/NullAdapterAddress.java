package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;

/**
 * The one placeholder row of an address list that has no addresses.
 */
public class NullAdapterAddress extends CommonNullAdapter {

    public NullAdapterAddress(Activity context) {
        super(context, null, "暂无收货地址");
    }
}
