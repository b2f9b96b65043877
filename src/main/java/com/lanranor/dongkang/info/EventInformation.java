/*
 * Carries one string id, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

public class EventInformation {

    private String mMsg;//资讯id

    public EventInformation(String id) {
        this.mMsg = id;
    }

    public String getMsg() {
        return mMsg;
    }
}
