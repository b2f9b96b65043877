package com.lanranor.dongkang.media;

/**
 * Playback control contract. Positions and seekTo use milliseconds. MediaPlayerHelper implements
 * it by forwarding each call to the bound service.
 */
public interface IMediaPlayer {
    /**
     * 播放音频URL
     *
     * @param url
     */
    void play(String url);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 继续播放
     */
    void resume();
    /**
     * 停止播放
     */
    void stop();

    /**
     * 释放资源
     */
    void release();

    /**
     * 重置播放器方法
     */
    void reset();

    /**
     * is Playing
     *
     * @return boolean
     */
    boolean isPlaying();

    /**
     * 是否暂停
     *
     * @return boolean
     */
    boolean isPause();

    /**
     * 指定播放的进度
     *
     * @param msec
     */
    void seekTo(int msec);

    /**
     * 获取歌曲进度毫秒
     *
     * @return long
     */
    long getCurrentPosition();

    /**
     * 获取歌曲总时长
     *
     * @return long
     */
    long getDuration();
}
