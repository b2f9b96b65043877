package com.lanranor.dongkang.info;

/**
 * The energy tree changed: msg "Refresh" asks the tree screens to reload, otherwise num is the
 * user's energy now.
 */
public class EventTree {

    private String mMsg;
    private int mNum;

    public EventTree(String msg, int num) {
        this.mMsg = msg;
        this.mNum = num;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getNum() {
        return mNum;
    }
}
