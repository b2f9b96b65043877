/*
 * Maps a community management reply. Each body entry carries the community's name, intro,
 * invitation code, share data, counts, admin fields, join status and an admin list. Every scalar
 * body field is a string, including counts such as membersNum, activityNum and questionNum, so
 * numeric use needs a parse.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class XiaoZuManageInfo {

    /**
     * status : 1
     * msg : 获取社区信息成功
     * ANDROID_VERSION :
     * ANDROID_VERSION_CODE :
     * IOS_VERSION :
     * IOS_VERSION_CODE :
     * body : {"shareId":"fgid=33","name":"社区名字","intro":"社区简介","invitation":"邀请码","images":"社区广告头图","zy":"专业","shareImg":"社区分享图标","shareUrl":"/very_path/index.html","adminList":[{"adminImg":"小管家；1管家","adminName":"管家姓名;","adminRemark":"1.管家；2.顾问","adminTitle":"1.二管家","type":"关注人数"}],"membersNum":"成员数量","adminName":"管家职位","adminTitle":"1:21:0","activityNum":"活动数量","advertisement":"广告图","isInvitation":"1.小课堂创建后商品不可修改;2.小课堂创建后商品可修改","url":"/very_path/index.html","adminType":"1.小课堂控制广告隐藏","path":"/very_path/index.html","status":"加入状态(1.加入;2.待审核;3.拒绝;4.未加入;5.未购买)","adminRemark":"级别:21","adminTitle":"等级:0","questionNum":"问诊提醒数量"}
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
       * shareId : fgid=33
       * name : 社区名字
       * intro : 社区简介
       * invitation : 邀请码
       * shareImg : 社区分享图标
       * adminList : [{"adminImg":"小管家；1管家","adminName":"管家姓名;","adminRemark":"1.管家；2.顾问","adminTitle":"1.二管家","type":"关注人数"}]
       * membersNum : 成员数量
       * adminName : 管家职位
       * adminTitle : 1:21:0
       * activityNum : 活动数量
       * advertisement : 广告图
       * isInvitation : 1.小课堂创建后商品不可修改;2.小课堂创建后商品可修改
       * url : /very_path/index.html
       * adminType : 1.小课堂控制广告隐藏
       * path : /very_path/index.html
       * status : 加入状态(1.加入;2.待审核;3.拒绝;4.未加入;5.未购买)
       * adminRemark : 级别:21
       * adminTitle : 等级:0
       * questionNum : 问诊提醒数量
       */

        public String lsid;
        public String shareId;
        public String name;
        public String intro;
        public String invitation;
        public String shareImg;
        public String membersNum;
        public String adminImg;
        public String adminName;
        public String adminTitle;
        public String activityNum;
        public String advertisement;
        /**
         * A string code with the two meanings listed above. A blank or absent value matches
         * neither.
         */
        public String isInvitation;
        public String url;
        public String adminType;
        public String path;
        /**
         * A string code with the five join states listed above. Compare it with equals against "1"
         * to "5", not ==.
         */
        public String status;
        public String adminRemark;
        public String questionNum;
        /**
         * sid, standard and lsid are not in the sample above, so they stay null when the reply
         * leaves them out.
         */
        public String sid;
        public String standard;

        public List<AdminListBean> adminList;
    }

    /**
     * Mirrors TeamFragmentInfo.AdminListBean field for field, type included as int, but it is a
     * separate class. A change to one does not reach the other, and the two cannot be assigned to
     * each other.
     */
    public static class AdminListBean {
        public String adminImg;
        public String adminName;
        public String adminRemark;
        public String adminTitle;
        public int type;
    }
}
