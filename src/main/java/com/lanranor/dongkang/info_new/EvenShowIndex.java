/*
 * Holds one int set by the constructor and returned unchanged by geMsg.
 */
package com.lanranor.dongkang.info_new;

public class EvenShowIndex {
    private int msg;

    public EvenShowIndex(int msg) {
        this.msg = msg;
    }

    public int geMsg() {
        return msg;
    }
}
