/*
 * Carries one string sent with a new message, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

public class EventNewMsg {

    /**
     * 来新消息的时候发送
     */
    private String mMsg;

    public EventNewMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getMsg() {
        return mMsg;
    }
}
