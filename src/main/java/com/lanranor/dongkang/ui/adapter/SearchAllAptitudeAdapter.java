/*
 * Shows a list of strings in a ListView and colors the first place in each string where the search
 * text occurs, using the app's main color. Rows reuse convertView, and ViewHolder keeps the
 * TextView in the view's tag so findViewById runs only once per inflated view.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;

public class SearchAllAptitudeAdapter extends BaseAdapter {
	ArrayList<String> aptitudeList;
	String search = "";
	Context context;
	public SearchAllAptitudeAdapter(ArrayList<String> aptitudeList,String search,Context context) {
		this.aptitudeList =aptitudeList;
		this.search = search;
		this.context = context;
	}
	@Override
	public int getCount() {
		return aptitudeList.size();
	}

	@Override
	public Object getItem(int position) {
		return aptitudeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.e("关键字列表",aptitudeList.size()+"");
		String word = aptitudeList.get(position);
		if (convertView == null) {
			convertView = View.inflate(App.getContext(),
					R.layout.item_search_all_history, null);
		}
		ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
		// A new span is built for every row, because a single span object cannot cover ranges in
		// two different texts.
		ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
		SpannableStringBuilder ssb = new SpannableStringBuilder(word);
		// Only the first occurrence is colored. For example, "abcab" with search "ab" colors
		// characters 0 to 2 only. An empty search matches at 0 and gives a span of zero length.
		int indexOf = word.indexOf(search);
		if (indexOf!=-1){
			// 改变特定文字的颜色
			ssb.setSpan(redSpan, indexOf, indexOf+search.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tv_word.setText(ssb);
		}else {
			viewHolder.tv_word.setText(word);
		}
		return convertView;
	}
	public static class ViewHolder {
		private TextView tv_word;

		private ViewHolder(View converView) {

			tv_word = (TextView) converView.findViewById(R.id.tv_word);
		}

		/**
		 * Creates the holder the first time a view is seen and stores it as the tag; a recycled
		 * view returns the same holder.
		 */
		public static ViewHolder getViewHolder(View convertView) {

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}
	}
}
