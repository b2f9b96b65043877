/*
 * Carries one unread customer-service message count, fixed at construction and read back through
 * getMsg.
 */
package com.lanranor.dongkang.info;

public class EventgetUnreadMessageCountCustomer {

    /**
     * 显示客服消息条数
     */
    private int count;



    public EventgetUnreadMessageCountCustomer(int count){
        this.count=count;
    }

    public int getMsg() {
        return count;
    }
}
