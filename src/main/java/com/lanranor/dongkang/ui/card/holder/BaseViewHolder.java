/*
 * Holds the views that each card row shown here shares (execute, not-execute and delete buttons,
 * the plan image, the end label and the divider). They are looked up once when the holder is
 * built, so binding code reads final fields instead of searching the row again. Subclasses call
 * this constructor first and then add their own views.
 */
package com.lanranor.dongkang.ui.card.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ViewUtils;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final Button id_btn_exec;
    public final Button id_btn_noexec;
    public final Button id_btn_del;
    public final ImageView id_iv_plan;
    public final TextView id_tv_end;
    public final View id_view_line;

    public BaseViewHolder(View itemView) {
        super(itemView);
        id_btn_exec = (Button) ViewUtils.find(itemView, R.id.id_btn_exec);
        id_btn_noexec = (Button) ViewUtils.find(itemView, R.id.id_btn_noexec);
        id_btn_del = (Button) ViewUtils.find(itemView, R.id.id_btn_del);
        id_iv_plan = (ImageView) ViewUtils.find(itemView, R.id.id_iv_plan);
        id_tv_end = (TextView) ViewUtils.find(itemView, R.id.id_tv_end);
        id_view_line = ViewUtils.find(itemView,R.id.id_view_line);
    }
}
