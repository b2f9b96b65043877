/*
 * Immutable event holding one upload flag, set in the constructor.
 */
package com.lanranor.dongkang.info;

public class UploadEvent {
    private boolean isUpload;

    public boolean isUpload() {
        return isUpload;
    }

    public UploadEvent(boolean isUpload) {
        this.isUpload = isUpload;
    }
}
