/*
 * Adds a body list to BaseInfo; each entry pairs an int pass flag with a msg string, as in the
 * sample where pass is 0.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class CheckSignStepInfo extends BaseInfo {

    /**
     * status : 1
     * body : [{"pass":0,"msg":"请点击进入填写您的详细收货人信息"}]
     */

    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * pass : 0
         * msg : 请点击进入填写您的详细收货人信息
         */

        public int pass;
        public String msg;
    }
}
