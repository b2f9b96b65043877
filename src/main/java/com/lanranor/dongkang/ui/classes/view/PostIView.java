/*
 * Callbacks a posting screen gives its presenter for validation and success reporting.
 */
package com.lanranor.dongkang.ui.classes.view;

public interface PostIView {

    boolean inputCheck();

    void sendSuccess(String from);

}
