/*
 * Immutable event holding one play flag, set in the constructor.
 */
package com.lanranor.dongkang.info;

public class VideoEvent {
    private boolean isPlay;

    public VideoEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isPlay() {
        return isPlay;
    }
}
