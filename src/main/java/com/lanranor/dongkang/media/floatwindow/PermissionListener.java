package com.lanranor.dongkang.media.floatwindow;

/**
 * Reports whether the requested permission was granted or refused.
 */
public interface PermissionListener {
    /**
     * when you got permission
     */
    void onSuccess();

    /**
     * when you didn't get permission
     */
    void onFail();
}
