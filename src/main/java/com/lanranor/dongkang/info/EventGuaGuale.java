/*
 * Carries one string for a scratch-card result, fixed at construction and read through getMsg.
 */
package com.lanranor.dongkang.info;

public class EventGuaGuale {

    /**
     * 刮刮乐抽奖回调
     */
    private String mMsg;

    public EventGuaGuale(String mMsg) {
        this.mMsg = mMsg;
    }

    public String getMsg() {
        return mMsg;
    }
}
