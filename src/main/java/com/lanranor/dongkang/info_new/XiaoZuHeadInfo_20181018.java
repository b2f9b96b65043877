package com.lanranor.dongkang.info_new;

import java.util.List;

public class XiaoZuHeadInfo_20181018 {

  /**
   * status : 1
   * msg : 成功
   * ANDROID_VERSION : 4.0.0
   * ANDROID_VERSION_CODE : 12
   * IOS_VERSION : 3.8
   * IOS_VERSION_CODE : 11
   * body : {"list":[{"type":"pid","zy":"新的标题","shareImg":"红包图片","url":"/very_path/index.html","path":"/very_path/index.html","shareId":"fgid=33","joinStatus":"0.未加入,1.加入","keeperName":"课程负责人姓名","keeperImg":"课程负责人头像","joinNum":"参加人数","addTime":"发表时间"}],"name":"社区名字","intro":"社区简介","images":"社区广告头图","zy":"专业","shareImg":"社区分享图标","shareUrl":"/very_path/index.html","adminList":[{"adminImg":"小管家；1管家","adminName":"管家姓名;","adminRemark":"1.管家；2.顾问","adminTitle":"1.二管家","type":"关注人数"}],"adminName":"管家职位","adminTitle":"1:21:0","advertisement":"广告图",7:"社区帖子数量",:0,"adminType":"1.小课堂控制广告隐藏","collectionStatus":"1.没有收藏,2.已收藏","lsid":"9C96BC617080E5E1E1741B7B633109E6.jpg"}
   * ANDROID_VERSION :
   * ANDROID_VERSION_CODE :
   * IOS_VERSION :
   * IOS_VERSION_CODE :
   */

  public String status;
  public String msg;
  public String ANDROID_VERSION;
  public String ANDROID_VERSION_CODE;
  public String IOS_VERSION;
  public String IOS_VERSION_CODE;
  public List<BodyBean> body;

  /**
   * Community header. Per the notes: free 1 means free, join 1 means subscribed, lsTypeV2 is 0 for
   * ordinary and 1 for poster, adminType 1 hides the ad, and collectionStatus is 1 for not
   * collected and 2 for collected.
   */
  public static class BodyBean {
    /**
     * list : [{"type":"pid","zy":"新的标题","shareImg":"红包图片","url":"/very_path/index.html","path":"/very_path/index.html","shareId":"fgid=33","joinStatus":"0.未加入,1.加入","keeperName":"课程负责人姓名","keeperImg":"课程负责人头像","joinNum":"参加人数","addTime":"发表时间"}]
     * name : 社区名字
     * intro : 社区简介
     * images : 社区广告头图
     * zy : 专业
     * shareImg : 社区分享图标
     * shareUrl : /very_path/index.html
     * adminList : [{"adminImg":"小管家；1管家","adminName":"管家姓名;","adminRemark":"1.管家；2.顾问","adminTitle":"1.二管家","type":"关注人数"}]
     * adminName : 管家职位
     * adminTitle : 1:21:0
     * advertisement : 广告图
     * 7 : 社区帖子数量
     * 0 :
     * adminType : 1.小课堂控制广告隐藏
     * collectionStatus : 1.没有收藏,2.已收藏
     * lsid : 9C96BC617080E5E1E1741B7B633109E6.jpg
     * videoCourseTopicImg : 部落所属专题封面
     * videoCourseTopicName 部落所属专题名字
     * free 是否免费  1  免费
     * join 是否订阅  1  订阅
     * lsTypeV2 部落类型 	0 普通部落 ; 1 海报部落
     *
     * price 课程价格
     * goodsName 产品名称
     * goodsImg 产品图片
     */

    public String shareId;
    public String name;
    public String advertisement;
    public String adminName;
    public String adminTitle;
    public String lsid;
    public String url;
    public String path;
    public String scid;
    public String shareImg;
    public String zy;
    public String videoCourseTopicImg;
    public String videoCourseTopicName;
    public int adminType;
    public int free;
    public int join;
    public int lsTypeV2;
    /**
     * The price stays text.
     */
    public String price;
    public String goodsName;
    public String goodsImg;



    public List<ListBean> list;
    /**
     * Reuses TeamFragmentInfo.AdminListBean, so changes to that class affect this list.
     */
    public List<TeamFragmentInfo.AdminListBean> adminList;
    /**
     * collectionStatus : 1.没有收藏,2.已收藏
     */


    public int collectionStatus;
  }

  /**
   * Also the element type of XiaozuPalyListInfo's objs, so changes here affect both lists.
   */
  public static class ListBean {
    /**
     * type : pid
     * zy : 新的标题
     * joinStatus : 0.未加入,1.加入
     * keeperName : 课程负责人姓名
     * keeperImg : 课程负责人头像
     * joinNum : 参加人数
     * addTime : 发表时间
     */

    public int type;
    public String zy;
    /**
     * Text code: "0" not joined, "1" joined.
     */
    public String joinStatus;
    public String keeperName;
    public String keeperImg;
    public int joinNum;
    public int sendType;
    public String addTime;
    public String title;
    public String pdfUrl;
    public String pid;
    public String eid;
    /**
     * Null when the key is missing.
     */
    public List<String> imgs;


  }
}
