/*
 * Contract for fetching a task's photos and previewing them from one position.
 */
package com.lanranor.dongkang.ui.datahealth.present;

public interface PhotoPresenter {
    void photoInfo(int tid, int currentPos);
}
