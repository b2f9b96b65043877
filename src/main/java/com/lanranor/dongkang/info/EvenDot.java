/*
 * Carries a system message count fixed at construction and a second status value that defaults to
 * 0 and can be changed afterwards.
 */
package com.lanranor.dongkang.info;

public class EvenDot {
    /**
     * 系统消息条数
     */
    private int mMsg;
    /**
     * 新增加的状态
     * 0未验证地址
     * 1已验证 地址
     * 3 请设置地址信息
     */
    private int xinMsg = 0;

    public EvenDot(int mMsg) {
        this.mMsg = mMsg;
    }


    public int getMsg() {
        return mMsg;
    }

    public int getXinMsg() {
        return xinMsg;
    }

    /**
     * The setter returns this, so a call such as new EvenDot(5).setXinMsg(1) builds and sets it in
     * one expression.
     */
    public EvenDot setXinMsg(int xinMsg) {
        this.xinMsg = xinMsg;
        return this;
    }
}
