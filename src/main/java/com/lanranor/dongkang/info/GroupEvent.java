/*
 * Wraps one int gid, fixed at construction because there is no setter.
 */
package com.lanranor.dongkang.info;

public class GroupEvent {
    private int gid;

    public GroupEvent(int gid) {
        this.gid = gid;
    }

    public int getGid() {
        return gid;
    }

}
