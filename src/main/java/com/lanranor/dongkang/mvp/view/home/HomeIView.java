/*
 * Callbacks the home screen implements, on top of the shared base view, to receive home data,
 * banner data, team data and today's report, with a separate error callback used only for team
 * data.
 */
package com.lanranor.dongkang.mvp.view.home;

import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.HomeInfo;
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.mvp.BaseIView;

/**
 * 首页View
 */
public interface HomeIView extends BaseIView {

    void onTeamError(String reason);

    void setHomeInfo(HomeInfo homeInfo);

    void setBannerInfo(BannerInfo bannerInfo);

    void setTeamInfo(HomeTeamInfo homeTeamInfo);

    void onTodayReportInfo(PlayTodayReportInfo todayReportInfo);
}
