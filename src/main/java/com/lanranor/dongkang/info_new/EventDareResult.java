/*
 * Carries one String set once in the constructor; getMsg returns it.
 */
package com.lanranor.dongkang.info_new;

public class EventDareResult {
    private String msg;

    public EventDareResult(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
