package com.lanranor.dongkang.info_new;

import java.util.List;

//{
//        "status": "1",
//        "msg": "成功",
//        "ANDROID_VERSION": "",
//        "ANDROID_VERSION_CODE": "",
//        "IOS_VERSION": "",
//        "IOS_VERSION_CODE": "",
//        "body": [
//        {
//        "partner_id": 0,//协商者ID
//        "signStatus": Consts, //0 ：已解除；1：协商成功，生效中；2：协商中（已发起court）；3：待协商（已邀请）
//        "assessStatus": 0,
//        "vipStatus":"查看权益"／"开通会员"／"开通权益包"/"vip暂时不可用",       // 可以根据 1 app版本号。2 其他端vip开通状态描述
//        "signStatusMsg": "家庭签约状态"
//        }
//        ]
//        }

public class WxDisposeFamilyInfo {

    /**
     * status : 1
     * msg : 成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"partner_id":0,"signStatus":"Consts","assessStatus":0,"vipStatus":"查看权益／开通会员／ 开通权益包/ vip 暂时不可用","signStatusMsg":"家庭签约状态"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * partner_id is a long and 0 in the sample.
     */
    public static class BodyBean {
        /**
         * partner_id : 0
         * signStatus : Consts
         * assessStatus : 0
         * vipStatus : 查看权益／开通会员／ 开通权益包/ vip 暂时不可用
         * signStatusMsg : 家庭签约状态
         */

        public long partner_id;
        /**
         * Codes from the note above: 0 dissolved, 1 signed and in effect, 2 under negotiation, 3
         * invited and awaiting negotiation.
         */
        public int signStatus;
        public int assessStatus;
        /**
         * One of the display texts listed in the note above, which says it depends on the app
         * version and the VIP state.
         */
        public String vipStatus;
        public String signStatusMsg;
    }
}
