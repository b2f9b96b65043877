/*
 * Wraps one static MediaPlayer shared by every caller. playSound resets it and loads a new file,
 * and pause and resume toggle it through the isPause flag. release frees the player and nulls the
 * field, so the next playSound builds a new one. Every player created here gets an error listener
 * that resets it and returns false; the platform then calls the completion listener.
 */
package com.lanranor.dongkang.ui.fenda;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.io.IOException;

public class MediaManage {
    private static  MediaPlayer mMediaPlayer;
    /**
     * Set only when pause actually paused a playing player. resume acts only while it is set, and
     * playSound, stop and reset clear it.
     */
    private static boolean isPause;
    static {
        // Created once at class load; the null checks in the methods cover the state after
        // release.
        mMediaPlayer= new MediaPlayer();
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mMediaPlayer.reset();
                return false;
            }
        });
    }

    /**
     * Synchronous variant: prepare blocks until the file is ready, and playback starts at once.
     * Any failure is only printed, so this method never calls the completion listener on error.
     */
    public static void playSound(Context context,String filePath,OnCompletionListener onCompletionListener) {

        if (mMediaPlayer == null) {
            mMediaPlayer= new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mMediaPlayer.reset();
                    return false;
                }
            });
        }else{
            mMediaPlayer.reset();
        }
        isPause = false;
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Asynchronous variant: this method never calls start, so playback depends on the caller's
     * prepared listener. On any exception the completion listener is invoked directly, so the
     * caller's cleanup still runs.
     */
    public static void playSound(Context context,String filePath,OnCompletionListener onCompletionListener,OnPreparedListener onPreparedListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer= new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mMediaPlayer.reset();
                    return false;
                }
            });
        }else{
            mMediaPlayer.reset();
        }
        isPause = false;
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnPreparedListener(onPreparedListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (onCompletionListener != null) onCompletionListener.onCompletion(mMediaPlayer);
        }
    }

    /**
     * 暂停播放
     */
    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause=true;
        }
    }
    /**
     * 停止播放
     */
    public static void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            isPause = false;
        }

    }


    /**
     * 恢复播放
     */
    public static void resume() {
        if(mMediaPlayer!=null&&isPause){
            mMediaPlayer.start();
            isPause=false;
        }
    }


    /**
     * 释放资源
     */
    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * @return 是否在播放
     */
    public static boolean isPlay() {
        return mMediaPlayer!=null&&mMediaPlayer.isPlaying();
    }

    /**
     * Same check as isPlay.
     */
    public static boolean isPlaying() {
        return mMediaPlayer!=null&&mMediaPlayer.isPlaying();
    }

    public static void reset() {
        if(mMediaPlayer!=null){
            isPause = false;
            mMediaPlayer.reset();
        }
    }
    public void setOnErrorListener() {
    }
    /**
     * Replaces the default resetting error listener on the current player only; after release, the
     * next player created gets the default listener again.
     */
    public static void setOnErrorListener(OnErrorListener l) {
        if (mMediaPlayer != null)
            mMediaPlayer.setOnErrorListener(l);

    }
}
