/*
 * Carries an int in a public field, which callers read directly because there is no getter.
 */
package com.lanranor.dongkang.info;

public class EventMenuDot {
    public int mMsg;

    public EventMenuDot(int msg) {
        this.mMsg = msg;
    }
}
