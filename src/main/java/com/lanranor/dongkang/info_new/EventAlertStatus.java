/*
 * Wraps one int fixed at construction and read back through geMsg.
 */
package com.lanranor.dongkang.info_new;

public class EventAlertStatus {
    private int msg;

    public EventAlertStatus(int msg) {
        this.msg = msg;
    }

    public int geMsg() {
        return msg;
    }
}
