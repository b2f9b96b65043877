/*
 * Carries one string id, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

public class EventInformationAlter {

    private String mMsg;//文章id

    public EventInformationAlter(String id) {
        this.mMsg = id;
    }

    public String getMsg() {
        return mMsg;
    }
}
