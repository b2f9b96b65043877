/*
 * View holder that inflates the row layout and shows each search result's keyWord in its one
 * TextView.
 */
package com.lanranor.dongkang.ui_new.health_library;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HealthLibrarySearchInfo;

public class HealthLibrarySearchNullHolder extends BaseViewHolder<HealthLibrarySearchInfo.DataBean> {
    private TextView contact_name;

    public HealthLibrarySearchNullHolder(ViewGroup parent) {
        super(parent, R.layout.activity_health_lib_item_contact);
        contact_name = $(R.id.contact_name);
    }

    @Override
    public void setData(final HealthLibrarySearchInfo.DataBean info) {
        super.setData(info);
        // A null item leaves the text from whatever row this holder last showed.
        if (info != null) {
            contact_name.setText(info.keyWord);
        }
    }
}
