package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * Wrapper for the main hosted screen. Many sample keys have no field here.
 */
public class HostedXinBean {

    /**
     * status : 1
     * msg : 消息
     * body : [{"mid":"VO_ID","trueName":"姓名","userImg":"用户图片","tid":"团队id","serviceTime":"服务时间","teamName":"所属团队","mavinImgs":["大咖头像","大咖头像"],"bestUser":{"bestId":"最佳顾问id","trueName":"最佳顾问名字","userImg":"最佳顾问头像"},"signFor":"用户推荐码","type":"服务类型","assessStatus":0,"score":"评估分数","reportMsg":"报告内容","orderNum":0,"orderStatus":0,"scheduleNum":0,"schedules":[{"msg":"推送给VO的消息","sid":"营养客关注的任务单的oid","readStatus":1,"type":1,"mark":"标记","execTime":"执行时间","addTime":"通知消息时间","content":"要做的事","info":"创建任务的消息"}],"email":"信箱","assessNum":1,"alertStatus":1,"unReadNum":1,"purpose":"服务目的描述","vipStatus":1,"bgStatus":1,"vipTitle":"专属顾问名称，人气值前10获得","habit":"健康习惯，前端写死","mavinTitle":"专属营善顾问服务名称","mavin":"专属顾问身份，人气排名10返回T，其他F","vipImg":"专属顾问头像","centerTitle":"项目代理，顾问名称中心","qa":"项目咨询，顾问名称中心","face":"面对面服务，顾问名称中心成员","exp":"VO体验，顾问名称中心","sFirstMsg":"营养顾问亮明身份","habitFirstMsg":"处方原来做了什么，原定指标升或降","emailFirstMsg":"快递单号","dataFirstMsg":"化验单，检查报告","sysMsg":"系统消息","scrollInfo":"营养师解读消息内容","dietitianComment":"营长长提示该饮食方案存在风险，需采取补助处理","familyCount":"1","fyStatus":"1","foodStatus":"1","showMeteDataAlert":"1"}]
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * Only the declared fields are kept. Sample keys such as trueName, userImg, signFor, email,
     * vipTitle and scrollInfo have no field in this class, so they are not held here.
     */
    public static class BodyBean {
        /**
         * mid : VO_ID
         * trueName : 姓名
         * userImg : 用户图片
         * tid : 团队id
         * serviceTime : 服务时间
         * teamName : 所属团队
         * mavinImgs : ["大咖头像","大咖头像"]
         * bestUser : {"bestId":"最佳顾问id","trueName":"最佳顾问名字","userImg":"最佳顾问头像"}
         * signFor : 用户推荐码
         * type : 服务类型
         * assessStatus : 0
         * score : 评估分数
         * reportMsg : 报告内容
         * orderNum : 0
         * orderStatus : 0
         * scheduleNum : 0
         * schedules : [{"msg":"推送给VO的消息","sid":"营养客关注的任务单的oid","readStatus":1,"type":1,"mark":"标记","execTime":"执行时间","addTime":"通知消息时间","content":"要做的事","info":"创建任务的消息"}]
         * email : 信箱
         * assessNum : 1
         * alertStatus : 1
         * unReadNum : 1
         * purpose : 服务目的描述
         * vipStatus : 1
         * bgStatus : 1
         * vipTitle : 专属顾问名称，人气值前10获得
         * habit : 健康习惯，前端写死
         * mavinTitle : 专属营善顾问服务名称
         * mavin : 专属顾问身份，人气排名10返回T，其他F
         * vipImg : 专属顾问头像
         * centerTitle : 项目代理，顾问名称中心
         * qa : 项目咨询，顾问名称中心
         * face : 面对面服务，顾问名称中心成员
         * exp : VO体验，顾问名称中心
         * sFirstMsg : 营养顾问亮明身份
         * habitFirstMsg : 处方原来做了什么，原定指标升或降
         * emailFirstMsg : 快递单号
         * dataFirstMsg : 化验单，检查报告
         * sysMsg : 系统消息
         * scrollInfo : 营养师解读消息内容
         * dietitianComment : 营长长提示该饮食方案存在风险，需采取补助处理
         * familyCount : 1
         * fyStatus : 1
         * foodStatus : 1
         * showMeteDataAlert : 1
         */

        public String mid;
        public String tid;
        public String serviceTime;
        public String teamName;
        public BestUserBean bestUser;
        public String type;
        public int assessStatus;
        public String score;
        public String reportMsg;
        public int orderNum;
        public int scheduleNum;
        /**
         * assessNum is a long, unlike the other counters here, which are ints.
         */
        public long assessNum;
        public int alertStatus;
        public int unReadNum;
        public String purpose;
        public int vipStatus;
        public int bgStatus;
        public List<String> mavinImgs;

        /**
         * teamList has no key in the sample body. Each element carries its own team fields,
         * separate from the top-level tid and teamName.
         */
        public List<TeamListBean> teamList;

        public String habitFirstMsg;
        public String emailFirstMsg;
        public String dataFirstMsg;
        public String sysMsg;
        public String dietitianComment;
        /**
         * familyCount, fyStatus and foodStatus are ints; the sample writes them as "1".
         */
        public int familyCount;
        public int fyStatus;
        public int foodStatus;
        /**
         * signStatus and showMeteDataAlert are int flags, and signStatus has no sample key.
         */
        public int signStatus;
        public int showMeteDataAlert;

        public List<SchedulesBean> schedules;
    }

    public static class BestUserBean {
        /**
         * bestId : 最佳顾问id
         * trueName : 最佳顾问名字
         * userImg : 最佳顾问头像
         */

        public String bestId;
        public String trueName;
        public String userImg;
    }

    /**
     * Holds bestId as a flat field and also the nested bestUser, so the same id can appear twice.
     */
    public static class TeamListBean {
        /**
         * trueName : 姓名
         * userImg : 用户图片
         * tid : 团队id
         * serviceTime : 服务时间
         * teamName : 所属团队
         * mavinImgs : ["大咖头像","大咖头像"]
         * bestUser : {"bestId":"最佳顾问id","trueName":"最佳顾问名字","userImg":"最佳顾问头像"}
         * signFor : 用户推荐码
         * mid : v0_id
         */

        public String trueName;
        public String userImg;
        public String tid;
        public String serviceTime;
        public String teamName;
        public String bestId;
        public String signFor;
        public String mid;
        public BestUserBean bestUser;
        public List<String> mavinImgs;
    }

    /**
     * Keeps info and isFinish. The sample's execTime has no field here.
     */
    public static class SchedulesBean {
        /**
         * msg : 推送给VO的消息
         * sid : 营养客关注的任务单的oid
         * readStatus : 1
         * type : 1
         * mark : 标记
         * addTime : 通知消息时间
         * content : 要做的事
         * info : 创建任务的消息
         */

        public String msg;
        public String sid;
        public int readStatus;
        public int type;
        public String mark;
        public String addTime;
        public String content;
        public String info;
        public int isFinish;
    }
}
