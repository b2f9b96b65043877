/*
 * Holds a page of items: status, msg and version fields at the top, then body entries with allRow,
 * currentPage, totalPage and pageSize and the items in objs. Each ObjsBean has a gid, a float
 * guideNum and the Strings editor, autor, keyword and title.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class Group5Info {

    /**
     * status : 200
     * msg : success
     * body : [{"allRow":19,"currentPage":1,"totalPage":1,"objs":[{"gid":"thjfgm","guideNum":1.56,"editor":"最佳六大坑  不运动悔终身。","autor":"","keyword":"减肥","title":"减肥7大坑，宁踩不要踩！"},{"gid":"6hdzyx","guideNum":1.56,"editor":"深海有一种安宁","autor":"","keyword":"游览","title":"游览互助互助"}],"pageSize":20}]
     * IOS_VERSION : 1.0
     * IOS_VERSION_CODE : 1
     * ANDROID_VERSION : 1.0
     * ANDROID_VERSION_CODE : 1
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * In the sample, allRow is 19 and pageSize is 20, so all 19 rows fit on one page and totalPage
     * is 1.
     */
    public static class BodyBean {
        /**
         * allRow : 19
         * currentPage : 1
         * totalPage : 1
         * objs : [{"gid":"thjfgm","guideNum":1.56,"editor":"最佳六大坑  不运动悔终身。","autor":"","keyword":"减肥","title":"减肥7大坑，宁踩不要踩！"},{"gid":"6hdzyx","guideNum":1.56,"editor":"深海有一种安宁","autor":"","keyword":"游览","title":"游览互助互助"}]
         * pageSize : 20
         */

        public int allRow;
        public int currentPage;
        public int totalPage;
        public int pageSize;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * gid : thjfgm
         * guideNum : 1.56
         * editor : 最佳六大坑  不运动悔终身。
         * autor :
         * keyword : 减肥
         * title : 减肥7大坑，宁踩不要踩！
         */

        public String gid;
        /**
         * A float, so 1.56 is stored only approximately; widened to double it reads as about
         * 1.5599999.
         */
        public float guideNum;
        public String editor;
        public String autor;
        public String keyword;
        public String title;
    }
}
