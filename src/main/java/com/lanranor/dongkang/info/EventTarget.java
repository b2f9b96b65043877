/*
 * Carries one target content string, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

public class EventTarget {

    private String mMsg;//目标内容

    public EventTarget(String id) {
        this.mMsg = id;
    }

    public String getMsg() {
        return mMsg;
    }
}
