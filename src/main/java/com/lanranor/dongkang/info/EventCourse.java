/*
 * Carries one course id string, fixed at construction and read back through getMsg.
 */
package com.lanranor.dongkang.info;

public class EventCourse {

    private String mMsg;//课程id

    public EventCourse(String id) {
        this.mMsg = id;
    }

    public String getMsg() {
        return mMsg;
    }
}
