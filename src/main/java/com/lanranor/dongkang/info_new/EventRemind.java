/*
 * Wraps one String fixed at construction; getMsg returns that same value.
 */
package com.lanranor.dongkang.info_new;

public class EventRemind {
    private String msg;

    public EventRemind(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
