/*
 * Feeds a ListView from a list of food-model entries, showing each entry's name and highlighting
 * the entries whose chick flag is true. Selected rows get a white background and a visible line;
 * the rest get a grey background and an invisible line. Row views are recycled, and each view
 * caches its child lookups in a ViewHolder stored as its tag.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FoodModeInfo;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class FoodModelAdaper extends BaseAdapter {
    /**
     * The caller's list, kept by reference; changes made to it appear after notifyDataSetChanged.
     */
    List<FoodModeInfo.BodyBean> foodModelist;

    public FoodModelAdaper(List<FoodModeInfo.BodyBean> foodModelist) {
        this.foodModelist = foodModelist;
    }

    @Override
    public int getCount() {
        return foodModelist.size();
    }

    @Override
    public FoodModeInfo.BodyBean getItem(int position) {
        return foodModelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated with the application context and no parent; recycled views skip this step.
            convertView = View.inflate(App.getContext(), R.layout.item_food_mode, null);
        }
        FoodModeInfo.BodyBean item = foodModelist.get(position);
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        viewHolder.tv_name.setText(item.name);
        // Both branches set the background and the line, because a recycled view still carries the
        // previous row's look.
        if (item.chick) {
            viewHolder.rl_root.setBackgroundColor(OtherUtils.getColor(R.color.white));
            ViewUtils.showViews(View.VISIBLE, viewHolder.line);
        } else {
            viewHolder.rl_root.setBackgroundColor(OtherUtils.getColor(R.color.char_color_f5f5f5));
            ViewUtils.showViews(View.INVISIBLE, viewHolder.line);
        }
        return convertView;
    }


    public static class ViewHolder {
        TextView tv_name;
        View rl_root;
        View line;

        private ViewHolder(View convertView) {
            line = convertView.findViewById(R.id.line);
            tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
            rl_root = convertView.findViewById(R.id.rl_root);
        }

        /**
         * Stores the holder in the view's tag, so findViewById runs only once for each inflated
         * view.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = ((ViewHolder) convertView.getTag());
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
