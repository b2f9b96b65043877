/*
 * Carries one string, fixed at construction and read back through getMsg; its shape matches
 * EvevtAnswer.
 */
package com.lanranor.dongkang.info;

public class EvevtAnswerRefreshNum {

    /**
     * 回答问题
     */
    private String msg ;

    public EvevtAnswerRefreshNum(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
