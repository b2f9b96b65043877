/*
 * Holds one boolean set once by the constructor and read back by isFinish.
 */
package com.lanranor.dongkang.info_new;

public class FendaEvent {
    private boolean isFinish;

    public FendaEvent(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean isFinish() {
        return isFinish;
    }
}
