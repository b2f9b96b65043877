/*
 * Declares the callbacks a data screen implements to receive banner, answer, plan, report, goal,
 * user, admin, check-in and comment data, to be told to open answering, or to show an error;
 * setCommentInfo accepts an argument of any type.
 */
package com.lanranor.dongkang.ui.datahealth.view;

import com.lanranor.dongkang.info.CheckInfoV2;
import com.lanranor.dongkang.info.DakaWenInfo;
import com.lanranor.dongkang.info.HomeInfo;
import com.lanranor.dongkang.info.MavinHomeInfo;

public interface DataIView {
    void setBannerInfo(DakaWenInfo info);

    void setAnswerInfo(HomeInfo.BodyBean bodyInfo);

    void toAnswer();

    void setPlanInfo(HomeInfo.BodyBean bodyinfo);

    void setReport(HomeInfo.BodyBean bodyinfo);

    void setGoalInfo(HomeInfo.BodyBean bodyinfo);

    void setUserInfo(HomeInfo.BodyBean bodyinfo);

    void setAdminInfo(MavinHomeInfo adminInfo);

    void setCheckInfo(CheckInfoV2 info, String time);

    <T> void setCommentInfo(T info);

    void error();

}
