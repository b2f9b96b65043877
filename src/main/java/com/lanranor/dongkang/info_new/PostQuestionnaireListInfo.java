/*
 * Holds a paged list of questionnaires: body wraps page counters and objs, whose entries carry an
 * id, a name and a selection flag.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class PostQuestionnaireListInfo {

    /**
     * status : 1
     * msg : 查询成功
     * body : [{"currentPage":1,"pageSize":10,"totalPage":89,"rows":888,"objs":[{"question":"第一选择题","answer":["答案"],"eid":"a1d66e0e-d665-4e70-8235-e353f41672db","name":"第一套测试题"}]}]
     */

    public String status;
    public String msg;
    public List<BodyBean> body;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;

    /**
     * Counters arrive as given and are not checked against each other; the sample's 888 rows at 10
     * per page gives 88.8, rounded up to its 89 pages.
     */
    public static class BodyBean {
        /**
         * currentPage : 1
         * pageSize : 10
         * totalPage : 89
         * rows : 888
         * objs : [{"question":"第一选择题","answer":["答案"],"eid":"a1d66e0e-d665-4e70-8235-e353f41672db","name":"第一套测试题"}]
         */

        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int rows;
        public List<ObjsBean> objs;
    }

    /**
     * Only eid and name are kept from each entry, plus isSelect, which the sample data does not
     * contain.
     */
    public static class ObjsBean {
        /**
         * question : 第一选择题
         * answer : ["答案"]
         * eid : a1d66e0e-d665-4e70-8235-e353f41672db
         * name : 第一套测试题
         */

        public String eid;
        public String name;
        /**
         * Defaults to 0; nothing in this class sets it.
         */
        public int isSelect;
    }
}
