/*
 * Methods a home data screen implements to receive results: home, metadata list, today's report
 * and banner info each arrive through their own method, and error signals a failure.
 */
package com.lanranor.dongkang.ui.homeData.view;

import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.HomeLiveInfo;
import com.lanranor.dongkang.info_new.home.MeteDataInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;

public interface HomeDataIView {

    void setHomeInfo(HomeLiveInfo info, String... args);

    void meteDateListInfo(MeteDataInfo info);

    /**
     * 今日报告
     * @param info
     */
    void onTodayReportInfo(PlayTodayReportInfo info);

    void setBannerInfo(BannerInfo info);

    void error();
}
