/*
 * Callbacks for a live home screen: home data, a red point status string, banner data and an error
 * signal.
 */
package com.lanranor.dongkang.ui.homeData.view;

import com.lanranor.dongkang.info.DakaWenInfo;
import com.lanranor.dongkang.info.LiveHomeInfo;

public interface LiveHomeIView {

    void setHomeInfo(LiveHomeInfo info);

    void setRedPointInfo(String status);

    void setBannerInfo(DakaWenInfo info);

    void error();
}
