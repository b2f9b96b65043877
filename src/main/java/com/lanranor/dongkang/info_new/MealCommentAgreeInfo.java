/*
 * Adds to BaseInfo a body list whose entries hold the ints zanNowStatus, zanNowCount and orderNo
 * and a user_imgs string list.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

/**
 * 课程评论点赞
 */

public class MealCommentAgreeInfo extends BaseInfo{

    public List<BodyBean> body;

    public static class BodyBean {

        public int zanNowStatus;
        public int zanNowCount;
        public int orderNo;
        public List<String> user_imgs;
    }
}
