package com.lanranor.dongkang.info_new.home;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

/**
 * Paged team response, where each body entry carries totalPage, rows, currentPage and pageSize
 * along with that page's objs.
 */
public class HomeTeamInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * totalPage : 1
         * rows : 7
         * currentPage : 1
         * pageSize : 10
         */

        public int totalPage;
        public int rows;
        public int currentPage;
        public int pageSize;
        public List<ObjsBean> objs;
    }

    /**
     * Adds no fields, and the sample shows only values of BaseTeamInfo fields.
     */
    public static class ObjsBean extends BaseTeamInfo{

        /**
         * tid : 234
         * num : 23
         * title : 【6号预约（9:30-12:00）】骨密度
         * price : 678.09
         * msg : 活动已结束
         * examId : 1cp8oi
         * teamStatus : 0
         * professorInfoImage : 111
         * type : 0
         * img : 111
         * zy : 血糖构成 血脂构成 基础构成 检测范围 血定数理 6号预约（9:30-12:00） 6号预约（14:00-16:30）
         * endTime :
         */

    }
}
