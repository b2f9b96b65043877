/*
 * List adapter for top postings that shows each posting's text in an item_head_xiaozu2 row and
 * toggles an image by its imgExist flag. A null list counts as no rows. Rows are recycled through
 * convertView, and the nested holder cached in the view tag keeps the text and image lookups to
 * one per inflated row.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuHeadInfo;

import java.util.List;

public class HeadXiaoZuAdapter2 extends BaseAdapter {
	private List<XiaoZuHeadInfo.TopPostingBean> beens;
	Context context;
	public HeadXiaoZuAdapter2(Context context, List<XiaoZuHeadInfo.TopPostingBean> beens) {
		this.beens = beens;
		this.context=context;
	}

	@Override
	public int getCount() {
		return beens == null ? 0 : beens.size();
	}

	@Override
	public XiaoZuHeadInfo.TopPostingBean getItem(int position) {
		return beens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final XiaoZuHeadInfo.TopPostingBean info=beens.get(position);
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.item_head_xiaozu2, null);
		}
		ViewHolder holder = ViewHolder.getViewHolder(convertView);
		holder.tv_head_sx.setText(info.context);

      /*  0不是1是*/if(info.imgExist==0){
		holder.im_xiaozu_h_ding.setVisibility(View.GONE);
	}else {
		holder.im_xiaozu_h_ding.setVisibility(View.VISIBLE);
	}
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_head_sx;//标题
		ImageView im_xiaozu_h_ding;
		private ViewHolder(View view) {
			tv_head_sx=(TextView) view.findViewById(R.id.tv_head_sx);
			im_xiaozu_h_ding = (ImageView) view.findViewById(R.id.im_xiaozu_h_ding);
		}

		/**
		 * Creates and tags a holder only for a newly inflated row; a recycled row reuses its
		 * tagged holder.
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
