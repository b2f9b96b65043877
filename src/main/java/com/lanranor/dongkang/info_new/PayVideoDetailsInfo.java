/*
 * Holds a status envelope whose body entries each describe one content item, either image-text or
 * video, with its media URLs, nested course videos, goods, topic and share data. The nested types
 * are plain field holders with no behavior.
 */
package com.lanranor.dongkang.info_new;

import java.util.ArrayList;
import java.util.List;

public class PayVideoDetailsInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {
        public String path;      // 小程序中跳详情页路径
        public String title; //	主标题
        public String url; //	视频地址
        public String context//  正文
                ;
        public String img; //	主图
        public int typeV2; //	内容类型 1图文 2视频
        /**
         * imgs is declared as a List while imgsList below is an ArrayList; they are separate
         * fields, and nothing here keeps them in step.
         */
        public List<String> imgs; //	图片数组
        public int joinNum; //	参与人数
        public int days; //	可阅读或者播放时间
        public String hid; //	所属套餐
        public String videoImg; //	视频未完结的角标
        public String videoUrl;
        public String eid; //	eid
        public String addTime; //	内容添加时间
        public List<VideoCourseBean> videoCourse;
        public List<GoodsBean> goods;
        public String shareImg;
        public String shareId; //分享标识
        public List<String> years;
        public int sendType;//是否定时自动推播
        public String dataType;
        public String gpul;
        public ArrayList<String> imgsList;
        public int joinStatus;//是否支持参与(红点+)1 表示支持,2表示不支持

        public String pid;
        public TopicBean topic;
        public int readNum;//阅读量
        public String pdfUrl;//ppt url
    }

    public static class VideoCourseBean {

        public String lengthOfTime;
        public String image;
        public int viewingNum;//播放量
        public String name;
        public String vId;
        public String url;
        public String zy;
    }

    /**
     * Prices appear in three separate Strings, goodsCurrentPrice, goodsPrice and goods_price,
     * while goodsWeight is a double and goodsSalenum and kc are longs.
     */
    public static class GoodsBean {

        public String g_status;
        public String goodsCurrentPrice;
        public String goodsName;
        public String zy;
        public String goodsId;
        public long goodsSalenum;
        public String goodsPrice;
        public double goodsWeight;
        public String goods_price;
        public String lsid;
        public long kc;
        public String buyType;
        public String goodsMainPhoto;
    }

    /**
     * payStatus here is an int, while NinePMSubjectInfo holds the same codes in a String field.
     */
    public static class TopicBean{

        public String title;//	主题课程标题
        public String advantage;//	主题课程副标题
        public String img;//	大图
        public String zy;
        public String author_bz;//作者备注
        public double price;//价格
        public int readNum;//阅读量
        public int payStatus;//是否需要付款 0:不需要购买,1:已报名,2:需要购买
    }
}
