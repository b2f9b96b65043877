/*
 * Binds a list of meal items to rows showing an image, name, calories per 100 g, weight, and a
 * marker that is visible when fType is 1. Rows are reused through convertView, and ViewHolder
 * stores the row's child views in the row's tag, so the lookups run once per inflated row.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.NutritionalAnalysisInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class NutritionalAnalysisAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. A null list makes getCount return 0, so getView and getItem
     * are not reached for it.
     */
    private List<NutritionalAnalysisInfo.DinnerBean> mealBeans;

    public NutritionalAnalysisAdapter(List<NutritionalAnalysisInfo.DinnerBean> mealBeans) {
        this.mealBeans = mealBeans;
    }

    @Override
    public int getCount() {
        return mealBeans == null ? 0 : mealBeans.size();
    }

    @Override
    public NutritionalAnalysisInfo.DinnerBean getItem(int position) {
        return mealBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NutritionalAnalysisInfo.DinnerBean mealBean = mealBeans.get(position);

        if (convertView == null) {
            // A new row is inflated only when there is no recycled view, using the app context and
            // no parent.
            convertView = View.inflate(App.getContext(), R.layout.adapter_list_nutritional, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        ImageUtil.showFoodImg(holder.im_avatar, mealBean.img);
        holder.tv_name.setText(mealBean.name);
        holder.tv_num.setText(mealBean.ratio + "千卡/100克");
        // A null or empty weight clears the text, so a recycled row never keeps the previous
        // item's weight.
        if (!TextUtils.isEmpty(mealBean.weight)) {
            holder.tv_value.setText(mealBean.weight + "g");
        } else {
            holder.tv_value.setText("");
        }
        // INVISIBLE rather than GONE keeps the marker's space, so rows with and without it lay out
        // alike.
        if (mealBean.fType == 1) {
            ViewUtils.showViews(View.VISIBLE, holder.tv_diy);
        } else {
            ViewUtils.showViews(View.INVISIBLE, holder.tv_diy);
        }


        return convertView;
    }

    public static class ViewHolder {
        private ImageView im_avatar;
        private TextView tv_name;
        private TextView tv_num;
        private TextView tv_value;
        private TextView tv_diy;

        private ViewHolder(View view) {
            im_avatar = view.findViewById(R.id.im_avatar);
            tv_name = view.findViewById(R.id.tv_name);
            tv_num = view.findViewById(R.id.tv_num);
            tv_value = view.findViewById(R.id.tv_value);
            tv_diy = view.findViewById(R.id.tv_diy);
        }

        /**
         * Returns the holder cached in the view's tag, creating and storing one on the first call
         * for a row. This only works if nothing else uses this view's tag.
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
