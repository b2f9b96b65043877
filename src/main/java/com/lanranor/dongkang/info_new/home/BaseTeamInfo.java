package com.lanranor.dongkang.info_new.home;

/**
 * Shared team fields, extended by HomeTeamInfo.ObjsBean and HomeLiveInfo.TeamListBean.
 */
public class BaseTeamInfo{

    /**
     * tid : 77
     * num : 23
     * msg : 您已加入该团队
     * teamStatus : 0
     * title : 【6号预约（9:30-12:00）】骨密度/血红蛋白/血压/血糖/血脂
     * price : 678.09
     * examId : 1cp8oi
     * type : 0
     * professorInfoImage : 111
     * zy : 血糖构成 血脂构成 基础构成 检测范围 血定数理 6号预约（9:30-12:00） 6号预约（14:00-16:30）
     * endTime :
     * uuid : 2313
     */
    public String tid;
    public String img;
    public int num;
    public String msg;
    public int teamStatus;
    public String title;
    /**
     * price is text, such as "678.09", not a number.
     */
    public String price;
    public String examId;
    public int type;
    public String professorInfoImage;
    public String zy;
    public String endTime;
    public String uuid;
}
