/*
 * Maps a food-detail reply. Each body entry has a notes string, a data list of name, unit and
 * amount triples, and a foodData list of foods with ratio, image, id and name, all kept as
 * strings.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class SingleFoodDetailsInfo {

    /**
     * status : 1
     * msg : 获取成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"data":[{"cName":"甲石熙","cUnit":"克","cNumber":"358"}],"foodData":[{"fcRatio":"1.0000000000","fAccessoryUrl":"33BECAA21B982A9E661CA564BA9329F6.jpg","fid":"3","fName":"蔬菜"}],"notes":"食用部分以生重计。"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * data : [{"cName":"甲石熙","cUnit":"克","cNumber":"358"}]
         * foodData : [{"fcRatio":"1.0000000000","fAccessoryUrl":"33BECAA21B982A9E661CA564BA9329F6.jpg","fid":"3","fName":"蔬菜"}]
         * notes : 食用部分以生重计。
         */

        public String notes;
        public List<DataBean> data;
        public List<FoodDataBean> foodData;
    }

    public static class DataBean {
        /**
         * cName : 甲石熙
         * cUnit : 克
         * cNumber : 358
         */

        public String cName;
        public String cUnit;
        /**
         * The amount stays text (358 in the sample, with its unit in cUnit). Display can join the
         * two directly, but any arithmetic needs a parse first.
         */
        public String cNumber;
    }

    public static class FoodDataBean {
        /**
         * fcRatio : 1.0000000000
         * fAccessoryUrl : 33BECAA21B982A9E661CA564BA9329F6.jpg
         * fid : 3
         * fName : 蔬菜
         */

        public String fcRatio;
        public String fAccessoryUrl;
        public String fid;
        public String fName;
    }
}
