/*
 * Holds a list of plans, each with its type, ids, finish flag, time, names, message, attached
 * image strings and a list of items. The items use the ObjsBean type from PunchRecordingInfo, so
 * both response types share that one shape.
 */
package com.lanranor.dongkang.info;

import com.lanranor.dongkang.info_new.PunchRecordingInfo;

import java.util.ArrayList;
import java.util.List;

public class DietaryManagementPlanInfo {


    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * type : 2
         * tid : 111213
         * isFinish : 0
         * addTime : Nov 22, 2016 3:21:01 PM
         * examObjName : 活动名称活动名称活动名称活动名称活动名称活动名称活动名称活动名称
         * sid : 发送活动id
         * oid : 计划id
         * relayUid : 下达计划人uid
         * msg : 测试一下 买点吃的
         * objs : [{"uid":"","trueName":"","title":"","userImg":"","zanStatus":"","zanNum":"","commentNum":"","zy":"","price":"","purposeStatus":0}]
         */

        public int type;
        public String tid;
        /**
         * isFinish is held as an int, matching the 0 shown in the sample.
         */
        public int isFinish;
        public String addTime;
        public String examObjName;
        public String sid;
        public String oid;
        public String relayUid;
        public String msg;
        /**
         * senderName and keeperName do not appear in the sample above, and either one stays null
         * when it is not set.
         */
        public String senderName;
        public String keeperName;
        /**
         * Any change to PunchRecordingInfo.ObjsBean also changes what each item in this list can
         * hold.
         */
        public List<PunchRecordingInfo.ObjsBean> objs;
        public ArrayList<String> accessorys;//图片
    }
}
