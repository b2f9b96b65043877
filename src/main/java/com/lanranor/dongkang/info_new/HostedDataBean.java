package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * Wrapper for a single set of hosted measurements.
 */
public class HostedDataBean {


    /**
     * status : 1
     * msg : 数据
     * body : [{"type":"类型","highPressure":"高压","lowVoltage":"低压","Tizhong":"体重","Shengao":"身高","pulse":"脉搏","randomMealBloodSugar":"随机血糖","beforeMealBloodSugar":"餐前","afterMealBloodSugar":"餐后","buNum":"步数","sleep":"睡眠时长","calories":"摄入热量","result":"前端自定义"}]
     * IOS_VERSION : 版本号
     * IOS_VERSION_CODE : 版本号
     * ANDROID_VERSION : 版本号
     * ANDROID_VERSION_CODE : 版本号
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * Every measurement is a String, including numeric ones such as pulse, buNum and calories.
     * Parse them before any arithmetic or comparison.
     */
    public static class BodyBean {
        /**
         * type : 类型
         * highPressure : 高压
         * lowVoltage : 低压
         * Tizhong : 体重
         * Shengao : 身高
         * pulse : 脉搏
         * randomMealBloodSugar : 随机血糖
         * beforeMealBloodSugar : 餐前
         * afterMealBloodSugar : 餐后
         * buNum : 步数
         * sleep : 睡眠时长
         * calories : 摄入热量
         * result : 前端自定义
         */

        public String type;
        public String highPressure;
        public String lowVoltage;
        /**
         * The capitalised names Tizhong and Shengao are kept as they stand, matching the case of
         * the sample keys.
         */
        public String Tizhong;
        public String Shengao;
        public String pulse;
        public String randomMealBloodSugar;
        public String beforeMealBloodSugar;
        public String afterMealBloodSugar;
        public String buNum;
        public String sleep;
        public String calories;
        /**
         * result is a String; the sample marks it as set by the client side.
         */
        public String result;
    }
}
