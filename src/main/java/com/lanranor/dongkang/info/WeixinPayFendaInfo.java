/*
 * Response carrying payment parameters. Each body entry holds nStr, sgStr, prepay_id, timeStamp
 * and fdId.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * 微信支付
 */

public class WeixinPayFendaInfo {

    /**
     * status : 0
     * msg :
     * body : [{"nStr":"","sgStr":"","prepay_id":"","timeStamp":"","fdId":""}]
     */

    public String status;
    public String msg;
    public List<BodyEntity> body;

    /**
     * All five values are strings, including timeStamp and fdId, so they pass on unchanged.
     */
    public static class BodyEntity {
        /**
         * nStr :
         * sgStr :
         * prepay_id :
         * timeStamp :
         * fdId :
         */

        public String nStr;
        public String sgStr;
        public String prepay_id;
        public String timeStamp;
        public String fdId;
    }
}
