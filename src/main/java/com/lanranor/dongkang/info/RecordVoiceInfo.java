package com.lanranor.dongkang.info;

/**
 * One recorded voice file: where it is stored and how many seconds it lasts.
 */
public class RecordVoiceInfo {
    private String path;
    private float time;

    public RecordVoiceInfo(String path, float time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public float getTime() {
        return time;
    }
}
