/*
 * Carries one string, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

/**
 * 播放视频通知停止播放录音
 */
public class EventPaly {

    private String mMsg;

    public EventPaly(String id) {
        this.mMsg = id;
    }

    public String getMsg() {
        return mMsg;
    }
}
