/*
 * View callback that receives upload info for a video along with an int position.
 */
package com.lanranor.dongkang.ui_new.photo;

import com.lanranor.dongkang.info.UploadVideoInfo;

public interface Mp4IView {
    void setUploadMp4Info(UploadVideoInfo info, int position);
}
