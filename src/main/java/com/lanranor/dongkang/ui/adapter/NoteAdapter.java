/*
 * Fills note rows. Each getView gets a recycled or new list_note_item row from CommonViewHolder
 * and sets the name, add time and size text of the bean at that position.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.NoteInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 笔记列表
 *
 */

public class NoteAdapter extends CommonAdapter<NoteInfo.BodyBean> {


    public NoteAdapter(Activity context, List<NoteInfo.BodyBean> bodyBeanList) {
        super(context, bodyBeanList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_note_item, position);
        NoteInfo.BodyBean bodyBean = mDatas.get(position);

        // Appending "" turns each field into text, so a null field shows as "null" and a
        // non-string field such as size is passed as its string form.
        holder.setText(R.id.id_tv_note, bodyBean.name + "");
        holder.setText(R.id.id_tv_note_time, bodyBean.addTime + "");
        holder.setText(R.id.id_tv_note_author, bodyBean.size + "");


        return holder.getConvertView();
    }
}
