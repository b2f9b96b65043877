/*
 * Caches the text view, edit field and nested RecyclerView of a fill-in row. The holder is kept in
 * the row's tag, so each view is looked up only once.
 */
package com.lanranor.dongkang.ui.exam.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class FillViewHolder extends BaseViewHolder {
    public TextView mTv;
    public EditText mEt;
    public RecyclerView id_fill_recycleview;

    public FillViewHolder(View convertView) {
        mTv = convertView.findViewById(R.id.mTv);
        mEt = convertView.findViewById(R.id.mEt);
        id_fill_recycleview=convertView.findViewById(R.id.id_fill_recycleview);
    }

    /**
     * Returns the holder already in the tag, or builds and attaches one. The view must carry no
     * tag of another type, or the cast throws.
     */
    public static FillViewHolder getFillHolder(View convertView) {
        FillViewHolder holder = (FillViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new FillViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }
}
