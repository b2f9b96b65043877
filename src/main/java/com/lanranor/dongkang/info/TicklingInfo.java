/*
 * Response holder for a like submission: status, message and a list of body entries.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

/**
 * 活动点赞
 */
public class TicklingInfo {
    /**
     * status : 0
     * msg : 点赞是否提交成功返回提示信息
     * body : [{"sucess":""}]
     */

    public String status;
    public String msg;
    public ArrayList<ticklingBody> body;

    /**
     * Non-static inner class, so each instance is tied to an enclosing TicklingInfo.
     */
    public class ticklingBody {
        /**
         * sucess
         */
        public String sucess;
    }

}
