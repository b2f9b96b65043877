/*
 * Wraps a single String message fixed at construction and exposed by getMsg.
 */
package com.lanranor.dongkang.info_new;

public class EventPeerList {
    private String msg;

    public EventPeerList(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
