/*
 * Keeps one String in the field mMsg, set at construction; getMsg returns it unchanged.
 */
package com.lanranor.dongkang.info_new;

public class EventReportHealthServiceInfoMavin {
    private String mMsg;

    public EventReportHealthServiceInfoMavin(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
