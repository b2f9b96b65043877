/*
 * Caches the child views of one recommended-scheme row by looking each one up once in the
 * constructor. An adapter can then bind text and images through the public fields without
 * searching the view tree again on every bind. An id missing from the inflated layout leaves its
 * field null, which only fails later when that field is used.
 */
package com.lanranor.dongkang.ui.adapter.scheme_holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * 说明：推荐方案列表的ViewHolder
 */
public class SchemeViewHolder extends RecyclerView.ViewHolder {

    public TextView id_tv_expert_name; //发送方案名字
    public TextView id_tv_scheme_name; //方案品牌名字
    public TextView id_scheme_title;  //方案标题
    public RelativeLayout id_rl_scheme;
    public ImageView id_scheme_ephoto;        //发送方案人头像
    public TextView id_tv_scheme_num;
    public ImageView id_scheme_bg;
    public final ImageView id_iv_bg;
    /**
     * The unchecked generic cast lets each assignment below take the field's own view type without
     * an explicit cast.
     */
    private <T> T $(View parent, int viewId) {
        return (T) parent.findViewById(viewId);
    }

    public SchemeViewHolder(View itemView) {
        super(itemView);
        id_rl_scheme = $(itemView,R.id.id_rl_scheme);
        id_scheme_ephoto = $(itemView,R.id.id_scheme_ephoto);
        id_scheme_bg = $(itemView, R.id.id_scheme_bg);
        id_iv_bg = $(itemView, R.id.id_iv_bg);
        id_tv_expert_name = $(itemView, R.id.id_tv_expert_name);
        id_tv_scheme_name = $(itemView, R.id.id_tv_scheme_name);
        id_scheme_title = $(itemView, R.id.id_scheme_title);
        id_tv_scheme_num = $(itemView, R.id.id_tv_scheme_num);
    }}
