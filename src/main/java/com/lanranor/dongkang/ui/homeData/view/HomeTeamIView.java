/*
 * Callbacks a team home screen implements to receive team lists, home data with pass-through
 * string args, banner and today's report data, plus error to signal a failure.
 */
package com.lanranor.dongkang.ui.homeData.view;

import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.NewHomeTeamInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.info_new.home.TeamListInfo;

/**
 * 项目名称：DONGKANG
 */
public interface HomeTeamIView {

    void setTeamInfo(TeamListInfo info);
    void setHomeInfo(NewHomeTeamInfo info, String... args);
    void setBannerInfo(BannerInfo info);
    /**
     * 今日报告
     * @param info
     */
    void onTodayReportInfo(PlayTodayReportInfo info);
    void error();
}
