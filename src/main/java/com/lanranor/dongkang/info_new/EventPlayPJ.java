/*
 * Holds one int msg, set by the constructor and read through getMsg.
 */
package com.lanranor.dongkang.info_new;

/**
 * 播放评价Info
 */

public class EventPlayPJ {
    private int msg;

    public int getMsg() {
        return msg;
    }

    public EventPlayPJ(int msg) {
        this.msg = msg;
    }
}
