/*
 * A list adapter that always shows exactly one row, whatever the size of the list given to the
 * superclass. It inflates record_null_item, resizes the id_ll_record container to the width from
 * OtherUtils.getShieldingWidth and to the height from getShieldingHeight minus 120dp converted to
 * pixels, then writes the title into id_tv_member_name.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hyphenate.util.DensityUtil;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class RecordNullAdapter extends CommonAdapter {

	private String title;

	public RecordNullAdapter(Activity context, List datas) {
		super(context, datas);
	}

	/**
	 * Only this constructor sets title; with the two-argument constructor the row's text is set
	 * from a null field.
	 */
	public RecordNullAdapter(Activity context, List datas, String title) {
		super(context, datas);
		this.title=title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.record_null_item, position);

		LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.id_ll_record);
		// The cast requires id_ll_record's parent in record_null_item to be a RelativeLayout,
		// otherwise it throws ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
		layoutParams.width = OtherUtils.getShieldingWidth(mContext);
		layoutParams.height = OtherUtils.getShieldingHeight(mContext) - DensityUtil.dip2px(mContext, 120);
		linearLayout.setLayoutParams(layoutParams);

		holder.setText(R.id.id_tv_member_name, title);
		return holder.getConvertView();
	}

	@Override
	public int getCount() {
		// Fixed at one so the placeholder row appears even when the data list is empty.
		return 1;
	}
}
