/*
 * Carries one string, stored in the field id and read back through getMsg.
 */
package com.lanranor.dongkang.info;

/**
 * 侧滑栏的eventbus
 */
public class EventMenu {

    /**
     * 刷新主页消息
     */
    private String id ;

    public EventMenu(String id){
        this.id=id;
    }

    public String getMsg() {
        return id;
    }
}
