/*
 * Adds to BaseInfo a body list of entries holding text and image strings, a step string, an mdList
 * of strings and two key/value lists, cintain and foodMaterial.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class MealDetailInfo extends BaseInfo{


    public List<BodyBean> body;

    public static class BodyBean {

        public String title;
        public String mealImg;
        public String useTime;
        public String remark;
        public String shareUrl;
        public String dietitianName;
        public String cookName;
        public String cookImg;
        public String dietitianImg;
        public String step;
        public String cookRemark;
        public String dietitianRemark;
        public List<CintainBean> cintain;
        public List<FoodMaterialBean> foodMaterial;
        public List<String> mdList;
    }

    /**
     * CintainBean and FoodMaterialBean have the same key and value fields but are separate types,
     * so a list of one cannot be assigned to the other.
     */
    public static class CintainBean {

        public String value;
        public String key;
    }

    public static class FoodMaterialBean {

        public String value;
        public String key;
    }
}
