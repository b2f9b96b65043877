/*
 * Immutable wrapper around one message string, set once by the constructor and read back through
 * getMsg.
 */
package com.lanranor.dongkang.info;

public class PhoneEvent {
    private String mMsg;
    public PhoneEvent(String msg){
        this.mMsg = msg;
    }

    public String getMsg(){
        return mMsg;
    }
}
