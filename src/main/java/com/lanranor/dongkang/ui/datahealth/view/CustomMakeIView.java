/*
 * Declares the callbacks a screen implements so another object can hand it goal, admin, check-in,
 * hosted and home data, plus today's plan entries and edits to one of them; updateCheckInfo takes
 * the same arguments as setCheckInfo.
 */
package com.lanranor.dongkang.ui.datahealth.view;

import com.lanranor.dongkang.info.CheckInfoV2;
import com.lanranor.dongkang.info.MakeHomeInfo;
import com.lanranor.dongkang.info.MavinHomeInfo;
import com.lanranor.dongkang.info.TodayPlanListInfo;
import com.lanranor.dongkang.info_new.HostedInfo;

public interface CustomMakeIView {
    void setGoalInfo(MakeHomeInfo.BodyBean bodyinfo);

    void setAdminInfo(MavinHomeInfo adminInfo);

    void setCheckInfo(CheckInfoV2 info, String time);

    void updateCheckInfo(CheckInfoV2 info, String time);


    void setHostedInfo(HostedInfo bodyBean);

    void setHomeInfo(MakeHomeInfo makeHomeInfo);


    void setPlanInfo(TodayPlanListInfo.BodyBean dayinfo, int flag, String... position);

    void onModifyInfo(TodayPlanListInfo.BodyBean bodyinfo, int position);

}
