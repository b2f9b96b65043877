/*
 * Shows one ListView row per history search word, with the word in the row's tv_word text.
 */
package com.lanranor.dongkang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;

import java.util.ArrayList;

/**
 * Lists the search words kept in the history, newest first.
 */
public class SearchAllHistoryAdapter extends BaseAdapter {
	/**
	 * The caller's list itself is kept, so changes to it need notifyDataSetChanged to appear.
	 */
	ArrayList<String> historyList;

	public SearchAllHistoryAdapter(ArrayList<String> historyList) {
		this.historyList = historyList;
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled row; the text view is looked up again
		// on each bind.
		if (convertView == null) {
			convertView = View.inflate(App.getContext(), R.layout.item_search_all_history, null);
		}
		((TextView) convertView.findViewById(R.id.tv_word)).setText(historyList.get(position));
		return convertView;
	}
}
