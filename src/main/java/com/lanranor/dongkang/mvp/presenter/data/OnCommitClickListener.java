package com.lanranor.dongkang.mvp.presenter.data;

import android.view.View;

/**
 * 提交事件
 */
public interface OnCommitClickListener {
    /**
     * 确定按钮事件
     */
    void onCommitClick(View v);
}
