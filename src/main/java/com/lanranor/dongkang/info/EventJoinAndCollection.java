/*
 * Carries one string id, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

public class EventJoinAndCollection {//资讯 报名 收藏

    private String mMsg;//资讯id

    public EventJoinAndCollection(String id) {
        this.mMsg = id;
    }

    public String getMsg() {
        return mMsg;
    }
}
