/*
 * Holds a single String: the constructor stores msg and getMsg returns it.
 */
package com.lanranor.dongkang.info_new;

public class EventInNutritional {
    private String msg;

    public EventInNutritional(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
