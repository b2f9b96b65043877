/*
 * Immutable wrapper around a single String, returned unchanged by getMsg.
 */
package com.lanranor.dongkang.info_new;

public class EventFcode {
    private String msg;

    public EventFcode(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
