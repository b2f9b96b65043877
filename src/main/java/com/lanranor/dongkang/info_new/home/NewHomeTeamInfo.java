/*
 * Response model for the home team screen: one body entry carries metric ids, service ids,
 * counters, case videos with engagement counts, string fields p_0 to p_5, a company registration
 * URL, a message flag and today's report items typed as PathInfo.PathCommonVoiceInfo.
 */
package com.lanranor.dongkang.info_new.home;

import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.info_new.PathInfo;

import java.util.List;

public class NewHomeTeamInfo extends BaseInfo {

    public List<BodyBean> body;
    public static class BodyBean {
        public List<MetesBean> metes;
        public String familyServiceId;
        public String vipServiceId;
        public int scheduleNum;
        public List<CaseVideoBean> caseVideo;
        public int unReadNum;
        public String p_0;
        public String p_1;
        public String p_2;
        public String p_3;
        public String p_4;
        public String p_5;
        public String CompanyRegUrl;
        public int hasMessage;
        /**
         * Items reuse PathInfo's voice type rather than a bean declared in this file.
         */
        public List<PathInfo.PathCommonVoiceInfo> todayReport;
    }
    public static class CaseVideoBean {
        public String img;
        public String title;
        public String time;
        public int hot;
        public int zanNum;
        public int commentNum;
        public int readNum;
        public String cid;
    }
    /**
     * Separate from MeteDataInfo.MetesBean and carries no selection flags.
     */
    public static class MetesBean {
        public String mid;
        public String mName;
    }
}
