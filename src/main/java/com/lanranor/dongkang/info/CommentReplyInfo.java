/*
 * Holds a paged reply list: each CommentReplyBody has paging counters as longs and objs entries,
 * and each Objs can nest CommentSon replies. Both carry SendUser, ReplyUser and PicDesc data. All
 * nested classes are inner and non-static, so instances belong to a CommentReplyInfo.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

/**
 * 此类功能:回复用的列表信息(NiceComment的信息被保留着 里头的指代不变)
 */

public class CommentReplyInfo {
    public String status;
    public String msg;
    public ArrayList<CommentReplyBody> body;


    public class CommentReplyBody {
        public long totalPage;
        public long pageSize;
        public ArrayList<Objs> objs;
        public long rows;
    }


    public class Objs {
        public long cid;
        public String time;
        public SendUser sendUser;
        public ReplyUser replyUser;
        public String  type;
        public String content;
        public ArrayList<PicDesc> picDesc;
        public long zanNum;
        public int zanStatus;
        public ArrayList<CommentSon> commentSon;
        /**
         * Returns a new, empty SendUser on every call rather than the sendUser field; the new
         * object is tied to the same enclosing CommentReplyInfo.
         */
        public SendUser getInstance(){
            return new SendUser();
        }
    }


    public class CommentSon {

        public long csId;
        public String content;
        public SendUser sendUser;
        public ReplyUser replyUser;
        public ArrayList<PicDesc> picDesc;
    }

    public class SendUser {

        public long uid;
        public String userName;
        public String userImg;
    }

    public class ReplyUser {

        public long uid;
        public String userName;
        public String userImg;
    }


    public class PicDesc {
        public String comtent;
        public String accessory;
    }
}
