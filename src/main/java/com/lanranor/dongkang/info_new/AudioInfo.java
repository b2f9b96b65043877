/*
 * Holds one audio clip's path, time, length and playing flag, which starts false.
 */
package com.lanranor.dongkang.info_new;

public class AudioInfo {

    public String path;//语音文件路径
    public String time;//音频服务器返回时间
    public int length;
    public boolean isPaly = false;//是否正在播放

}
