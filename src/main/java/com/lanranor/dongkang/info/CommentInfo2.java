/*
 * Serializable holder for a comment-detail response: a list of CommentBody records, each with
 * author data, counters, media URLs, a niceComment list of NiceComment replies and goods lists.
 * All nested classes are non-static inner classes, so each instance is tied to a CommentInfo2.
 * When serialized, such an instance carries that enclosing object with it.
 */
package com.lanranor.dongkang.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 此类功能:
 * 最新版本视频详情里头的点评信息
 */

public class CommentInfo2 implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from each class's shape. Adding,
     * removing or retyping a field changes it, and bytes written before the change then fail to
     * read back with InvalidClassException.
     */
    public String status;
    public String msg;
    public ArrayList<CommentBody> body;

    /**
     * Outside the outer class an instance is created only as outerInstance.new CommentBody();
     * every nested class here follows the same rule.
     */
    public class CommentBody implements Serializable{
        public long userId;
        public String type1;
        public String type2;
        public String type3;
        public String artcleId;
        public String img;
        public String title;
        public String context;
        public String user_img;
        public String userName;
        public String userTrueName;
        public long readNum;
        public long zanNum;
        public String time;
        public long hfNum;
        public ArrayList<NiceComment> niceComment;
        public int scNum;
        public int zanStatus;
        public int dsnum;
        public int dashang;
        public String thumUrl;
        public String thumUrl2;
        public String videoUrl;
        public String videoUrl2;
        public String videoUrl2Time;
        public String meteDatas;
        public String remark;
        public String userTitle;
        public String mName;
        public int follow;
        public int collection;
        public String zy;
        /**
         * Serializing a CommentBody succeeds only if every element in niceComment, goods and
         * showlist is itself Serializable; otherwise ObjectOutputStream throws
         * NotSerializableException.
         */
        public List<SubjectDetailInfo4.Goods> goods;
        public List<SubjectDetailInfo4.Goods> showlist;
        public int shareCount;
        public String atId;
        public int favouriteNum;//喜欢数量
        public int favouriteState;//喜欢状态
        public String publishTime;//发布时间
        public String shareUrl;//分享链接

    }

    public class NiceComment implements Serializable{
        public int cid;
        public String content;
        public String time;
        public int type;
        public int zanNum;
        public int zanStatus;
        public SendUser sendUser;
        public ReplyUser replyUser;
        public ArrayList<PicDesc> picDesc;
    }

    public class SendUser implements Serializable{
        public long uid;
        public String userName;
        public String userImg;
    }

    public class ReplyUser implements Serializable{
        public long uid;
        public String userName;
        public String userImg;
    }

    public class PicDesc implements Serializable{
        public String comtent;
        public String accessory;
    }

    public class GoodsInfo implements Serializable{
        public double goodsCurrentPrice;
        public int goodsId;
        public String goodsMainPhoto;
        public String goodsName;
        public double goodsPrice;
        public int goodsSalenum;
        public double goodsWeight;
        public String goodsAddTime;
    }
}
