package com.lanranor.dongkang.info;

/**
 * A payment ended: b is true when it succeeded, and the screens that show what was paid for reload.
 */
public class WXPayEvent {

    private boolean b;

    public WXPayEvent(boolean b) {
        this.b = b;
    }

    public boolean isB() {
        return b;
    }
}
