/*
 * Event object for playback. The string constants name playback actions that can travel in
 * playStatus, while the boolean and int fields report a switch, completion or finish state. Each
 * constructor sets only one of these, and setComplete and setFinish return this so they can be
 * chained after construction.
 */
package com.lanranor.dongkang.info_new;

public class PlayEvent {
    public final static String play = "play";//播放
    public final static String pause = "pause";//暂停播放
    public final static String resume = "resume";//继续播放
    public final static String stop = "stop";//播放停止
    public final static String reset = "reset";//播放重置
    public final static String release = "release";//播放释放
    private boolean isSuccess=false; //课程表用来标记视频是否有切换
    private boolean isComplete =false;
    private int isFinish =0; //0 没结束成功  1成功
    public String playStatus;


    /**
     * Named like a boolean getter but returns the int flag: 0 or 1 per the field note, default 0.
     */
    public int isFinish() {
        return isFinish;
    }

    public PlayEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public PlayEvent() {
    }

    public PlayEvent(int i) {
        this.isFinish=i;

    }

    /**
     * Returns this, so it can follow a constructor in one expression, e.g. new
     * PlayEvent(1).setComplete(true).
     */
    public PlayEvent setComplete(boolean isComplete) {
        this.isComplete = isComplete;
        return this;
    }


    public PlayEvent setFinish(int isFinish) {
        this.isFinish = isFinish;
        return this;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
    public boolean isComplete(){
        return isComplete;
    }

    /**
     * playStatus is meant to hold one of the constants above, but any string is accepted
     * unchecked.
     */
    public PlayEvent(String playStatus) {
        this.playStatus = playStatus;
    }
}
