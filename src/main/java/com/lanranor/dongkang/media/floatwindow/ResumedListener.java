/*
 * One-shot callback that FloatLifecycle runs on the next activity resume, then discards.
 */
package com.lanranor.dongkang.media.floatwindow;

public interface ResumedListener {
    void onResumed();
}
