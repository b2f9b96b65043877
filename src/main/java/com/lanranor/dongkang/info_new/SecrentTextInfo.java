/*
 * Maps a reply whose body entries pair a uid with a secrentText string. At the top level only
 * status and message exist, with no version strings.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class SecrentTextInfo {


    /**
     * status : 1
     * msg : 获取聊天信息成功
     * body : [{"uid":"3059","secrentText":"<secret>"}]
     */

    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * uid : 3059
         * secrentText : <secret>
         */

        public String uid;
        public String secrentText;
    }
}
