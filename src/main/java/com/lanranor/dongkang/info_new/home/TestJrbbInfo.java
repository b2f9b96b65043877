/*
 * Plain model for one report issue as shown in a list: display fields, a checkbox flag used while
 * editing, playback fields and a playback state with a progress value that start at START and 0.
 */
package com.lanranor.dongkang.info_new.home;

public class TestJrbbInfo {

    public String image; //图片地址
    public String title; //期刊标题
    public boolean isChecked = false;//checkbox是否选中,用来做编辑--
    /**
     * Every new item starts in START before any playback.
     */
    public PlayStatus playStatus = PlayStatus.START;//播放状态
    /*--播放相关-------------*/
    public String autor;//主编
    public String zy;//（专业）
    public String audio;//音频地址
    public String content;//期刊内容
    public String logo;
    public String time;//时间
    public int tid;//id
    public int listenNum;
    public String shareUrl;
    public String tag;
    public int term;

    /**
     * Percentage, so the expected range is 0 to 100.
     */
    public int progressTime = 0;//进度条百分比

    /**
     * Playback states an item moves through; COMPLETE marks the end of playback.
     */
    public enum PlayStatus{
        START,PLAYING,PAUSE,RESUME,COMPLETE
    }
}
