/*
 * Callback that receives the photo list entry the user picked.
 */
package com.lanranor.dongkang.ui.datahealth.view;

import com.lanranor.dongkang.info.PhotoListInfo;

public interface PhotoIView {
    void selectPhoto(PhotoListInfo.ListBean bean);
}
