/*
 * Single callback asking the implementing view to get step data.
 */
package com.lanranor.dongkang.ui.datahealth.view;

public interface StepIView {
    void getStep();
}
