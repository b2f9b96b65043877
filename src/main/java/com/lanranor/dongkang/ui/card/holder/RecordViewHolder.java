/*
 * Adds the plan type, plan name and scheme name labels to the shared card views. Each cast assumes
 * the view under that id is a TextView; any other type makes construction throw
 * ClassCastException.
 */
package com.lanranor.dongkang.ui.card.holder;

import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ViewUtils;

public class RecordViewHolder extends BaseViewHolder {
    public final TextView id_tv_plan_type;
    public final TextView id_tv_plan_name;
    public final TextView id_tv_scheme_name;

    public RecordViewHolder(View itemView) {
        super(itemView);
        id_tv_plan_type = (TextView) ViewUtils.find(itemView, R.id.id_tv_plan_type);
        id_tv_plan_name = (TextView) ViewUtils.find(itemView, R.id.id_tv_plan_name);
        id_tv_scheme_name = (TextView) ViewUtils.find(itemView, R.id.id_tv_scheme_name);
    }
}
