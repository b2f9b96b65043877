/*
 * Records MP3 files into one directory through a single shared Mp3Recorder wrapper. prepareAudio
 * creates a uniquely named file, starts recording into it, notes the start time and then notifies
 * the AudioStateListenter. stop or stopRecoding end the recording and return the elapsed whole
 * seconds measured by wall clock. release or cancel stop an in-progress recording, drop the
 * recorder and delete its file on a background thread. setVolume forwards live volume readings to
 * a caller's listener. All state lives in the one instance, so every caller sees the same file
 * path and recording flag.
 */
package com.lanranor.dongkang.ui.fenda;

import com.ibbhub.mp3recorderlib.Mp3Recorder;
import com.ibbhub.mp3recorderlib.listener.AudioRecordListener;
import com.lanranor.dongkang.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

/**
 * 管理声音录制api
 *
 */
public class AudioManage {
    private Mp3Recorder mRecorder;
    private String mCurrentFilePath;
    /**
     * Shared instance; its directory is fixed by whichever getInstance call creates it.
     */
    private static AudioManage mInstance;
    /**
     * Reset to false at the start of prepareAudio and set true only after recording has started
     * without an exception.
     */
    private boolean isPrepared;
    private boolean isRecording = false;
    private String mDir;
    /**
     * Wall-clock milliseconds taken just after recording starts, used by stop to compute the
     * length.
     */
    private long startTime;

    /**
     *设置准备的状态的监听器
     */
    public AudioStateListenter mListenter;
    public void setOnAudioStateListenter(AudioStateListenter listenter) {
        mListenter = listenter;
    }

    private AudioManage(String dir) {
        mDir = dir;
        LogUtil.e("AudioManage=",mDir);
        mRecorder = new Mp3Recorder();
    }

    /**
     * 采用单例模式
     */
    public static AudioManage getInstance(String dir) {
        // Double-checked creation; later calls with a different dir get the existing instance and
        // their dir is ignored.
        if (mInstance == null) {
            synchronized (AudioManage.class) {
                if (mInstance == null) {
                    mInstance = new AudioManage(dir);
                }
            }
        }
        return mInstance;
    }

    /**
     * 准备
     */
    public void prepareAudio() {
        try {
            isPrepared = false;
            // The recorder is recreated here because release sets it to null.
            if (mRecorder == null) {
                mRecorder = new Mp3Recorder();
            }
            File dir = new File(mDir);

            if(!dir.exists()){
                dir.mkdirs();
            }
            // A random UUID name gives each prepare its own file, so earlier recordings in the
            // directory are not overwritten.
            String fileName = GenerateFileName();
            File file = new File(dir,fileName);

            mCurrentFilePath = file.getAbsolutePath();

            createFile(mCurrentFilePath);
            mRecorder.start(mCurrentFilePath);
            isRecording = true;
            startTime = new Date().getTime();

            isPrepared = true;


            // The listener runs only after recording has started; if an exception was caught
            // above, it is not called and isPrepared stays false.
            if(mListenter!=null){
                mListenter.wellPrepared();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    private void createFile(String filePath){
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 随机生成文件名字
     */
    private String GenerateFileName() {
        return UUID.randomUUID().toString()+".mp3";
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mRecorder != null) {
            // After stop() has run, isRecording is false, so release leaves the finished file in
            // place; only an in-progress recording is discarded.
            if(isRecording){
                mRecorder.stop();
                mRecorder = null;
                if(mCurrentFilePath!=null){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(mCurrentFilePath);
                            if(file.exists()&&file.isFile()){
                                file.delete();
                            }
                            // The path is cleared only after the delete, so getCurrentFilePath can
                            // still return it until this thread runs.
                            mCurrentFilePath = null;
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * 停止录音，返回录音时长（秒）
     */
    public int stop() {
        if (mRecorder != null) {
            if(isRecording) {
                LogUtil.e("mRecorder.stop()录音时长", mRecorder.stop() + "");
            }
        }
        isRecording = false;
        long endTime = new Date().getTime();
        // A start at 10,000 ms and an end at 14,700 ms give 4,700 ms, which the integer division
        // below truncates to 4 seconds.
        int recoding_length = (int) (endTime - startTime);

        return recoding_length/1000;
    }

    /**
     * 取消
     */
    public void cancel() {
        release();
    }

    /**
     * Returns 0 when release has already dropped the recorder; otherwise it returns stop()'s whole
     * seconds.
     */
    public int stopRecoding() {
        int time = 0;
        if (mRecorder != null) {
            return stop();
        }
        return time;
    }


    public String getCurrentFilePath(){
        return mCurrentFilePath;
    }

    public interface AudioStateListenter {
        void wellPrepared();
    }

    /**
     * 获得声音的level
     */
    public void setVolume(final OnAudioRecordListener listener) {
        // The recorder is created here if needed so a volume listener can be attached before
        // prepareAudio. A recorder recreated by prepareAudio after release does not carry this
        // listener, so setVolume must be called again.
        if (mRecorder == null) {
            mRecorder = new Mp3Recorder();
        }
        mRecorder.setAudioListener(new AudioRecordListener() {
            @Override
            public void onGetVolume(int volume) {
                LogUtil.e("录音声音大小", "onGetVolume: -->" + volume);
                listener.onGetVolume(volume);
            }
        });
    }

    public interface OnAudioRecordListener{

        void onGetVolume(int volume);
    }

    public boolean isRecording(){
        return  isRecording;
    };

    /**
     * 获取最大音量
     */
    public int getMaxVolume() {
        // getMaxVolume and getVolume return fixed constants; live levels arrive only through the
        // setVolume listener.
        return 8000;
    }

    public int getVolume() {
        return 1;
    }
}
