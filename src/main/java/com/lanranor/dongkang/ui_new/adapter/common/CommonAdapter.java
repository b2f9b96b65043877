package com.lanranor.dongkang.ui_new.adapter.common;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list of T. Subclasses build each row in getView, usually
 * through CommonViewHolder.getHolder. A null list means zero rows.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Activity mContext;

    protected List<T> mDatas;

    public CommonAdapter(Activity context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
