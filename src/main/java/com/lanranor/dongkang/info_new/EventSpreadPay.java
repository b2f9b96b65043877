/*
 * Stores one String at construction and exposes it, unchanged, through getMsg.
 */
package com.lanranor.dongkang.info_new;

public class EventSpreadPay {
    private String msg;

    public EventSpreadPay(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
