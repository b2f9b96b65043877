/*
 * List adapter that shows the title of each posting in an item_head_xiaozu row. A null list counts
 * as no rows. getView reuses a recycled row when one is given, and the nested holder caches the
 * row's title view in the view tag, so findViewById runs once per inflated row.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuHeadInfo;

import java.util.List;

public class HeadXiaoZuAdapter extends BaseAdapter {
	private List<XiaoZuHeadInfo.PostingsBean> beens;
	Context context;
	public HeadXiaoZuAdapter(Context context,List<XiaoZuHeadInfo.PostingsBean> beens) {
		this.beens = beens;
		this.context=context;
	}

	@Override
	public int getCount() {
		return beens == null ? 0 : beens.size();
	}

	@Override
	public XiaoZuHeadInfo.PostingsBean getItem(int position) {
		return beens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no ids of their own; the position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final XiaoZuHeadInfo.PostingsBean info=beens.get(position);
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.item_head_xiaozu, null);
		}
		ViewHolder holder = ViewHolder.getViewHolder(convertView);
		holder.tv_head_sx.setText(info.title);
		return convertView;
	}

	public static class ViewHolder {
		TextView			tv_head_sx;//标题

		private ViewHolder(View view) {
			tv_head_sx=(TextView) view.findViewById(R.id.tv_head_sx);
		}

		/**
		 * Keeps the holder in the view's tag, so a recycled row gets back the holder it already
		 * has and is not looked up again.
		 */
		public static ViewHolder getViewHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}

}
