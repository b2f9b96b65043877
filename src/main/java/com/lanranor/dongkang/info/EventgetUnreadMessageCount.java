/*
 * Carries one unread message count, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

public class EventgetUnreadMessageCount {

    /**
     * 显示消息条数
     */
    private int count;



    public EventgetUnreadMessageCount(int count){
        this.count=count;
    }

    public int getMsg() {
        return count;
    }
}
