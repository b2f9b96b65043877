/*
 * Wraps one boolean, fixed at construction and read only through isBind().
 */
package com.lanranor.dongkang.info_new;

public class DeviceEvent {

    public DeviceEvent(boolean isBind) {
        this.isBind = isBind;
    }

    private boolean isBind;

    public boolean isBind() {
        return isBind;
    }


}
