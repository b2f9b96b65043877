/*
 * Callback that receives the list of selected EssFile entries from the picker.
 */
package com.lanranor.dongkang.widget.filepicker.adapter;

import com.lanranor.dongkang.widget.filepicker.model.EssFile;

import java.util.List;

public interface OnFileSelectListener {
    /**
     * 选择回调
     *
     * @param models 选中的文件列表
     */
    public void onSelected(List<EssFile> models);
}
