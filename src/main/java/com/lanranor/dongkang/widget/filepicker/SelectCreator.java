package com.lanranor.dongkang.widget.filepicker;

import android.content.Intent;

/**
 * The choices of one pick (kept in SelectOptions) and its start.
 */
public final class SelectCreator {

    private final FilePicker picker;
    private final SelectOptions options = SelectOptions.getInstance();

    SelectCreator(FilePicker picker) {
        this.picker = picker;
    }

    public SelectCreator setMaxCount(int maxCount) {
        options.maxCount = maxCount;
        options.isSingle = maxCount <= 1;
        return this;
    }

    /** The extensions a file may have to be picked, e.g. "pdf"; none: every file. */
    public SelectCreator setFileTypes(String... fileTypes) {
        options.fileTypes = fileTypes;
        return this;
    }

    public SelectCreator requestCode(int requestCode) {
        options.requestCode = requestCode;
        return this;
    }

    public void start() {
        Intent intent = new Intent(picker.activity, SelectFileActivity.class);
        if (picker.fragment != null) {
            picker.fragment.startActivityForResult(intent, options.requestCode);
        } else {
            picker.activity.startActivityForResult(intent, options.requestCode);
        }
    }
}
