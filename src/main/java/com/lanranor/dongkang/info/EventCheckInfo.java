package com.lanranor.dongkang.info;

/**
 * Carries one int, fixed at construction and read back through getMsg.
 */
public class EventCheckInfo {
    /**
     * 当前选择标题
     */
    private int mMsg;

    public EventCheckInfo(int mMsg) {
        this.mMsg = mMsg;
    }

    public int getMsg() {
        return mMsg;
    }
}
