/*
 * Carries a single boolean flag, set at construction and changeable afterwards through setExam.
 */
package com.lanranor.dongkang.info;

public class EventExam {
    /**
     * 答题方式
     */
    private boolean isExam ;

    public boolean isExam() {
        return isExam;
    }

    /**
     * This is the only setter in these single-value event classes that lets the value change after
     * construction.
     */
    public void setExam(boolean exam) {
        isExam = exam;
    }

    public EventExam(boolean isExam) {
        this.isExam = isExam;
    }
}
