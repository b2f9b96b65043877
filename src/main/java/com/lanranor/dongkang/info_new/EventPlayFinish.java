/*
 * Immutable holder of three values set together by the constructor: an int msg, a String cvid and
 * an int voiceType. Each value is read through its own getter, and there are no setters.
 */
package com.lanranor.dongkang.info_new;

public class EventPlayFinish {
    private int msg;
    private String cvid;
    private int voiceType;

    public int getMsg() {
        return msg;
    }

    public String getCvid() {
        return cvid;
    }

    public EventPlayFinish(int msg, String cvid,int voiceType) {
        this.msg = msg;
        this.cvid = cvid;
        this.voiceType=voiceType;
    }

    public int getVoiceType() {
        return voiceType;
    }
}
