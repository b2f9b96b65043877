/*
 * Binds one announcement row by setting the text view in item_head_xiaozu to the announcement's
 * title; XiaoZuGongGaoActivity's adapter creates these holders.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GongGaoInfo;

/**
 * 公告
 */
public class XiaoZuGongGaoHolder extends BaseViewHolder<GongGaoInfo.ObjsBean> {
    private TextView tv_head_sx = $(R.id.tv_head_sx);

    public XiaoZuGongGaoHolder(ViewGroup parent) {
        super(parent, R.layout.item_head_xiaozu);
    }

    @Override
    public void setData(GongGaoInfo.ObjsBean data) {
        super.setData(data);
        // A null item leaves the previous text in place on a recycled view.
        if (data != null) {
            tv_head_sx.setText(data.title);
        }
    }
}
