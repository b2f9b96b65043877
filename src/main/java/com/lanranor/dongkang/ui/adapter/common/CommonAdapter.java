package com.lanranor.dongkang.ui.adapter.common;

import android.app.Activity;

import java.util.List;

/**
 * The ui_new list adapter base (mContext, mDatas, a row per item) under the name the ui adapters
 * import.
 */
public abstract class CommonAdapter<T> extends com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter<T> {

    public CommonAdapter(Activity context, List<T> datas) {
        super(context, datas);
    }
}
