package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * Wrapper for measurements grouped by kind, each kind carrying its own list of readings.
 */
public class HostedDataBeanV5 {

    /**
     * status : 1
     * msg : 数据
     * IOS_VERSION : 版本号
     * IOS_VERSION_CODE : 版本号
     * ANDROID_VERSION : 版本号
     * ANDROID_VERSION_CODE : 版本号
     * body : [{"name":"检测数据名字","lastBuNum":"上一次步数","timeInfo":"一分钟前","value":[{"addDate":"时间日期","highPressure":"高压","lDateStatus":"前端自定义","lowVoltage":"低压","foodStatus":"白天内未进餐","buNum":"步数","dateStatus":"前端自定义","Tizhong":"体重","result":"结果","uid":"用户id","unit":"血压单位"}]}]
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * One entry per measurement kind. lastBuNum sits on the entry, while each reading carries its
     * own buNum.
     */
    public static class BodyBean {
        /**
         * name : 检测数据名字
         * lastBuNum : 上一次步数
         * timeInfo : 一分钟前
         * value : [{"addDate":"时间日期","highPressure":"高压","lDateStatus":"前端自定义","lowVoltage":"低压","foodStatus":"白天内未进餐","buNum":"步数","dateStatus":"前端自定义","Tizhong":"体重","result":"结果","uid":"用户id","unit":"血压单位"}]
         */

        public String name;
        public String lastBuNum;
        /**
         * timeInfo is ready-made relative text ("一分钟前"), not a time to parse or compute with.
         */
        public String timeInfo;
        public List<ValueBean> value;
    }

    /**
     * One reading. All values, including uid and the pressure pair, are Strings, and the unit is
     * held per reading, not per kind.
     */
    public static class ValueBean {
        /**
         * addDate : 时间日期
         * highPressure : 高压
         * lDateStatus : 前端自定义
         * lowVoltage : 低压
         * foodStatus : 白天内未进餐
         * buNum : 步数
         * dateStatus : 前端自定义
         * Tizhong : 体重
         * result : 结果
         * uid : 用户id
         * unit : 血压单位
         */

        public String addDate;
        public String highPressure;
        public String lDateStatus;
        public String lowVoltage;
        public String foodStatus;
        public String buNum;
        public String dateStatus;
        public String Tizhong;
        public String result;
        public String uid;
        public String unit;
    }
}
