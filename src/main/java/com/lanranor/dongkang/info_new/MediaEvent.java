/*
 * Mutable holder for a single playStatus string, set in the constructor and replaceable through
 * setPlayStatus.
 */
package com.lanranor.dongkang.info_new;

public class MediaEvent {
    private String playStatus;

    public MediaEvent(String playStatus) {
        this.playStatus = playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public String getPlayStatus() {
        return playStatus;
    }
}
