/*
 * Wraps one process-wide MediaPlayer in static methods, so every caller shares the same player and
 * the same pause flag. Playback takes one of two paths. A playSound overload resets the player,
 * binds listeners, sets the source and prepares it in one call. Otherwise a caller steps through
 * setDataSource, prepareAsync and start, then drives pause, resume, seekTo and stop. release frees
 * and nulls the player, and the next playSound, initMediaPlayer or setDataSource builds a fresh
 * one. A small position-to-path table remembers which path was last registered.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.util.SparseArray;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.media.FloatWindow;
import com.lanranor.dongkang.media.MediaPlayerHelper;
import com.lanranor.dongkang.media.floatwindow.FloatWindowHelper;

import java.io.IOException;

/**
 * 音频管理类
 *
 */
public class MediaManager {

    /**
     * Shared by every method. It is null only between release() and the next call that rebuilds
     * it, which is why most methods check for null first.
     */
    private static MediaPlayer mMediaPlayer;
    /**
     * Set by a successful pause() or by setPause, and cleared by resume, stop, reset and release.
     * resume() restarts the player only while it is true.
     */
    private static boolean isPause;
    private final static String TAG = "MediaManager";
    /**
     * Stays -1 until setPathMap is first called, so getPath returns null until then.
     */
    private static int mPosition = -1;
    /**
     * Maps a position to a path; putting a repeated position overwrites its earlier path.
     */
    private static SparseArray<String> pathMaps = new SparseArray<String>();
    static {
        // Runs once when the class loads, so a player exists before any method is called.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // Resetting returns the player to the idle state after an error. Returning
                    // false lets MediaPlayer go on to call the completion listener.
                    mMediaPlayer.reset();
                    return false;
                }
            });
        }
    }

    /**
     * Loads a path or URL and starts an asynchronous prepare without binding prepared or
     * completion listeners, so nothing here starts playback. A later start() does that once
     * preparation has finished; any failure is only logged.
     */
    public static void initMediaPlayer(String sound){
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    mMediaPlayer.reset();
                    return false;
                }
            });
        }else{
            // reset returns a reused player to the idle state, which is the only state in which
            // setDataSource is allowed.
            mMediaPlayer.reset();
        }
        try {
            // Stream type and wake mode are set before the data source and prepare, because
            // MediaPlayer expects them ahead of preparation.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setWakeMode(App.getContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);
            mMediaPlayer.setDataSource(sound);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("initMediaPlayer初始化error",e.getMessage());
        }
    }

    /**
     * Delegates with no prepared listener, so the sound only plays if something else later calls
     * start().
     */
    public static void playSound(Context context, String sound,MediaPlayer.OnCompletionListener listener) {
        playSound(context,sound,listener,null);
    }

    /**
     * 播放音频文件
     *
     * @param sound
     */
    public static synchronized void playSound(Context context, String sound,
                                              MediaPlayer.OnCompletionListener listener,MediaPlayer.OnPreparedListener mediaPreparedListener) {

        // Any sound already playing is dropped by the reset below. Both listeners replace the
        // previous ones, even when they are null. prepareAsync returns at once, so the caller's
        // prepared listener has to call start(). An exception from any step is only logged, and
        // the player is left in whatever state it had reached.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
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
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(mediaPreparedListener);
            // 绑定一个完成监听
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.setWakeMode(context,
                    PowerManager.PARTIAL_WAKE_LOCK);
            mMediaPlayer.setDataSource(sound);
            // 准备播放音频.有可能是从网络读取的，比较耗时 ==》异步 prepare
            mMediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("语音error==",e.getMessage());
        }
    }


    /**
     * Same setup as the overload above, but prepare() blocks the calling thread until the source
     * is ready, and start() follows straight away. Playback therefore begins inside this call, and
     * for a network source the wait can be long.
     */
    public static synchronized void playSound(String sound,
                                              MediaPlayer.OnCompletionListener listener,MediaPlayer.OnPreparedListener mediaPreparedListener) {

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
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
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(mediaPreparedListener);
            // 绑定一个完成监听
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.setWakeMode(App.getContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);
            mMediaPlayer.setDataSource(sound);
            mMediaPlayer.prepare();
            mMediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("语音error==",e.getMessage());
        }
    }

    /**
     * Makes position the current one and stores its path, so getPath returns this path afterwards.
     */
    public static void setPathMap(int position,String path){
        mPosition = position;
        pathMaps.put(position,path);
    }

    /**
     * Looks up the last registered position and returns null if nothing was stored for it.
     */
    public static String getPath(){
        return pathMaps.get(mPosition,null);
    }

    public static synchronized boolean setDataSource(String sound) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }else{
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setWakeMode(App.getContext(),
                    PowerManager.PARTIAL_WAKE_LOCK);
            if(sound.startsWith("content://")){
                // For content URIs any previously bound prepared listener is dropped, so a caller
                // that needs one must bind it again after this call.
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.setDataSource(App.getContext(), Uri.parse(sound));
            }else{
                mMediaPlayer.setDataSource(sound);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("MediaManager setDataSource Exception",e.getMessage());
            mMediaPlayer.reset();
        }
        return false;
    }

    /**
     * With isAsync true the call returns at once and readiness is reported through the prepared
     * listener; with false it blocks until the player is ready. Only IOException is caught, so an
     * IllegalStateException reaches the caller, for example when no data source was set first.
     */
    public static synchronized void prepareAsync(boolean isAsync) {
        if(mMediaPlayer != null){
            try {
                if(isAsync){
                    mMediaPlayer.prepareAsync();
                }else{
                    mMediaPlayer.prepare();
                }

            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e("MediaManager prepareAsync Exception",e.getMessage());
            }
        }
    }

    public static synchronized void start() {
        LogUtil.e(TAG, "开始");
        if (mMediaPlayer != null) {
            // Does nothing once the player has been released.
            mMediaPlayer.start();
        }
    }

    public static synchronized void pause() {

        LogUtil.e(TAG, "暂停");
        // The isPlaying check keeps isPause false when pause is called on an idle or already
        // paused player, so a later resume won't restart it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static synchronized void stop() {
        LogUtil.e(TAG, "停止");
        if (mMediaPlayer != null) {
            // After stop the player must be prepared again before start works. Clearing isPause
            // makes resume a no-op.
            mMediaPlayer.stop();
            isPause = false;
        }
    }

    public static synchronized void resume() {
        LogUtil.e(TAG, "继续");
        // Only resumes a pause made through pause() or setPause(true). After stop the flag is
        // false, so this does nothing.
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static boolean isPause() {
        return isPause;
    }

    /**
     * Sets the flag directly. For example, setting it true lets resume() restart a player that was
     * paused elsewhere.
     */
    public static void setPause(boolean isPause) {
        MediaManager.isPause = isPause;
    }

    /**
     * Stops the player if it is playing, then frees and nulls it. The null-checking methods become
     * no-ops until a play or setDataSource method builds a new player.
     */
    public static synchronized void release() {
        LogUtil.e(TAG, "释放资源");
        if (isPlaying()) {
            stop();
        }
        if (mMediaPlayer != null) {
            isPause = false;
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public static synchronized void reset() {
        if (mMediaPlayer != null) {
            // stop followed by reset leaves the player idle and ready for a new setDataSource.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            isPause = false;
        }
    }

    /**
     * Returns the playback position in milliseconds, or 0 when no player exists.
     */
    public static synchronized int getCurrentProgress() {
        int currentPosition = 0;
        if (mMediaPlayer != null) {
            currentPosition = mMediaPlayer.getCurrentPosition();
        }
        return currentPosition;
    }

    /**
     * Returns the total duration in milliseconds from getDuration, or 0 when no player exists.
     */
    public static synchronized int getTotalProgress() {
        int currentPosition = 0;
        if (mMediaPlayer != null) {
            currentPosition = mMediaPlayer.getDuration();
        }
        return currentPosition;
    }

    /**
     * Takes the target position in milliseconds.
     */
    public static synchronized void seekTo(int currentProgress) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(currentProgress);
        }
    }


    public static synchronized boolean isPlaying() {
        boolean isPlaying = false;
        if (mMediaPlayer != null) {
            isPlaying = mMediaPlayer.isPlaying();
        }
        return isPlaying;
    }

    /**
     * This setter and the ones below act only on the current player. After release they do
     * nothing, and a player built later will not carry listeners set earlier.
     */
    public static void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener){
        if(mMediaPlayer != null){
            mMediaPlayer.setOnErrorListener(onErrorListener);
        }
    }

    public static void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener){
        if(mMediaPlayer != null){
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
        }
    }

    public static void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener){
        if(mMediaPlayer != null){
            mMediaPlayer.setOnPreparedListener(onPreparedListener);
        }
    }

    public static void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener){
        if(mMediaPlayer != null){
            mMediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        }
    }

    /**
     * Registers the seek-complete listener on the current player.
     */
    public static void OnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onSeekCompleteListener){
        if(mMediaPlayer != null){
            mMediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);

        }
    }

    /**
     * Tears down all playback: it pauses the floating windows, stops the helper player, releases
     * the shared player and clears the stored globalPlayerPath preference.
     */
    public static void releaseMediaUI(Context context){
        FloatWindowHelper.getFloatWindow(App.getContext()).onPause();
        MediaPlayerHelper.getInstance(App.getContext()).stop();
        MediaManager.release();
        PrefUtil.putString("globalPlayerPath", "", App.getContext());
        FloatWindow.getFloatWindow(context).onPause();
    }
}
