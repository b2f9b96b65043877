/*
 * Callback a back-confirmation dialog uses to report a confirmed exit.
 */
package com.lanranor.dongkang.ui_new.sign.dialog;

/**
 * 回退对话框
 */

public interface ISignBackView {
    void backExit();
}
