/*
 * Binds one EssFile to a row: a folder shows the label "文件夹" where a size would go and no check
 * box, while a file shows its length formatted for reading and a check box mirroring isChecked.
 */
package com.lanranor.dongkang.widget.filepicker.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.widget.filepicker.model.EssFile;

/**
 * One row of the file picker's list: a folder (its name) or a file (its name, size and whether
 * it is picked).
 */
public class FileListHolder extends BaseViewHolder<EssFile> {
    TextView tv_file_name, tv_file_size;
    CheckBox check_view;

    public FileListHolder(ViewGroup parent) {
        super(parent, R.layout.item_select_file);
        tv_file_name = $(R.id.tv_file_name);
        tv_file_size = $(R.id.tv_file_size);
        check_view = $(R.id.check_view);
    }

    @Override
    public void setData(EssFile data) {
        tv_file_name.setText(data.getName());
        if (data.isDirectory()) {
            tv_file_size.setText("文件夹");
            // INVISIBLE rather than GONE keeps the box's space in the row.
            check_view.setVisibility(View.INVISIBLE);
        } else {
            tv_file_size.setText(Formatter.formatFileSize(getContext(), data.getFile().length()));
            check_view.setVisibility(View.VISIBLE);
            // Set on every bind, since a recycled row may still show the state of the file it
            // showed before.
            check_view.setChecked(data.isChecked());
        }
    }
}
