/*
 * Adds a scheme layout to the shared card views: the plan type label, the id_tv_scname,
 * id_tv_sccontent and id_tv_scnum labels, a scheme name label and a scheme image. All of them are
 * looked up once in the given row after super has filled the inherited fields.
 */
package com.lanranor.dongkang.ui.card.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ViewUtils;

public class SchemeViewHolder extends BaseViewHolder {
    public final TextView id_tv_plan_type;
    public final TextView id_tv_scname;
    public final TextView id_tv_sccontent;
    public final TextView id_tv_scnum;
    public final TextView id_tv_scheme_name;
    public final ImageView id_iv_scheme;

    public SchemeViewHolder(View itemView) {
        super(itemView);
        id_tv_plan_type = (TextView) ViewUtils.find(itemView, R.id.id_tv_plan_type);
        id_tv_scname = (TextView) ViewUtils.find(itemView, R.id.id_tv_scname);
        id_tv_sccontent = (TextView) ViewUtils.find(itemView, R.id.id_tv_sccontent);
        id_tv_scnum = (TextView) ViewUtils.find(itemView, R.id.id_tv_scnum);
        id_tv_scheme_name = (TextView) ViewUtils.find(itemView, R.id.id_tv_scheme_name);
        id_iv_scheme = (ImageView) ViewUtils.find(itemView, R.id.id_iv_scheme);
    }
}
