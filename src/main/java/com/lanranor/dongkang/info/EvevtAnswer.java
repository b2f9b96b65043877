/*
 * Carries one string for answering a question, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

public class EvevtAnswer {

    /**
     * 回答问题
     */
    private String msg ;

    public EvevtAnswer(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
