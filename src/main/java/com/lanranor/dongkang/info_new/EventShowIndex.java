/*
 * Holds one int index from the constructor; getMsg returns that index.
 */
package com.lanranor.dongkang.info_new;

public class EventShowIndex {
    public EventShowIndex(int index) {
        this.index = index;
    }

    public int getMsg() {
        return index;
    }

    private int index;
}
