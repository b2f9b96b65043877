package com.lanranor.dongkang.ui.adapter.common;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * The ui_new RecyclerView base (initView by view type, setData per position, item clicks through
 * OnItemClickLitener) whose holders are the ui CommonRecyclerViewHolder the ui adapters bind.
 */
public abstract class CommonRecyclerViewAdapter<T> extends com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewAdapter<T> {

    public CommonRecyclerViewAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.viewType = viewType;
        mView = initView(viewType);
        viewHolder = new CommonRecyclerViewHolder(mContext, mView);
        return (CommonRecyclerViewHolder) viewHolder;
    }

    @Override
    public void setData(com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder holder, int position) {
        setData((CommonRecyclerViewHolder) holder, position);
    }

    public abstract void setData(CommonRecyclerViewHolder holder, int position);
}
