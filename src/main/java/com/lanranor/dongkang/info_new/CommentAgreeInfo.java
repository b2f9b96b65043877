/*
 * Adds to BaseInfo a body list of zan results: zanNowCount is a string here, alongside an int
 * status, orderNo and user image strings.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class CommentAgreeInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {

        public String zanNowCount;
        public int zanNowStatus;
        public int orderNo;
        public List<String> user_imgs;
    }
}
