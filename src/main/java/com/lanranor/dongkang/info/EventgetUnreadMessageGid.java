/*
 * Carries a group id, a user id and a count, all fixed at construction and read back through
 * getters.
 */
package com.lanranor.dongkang.info;

public class EventgetUnreadMessageGid {

    private String gid;

    private String uid;

    private int num;

    /**
     * The two id strings come first and the count last; gid and uid have the same type, so
     * swapping them still compiles.
     */
    public EventgetUnreadMessageGid(String gid, String uid, int num){
        this.gid=gid;
        this.uid=uid;
        this.num=num;
    }

    public String getGid() {
        return gid;
    }

    public String getUid() {
        return uid;
    }

    public int getNum() {
        return num;
    }
}
