/*
 * Row holder that shows each String item unchanged in the one TextView of item_select_sdcard; this
 * class attaches no click handling.
 */
package com.lanranor.dongkang.widget.filepicker.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;

public class SelectSdcardAdapter2 extends BaseViewHolder<String> {
    TextView tv_item_select_sdcard;
    public SelectSdcardAdapter2(ViewGroup parent) {
        super(parent, R.layout.item_select_sdcard);
        tv_item_select_sdcard = $(R.id.tv_item_select_sdcard);
    }

    @Override
    public void setData(String data) {
        super.setData(data);
        tv_item_select_sdcard.setText(data);
    }
}
