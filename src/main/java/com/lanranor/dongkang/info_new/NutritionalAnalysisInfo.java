package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 营养解析 - 列表
 */

public class NutritionalAnalysisInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        /**
         * All three meals share the DinnerBean type.
         */
        public List<DinnerBean> dinner;//晚上
        public List<DinnerBean> breakfast;//早上
        public List<DinnerBean> lunch;//中午
    }


    public static class DinnerBean {

        public String img;
        public String name;
        public int type;// 1：等热量 2：等重量
        public String feid;
        public String weight;// 重量(克g)
        /**
         * weight and ratio are Strings; 150 g at a ratio of 0.5 gives 75, once both are parsed.
         */
        public String ratio;//计算1g热量
        public String fid;
        /**
         * Defaults to 0 when unset, which is not a listed food type.
         */
        public int fType;//1 主食 2肉 3菜品 4汤 5饮料 6蔬菜 7水果
    }
}
