/*
 * Holds one String given to the constructor; getMsg hands it back unchanged.
 */
package com.lanranor.dongkang.info_new;

public class EventFinishHosted {
    private String msg;

    public EventFinishHosted(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
