/*
 * Wraps one string message. mMsg is public and can be changed after construction, so getMsg
 * returns whatever it currently holds.
 */
package com.lanranor.dongkang.info;

public class FirstEvent {
    public String mMsg;

    public FirstEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
