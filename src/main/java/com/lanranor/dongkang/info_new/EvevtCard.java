/*
 * Holds one String set by the constructor; getMsg returns it unchanged.
 */
package com.lanranor.dongkang.info_new;

public class EvevtCard {
    private String msg;

    public EvevtCard(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
