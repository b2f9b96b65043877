/*
 * Holds the relative endpoint file names that Retrofit annotations append to the base URL;
 * interface fields are implicitly static final constants, which annotation values require.
 */
package com.lanranor.dongkang.http;

/**
 * @Description: api后缀名
 */
public interface HttpUrl {
    String loginV2 = "loginV2.htm";
    String thirdPartyLogin = "thirdPartyLogin.htm";
    String homeV8 = "HomeV8.htm";
    String playTodayReport = "playTodayReport.htm";
    String disposeFriendApplyV2 = "disposeFriendApplyV2.htm";
    String getMyFaceV2 = "getMyFaceV2.htm";
    String gztHomeV2 = "gztHomeV2.htm";
    String myFamilyHealthInfo = "myFamilyHealthInfo.htm";
    String todayReportList = "todayReportList.htm";
    String loginV20 = "loginV20.htm";
    /**
     * Same file name as loginV20, used by the GET login declaration.
     */
    String loginV21 = "loginV20.htm";
    String teamList = "getTeamListV2.htm";
    String checkhardWare = "checkhardWare.htm";
    String savehardWareV2 = "savehardWareV2.htm";
    String fenDaList = "fenDaList.htm";
}
