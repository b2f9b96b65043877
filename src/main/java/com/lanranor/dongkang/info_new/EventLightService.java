/*
 * Stores one String at construction; getMsg returns that same reference.
 */
package com.lanranor.dongkang.info_new;

public class EventLightService {
    private String msg;

    public EventLightService(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
