/*
 * Wraps a single String message set once by the constructor and read via getMsg.
 */
package com.lanranor.dongkang.info_new;

public class EventToast {
    private String msg;

    public EventToast(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
