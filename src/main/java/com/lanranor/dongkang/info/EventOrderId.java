/*
 * Carries one order id string, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

public class EventOrderId {

    private String mMsg;

    public EventOrderId(String id) {
        this.mMsg = id;
    }

    public String getMsg() {
        return mMsg;
    }
}
