/*
 * A paged habit list response. It extends BaseInfo and adds body, a list of BodyBean pages, each
 * carrying paging counters and that page's ObjsBean items.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class HealthHabitListInfo extends BaseInfo {


    /**
     * body : {"objs":[{"dhId":"1","img":"图片","name":"名称","joinStatus":1,"isSelect":1,"color":"颜色","joinNum":0,"zy":"专业","type":1}],"currentPage":1,"allRow":0,"totalPage":1,"pageSize":5}
     */

    public List<BodyBean> body;

    /**
     * One page: currentPage, pageSize, totalPage and allRow arrive as ints, and objs holds that
     * page's entries.
     */
    public static class BodyBean {
        /**
         * objs : [{"dhId":"1","img":"图片","name":"名称","joinStatus":1,"isSelect":1,"color":"颜色","joinNum":0,"zy":"专业","type":1}]
         * currentPage : 1
         * allRow : 0
         * totalPage : 1
         * pageSize : 5
         */

        public int currentPage;
        public int allRow;
        public int totalPage;
        public int pageSize;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * dhId : 1
         * img : 图片
         * name : 名称
         * joinStatus : 1
         * isSelect : 1
         * color : 颜色
         * joinNum : 0
         * zy : 专业
         * type : 1
         */

        public String dhId;
        public String img;
        public String name;
        /**
         * joinStatus, isSelect and type are int flags whose values this class does not interpret.
         */
        public int joinStatus;
        public int isSelect;
        public String color;
        public int joinNum;
        public String zy;
        public int type;
    }
}
