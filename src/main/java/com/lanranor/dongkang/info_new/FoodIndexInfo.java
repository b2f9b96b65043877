/*
 * Holds a page of nutrient rows: status, msg and version fields, then body entries with allRow,
 * currentPage, totalPage and pageSize and the rows in data. Each DataBean gives a name, an
 * abbreviation, an amount as text in number, its unit, a level label and images.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class FoodIndexInfo {

    /**
     * status : 200
     * msg : success
     * body : [{"data":[{"unit":"克","number":"13.4","level":"A级","abbreviation":"Pro","img":"","name":"蛋白质"}],"allRow":9,"currentPage":1,"totalPage":1,"pageSize":50}]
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

    public static class BodyBean {
        /**
         * data : [{"unit":"克","number":"13.4","level":"A级","abbreviation":"Pro","img":"","name":"蛋白质"}]
         * allRow : 9
         * currentPage : 1
         * totalPage : 1
         * pageSize : 50
         */

        public int allRow;
        public int currentPage;
        public int totalPage;
        public int pageSize;
        public List<DataBean> data;
    }

    /**
     * number stays a String such as "13.4", shown next to unit. imgDetail is declared here but is
     * absent from the body sample in the class comment.
     */
    public static class DataBean {
        /**
         * unit : 克
         * number : 13.4
         * level : A级
         * abbreviation : Pro
         * imgDetail : http://img4.imgtn.bdimg.com/it/u=3970113691,4159475380&fm=200&gp=0.jpg
         * img :
         * name : 蛋白质
         */

        public String unit;
        public String number;
        public String level;
        public String abbreviation;
        public String imgDetail;
        public String img;
        public String name;
    }
}
