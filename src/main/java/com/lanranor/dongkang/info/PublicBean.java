/*
 * Holds status, msg, two version strings and an untyped body list in private fields, reachable
 * only through matching getters and setters. Each setter stores the given value as is, null
 * included, and each getter returns the stored reference. A list passed to setBody is therefore
 * shared with the caller, not copied.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PublicBean {

    private String IOS_VERSION;

    private String status;

    private String ANDROID_VERSION;

    private String msg;

    private List<?> body;

    public void setIOS_VERSION(String IOS_VERSION){
        this.IOS_VERSION = IOS_VERSION;
    }
    public String getIOS_VERSION(){
        return this.IOS_VERSION;
    }
    public void setStatus(String status){
        this.status = status;
    }
    public String getStatus(){
        return this.status;
    }
    public void setANDROID_VERSION(String ANDROID_VERSION){
        this.ANDROID_VERSION = ANDROID_VERSION;
    }
    public String getANDROID_VERSION(){
        return this.ANDROID_VERSION;
    }
    public void setMsg(String msg){
        this.msg = msg;
    }
    public String getMsg(){
        return this.msg;
    }
    public void setBody(List<?> body){
        this.body = body;
    }
    public List<?> getBody(){
        return this.body;
    }
}
