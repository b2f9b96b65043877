/*
 * Callbacks that SchemePrestenterImpl drives: setHomeInfo gets parsed home data plus the caller's
 * args, setBannerInfo gets banner data whose status is "1", and error reports request failures.
 */
package com.lanranor.dongkang.ui.homeData.view;

import com.lanranor.dongkang.info.DakaWenInfo;
import com.lanranor.dongkang.info.SchemeHomeInfo;

/**
 * 项目名：DONGKANG
 * 包名：com.lanranor.dongkang.ui.homeData.view
 * 文件名：SchemeHomeIView
 */
public interface SchemeHomeIView {
    void setHomeInfo(SchemeHomeInfo info, String... args);

    void setBannerInfo(DakaWenInfo bannerInfo);

    void error();
}
