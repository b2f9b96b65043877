/*
 * Same shape as the body of CommentAgreeInfo except that zanNowCount is an int, so the two types
 * are not interchangeable.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class CommentCommentAgreeInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {

        public int zanNowCount;
        public int zanNowStatus;
        public int orderNo;
        public List<String> user_imgs;
    }
}
