/*
 * Keeps one String from the constructor; getMsg returns it with no further logic.
 */
package com.lanranor.dongkang.info_new;

public class EventPlan {
    private String msg;

    public EventPlan(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
