/*
 * Paged list on top of BaseInfo: each ObjsBean carries int counters, text, an imgs ArrayList and a
 * nested SendUserBean with the sender's uid, image, name, level, label and title.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 食谱联动课程评论列表
 */

public class MealCommentInfo extends BaseInfo{


    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {

        public String cid;
        public String time;
        public int commentNum;
        public int zanStatus;
        public String reMark;
        public int ctype;
        public int zanNum;
        public SendUserBean sendUser;
        public String content;
        /**
         * type is declared Object, so its runtime type depends on whatever fills it, and callers
         * must check it before casting.
         */
        public Object type;
        public ArrayList<String> imgs;
    }

    public static class SendUserBean {

        public int uid;
        public String userImg;
        public String userName;
        public String level;
        public String label;
        public String title;
    }
}
