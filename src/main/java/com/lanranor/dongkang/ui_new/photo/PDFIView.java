/*
 * View callback that receives UploadPictureInfo for a PDF upload along with an int position.
 */
package com.lanranor.dongkang.ui_new.photo;

import com.lanranor.dongkang.info.UploadPictureInfo;

public interface PDFIView {
    void setUploadPDFInfo(UploadPictureInfo info, int position);
}
