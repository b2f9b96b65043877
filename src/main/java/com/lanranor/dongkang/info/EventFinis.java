/*
 * Carries one string, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

public class EventFinis {
    private String mMsg;

    public EventFinis(String id) {
        this.mMsg = id;
    }

    public String getMsg() {
        return mMsg;
    }
}
