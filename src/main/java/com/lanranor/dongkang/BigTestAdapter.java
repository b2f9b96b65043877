/*
 * Adapts a list of strings to grid cells: each position inflates, or reuses, an item_big_test view
 * and sets its tv_name text to that string.
 */
package com.lanranor.dongkang;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The labelled entries of the big test page's grid, one cell each.
 */
public class BigTestAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public BigTestAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when there is no recycled one. The label is set on every
            // call, because a recycled view still shows the previous label.
            convertView = View.inflate(context, R.layout.item_big_test, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position));
        return convertView;
    }
}
