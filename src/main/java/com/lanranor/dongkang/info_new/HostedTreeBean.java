/*
 * Holds the hosted tree response: a header plus BodyBean entries. Each entry carries a level,
 * energy counters, image and link strings, a CommonVoiceInfo report and a list of Energy0Bean
 * items. Nothing here implements Parcelable, and the types have no methods, only public fields.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class HostedTreeBean {


    /**
     * status : 1
     * msg : 数据
     * body : [{"level":1,"keyWords":["初级"],"energy0":[{"elid":"1","msg":"积累能量的名称","oid":"1","energy":10,"eClass":1,"type":"1"}],"allEnergy":30,"currentEnergy":10,"position":0,"maxEnergy":40,"title":"升阶勋章","levelImg":"升阶勋章图标","backImage":"背景图","iconImg":"图标","shareIcon":"分享图标","shareUrl":"分享链接","ruleUrl":"规则","todayReport":{"info":{"ANDROID_VERSION":"版本号","ANDROID_VERSION_CODE":"版本号","IOS_VERSION":"版本号","IOS_VERSION_CODE":"版本号","body":[{"ajaxInfo":{"url":"接口","value":{}},"bComment":"评语","bTitle":"标题","mid":"VOid","oid":"OID","pageFlag":"类型(1,首订，2,升阶，3报告评论)"}],"msg":"数据","status":"1"},"msg":"测评未评级","id":"123","oid":"123","value":1000,"level":1,"level1":1,"level2":1,"beak":1,"mid":"VOID","evaluationStatus":1},"msg":"测评未评级","oid":"1","elid":"1","type":"默认类目为积分获取类目","eClass":"1","starStatus":"是否可入驻一星服务","etid":""}]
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
     * Some keys in the sample JSON at this level, such as oid, elid, type and eClass, have no
     * matching field in this class.
     */
    public static class BodyBean {
        /**
         * level : 1
         * keyWords : ["初级"]
         * energy0 : [{"elid":"1","msg":"积累能量的名称","oid":"1","energy":10,"eClass":1,"type":"1"}]
         * allEnergy : 30
         * currentEnergy : 10
         * position : 0.0
         * maxEnergy : 40
         * title : 升阶勋章
         * levelImg : 升阶勋章图标
         * backImage : 背景图
         * iconImg : 图标
         * shareIcon : 分享图标
         * shareUrl : 分享链接
         * ruleUrl : 规则
         * todayReport : {"info":{"ANDROID_VERSION":"版本号","ANDROID_VERSION_CODE":"版本号","IOS_VERSION":"版本号","IOS_VERSION_CODE":"版本号","body":[{"ajaxInfo":{"url":"接口","value":{}},"bComment":"评语","bTitle":"标题","mid":"VOid","oid":"OID","pageFlag":"类型(1,首订，2,升阶，3报告评论)"}],"msg":"数据","status":"1"},"msg":"测评未评级","id":"123","oid":"123","value":1000,"level":1,"level1":1,"level2":1,"beak":1,"mid":"VOID","evaluationStatus":1}
         * msg : 测评未评级
         * oid : 1
         * elid : 1
         * type : 默认类目为积分获取类目
         * eClass : 1
         * starStatus : 是否可入驻一星服务
         * etid :
         */

        public int level;
        public int etid;
        /**
         * currentEnergy, maxEnergy and allEnergy are ints; the sample gives them as 10, 40 and 30.
         */
        public int currentEnergy;
        /**
         * position is a double, so the sample value 0 reads as 0.0.
         */
        public double position;
        public int maxEnergy;
        public String title;
        public String levelImg;
        public String backImage;
        public String iconImg;
        public String shareIcon;
        public String shareUrl;
        public String ruleUrl;
        /**
         * todayReport is typed as CommonVoiceInfo, so its shape follows that class rather than the
         * nested sample shown here.
         */
        public CommonVoiceInfo todayReport;
        public String msg;
        public int starStatus;
        public int allEnergy;

        /**
         * keyWords holds plain strings, one per label; the sample has a single entry.
         */
        public List<String> keyWords;

        public List<Energy0Bean> energy0;

    }

    /**
     * One energy item: energy and eClass are ints, while elid, oid and type stay strings even
     * where the sample shows digits.
     */
    public static class Energy0Bean {
        /**
         * elid : 1
         * msg : 积累能量的名称
         * oid : 1
         * energy : 10
         * eClass : 1
         * type : 1
         */

        public String msg;
        public String elid;
        public String oid;
        public int energy;
        public int eClass;
        public String type;
    }
}
