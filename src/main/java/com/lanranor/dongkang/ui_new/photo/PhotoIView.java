/*
 * View callback that receives UploadPictureInfo for an uploaded photo along with an int position.
 */
package com.lanranor.dongkang.ui_new.photo;

import com.lanranor.dongkang.info.UploadPictureInfo;

public interface PhotoIView {
    void setUploadPhotoInfo(UploadPictureInfo info, int position);
}
