/*
 * Binds a list of Lableinfo.Body items to CheckBox label views and styles each one by its select
 * field. The adapter never changes select itself. A tap on a label only reports the row position
 * to the registered OnLabelClickListener.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.Lableinfo;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;

public class InformationLabelAdapter extends BaseAdapter {
    public InformationLabelAdapter(ArrayList<Lableinfo.Body> labels) {
        this.labels = labels;
    }

    /**
     * The list is held by reference, so changes to it appear on the next redraw. getCount treats
     * null as an empty list.
     */
    ArrayList<Lableinfo.Body> labels;

    @Override
    public Lableinfo.Body getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Lableinfo.Body body = labels.get(position);

        // Recycled views are reused. A new one is inflated without a parent only when none is
        // supplied.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.labels_item_information, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        holder.tv_label.setText(body.mName);
        // A select value of 1 gives white text on label_style_opt. Any other value gives
        // char_color1 text on label_style.
        if (body.select == 1) {
            holder.tv_label.setTextColor(OtherUtils.getColor(R.color.white));
            holder.tv_label.setBackgroundResource(R.drawable.label_style_opt);
        } else {
            holder.tv_label.setTextColor(OtherUtils.getColor(R.color.char_color1));
            holder.tv_label.setBackgroundResource(R.drawable.label_style);
        }
        // The click listener is replaced on every bind, so a recycled view always reports its
        // current row's position rather than an earlier one.
        holder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onLabelClickListener != null) {
                    onLabelClickListener.OnClickListener(position);
                }
            }
        });
        return convertView;
    }

    OnLabelClickListener onLabelClickListener;

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    public interface OnLabelClickListener {
        void OnClickListener(int position);
    }


    static class ViewHolder {
        CheckBox tv_label;

        private ViewHolder(View convertView) {
            tv_label = (CheckBox) convertView.findViewById(R.id.label);
        }

        /**
         * The first call for a view creates the holder and stores it in the view's tag. Later
         * calls return the stored holder, so findViewById runs only once per view.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
