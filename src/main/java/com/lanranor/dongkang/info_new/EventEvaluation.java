/*
 * Carries one int type, set once by the constructor and read through getType.
 */
package com.lanranor.dongkang.info_new;

public class EventEvaluation {
    private int type;

    public EventEvaluation(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
