/*
 * Single callback telling the implementing view to go to answering.
 */
package com.lanranor.dongkang.ui.datahealth.view;

public interface DialogIView {
    void toAnswer();

}
