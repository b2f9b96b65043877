/*
 * Wraps one String message fixed at construction and read through getMsg.
 */
package com.lanranor.dongkang.info_new;

public class EventChat {
    private String msg;

    public EventChat(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
