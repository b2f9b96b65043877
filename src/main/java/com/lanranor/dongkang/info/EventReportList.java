/*
 * Carries an id, a status and a list position, plus either text content or a list of video
 * strings, depending on the constructor used. No setters exist, so the values are fixed once the
 * object is built.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class EventReportList {
    /**
     * 刷新主页消息
     */
    private String mMsg;
    private int status;
    private int position;
    private String content;
    private ArrayList<String> videos;

    /**
     * Leaves both content and videos null.
     */
    public EventReportList(String id,int status,int position){
        this.mMsg=id;
        this.status=status;
        this.position=position;
    }

    /**
     * Leaves videos null, so getVideos returns null for this form.
     */
    public EventReportList(String id,int status,int position,String content){
        this.mMsg=id;
        this.status=status;
        this.position=position;
        this.content=content;
    }
    /**
     * Leaves content null, so getContent returns null for this form.
     */
    public EventReportList(String id,int status,int position,ArrayList<String> videos){
        this.mMsg=id;
        this.status=status;
        this.position=position;
        this.videos=videos;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * event.
     */
    public ArrayList<String> getVideos() {
        return videos;
    }
}
