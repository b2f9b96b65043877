/*
 * Holds one String set by the constructor and returned unchanged by getMsg.
 */
package com.lanranor.dongkang.info_new;

public class EventPhysicals {
    private String msg;

    public EventPhysicals(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
