/*
 * Adds the plan type, plan name and scheme name labels and a nested RecyclerView found under
 * id_recycle_photo to the shared card views. The base constructor runs first, so the inherited
 * buttons, image and divider are set before these.
 */
package com.lanranor.dongkang.ui.card.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ViewUtils;

public class PhotoViewHolder extends BaseViewHolder {
    public final TextView id_tv_plan_type;
    public final TextView id_tv_plan_name;
    public final TextView id_tv_scheme_name;
    public final RecyclerView id_recycle_photo;

    public PhotoViewHolder(View convertView) {
        super(convertView);
        id_tv_plan_type = (TextView) ViewUtils.find(convertView, R.id.id_tv_plan_type);
        id_tv_plan_name = (TextView) ViewUtils.find(convertView, R.id.id_tv_plan_name);
        id_tv_scheme_name = (TextView) ViewUtils.find(convertView, R.id.id_tv_scheme_name);
        id_recycle_photo = (RecyclerView) ViewUtils.find(convertView, R.id.id_recycle_photo);
    }
}
