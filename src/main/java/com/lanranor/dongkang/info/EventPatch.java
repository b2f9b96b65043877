/*
 * Carries one boolean, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

/**
 * @desp 是否应该拉去分红
 */
public class EventPatch {

    private boolean mMsg;

    public EventPatch(boolean id) {
        this.mMsg = id;
    }

    public boolean getMsg() {
        return mMsg;
    }
}
