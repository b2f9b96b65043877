package com.lanranor.dongkang.info_new;

import java.util.List;

public class XiaoZuHeadInfo_201807 {

  /**
   * status	STRING	Y	状态
   * msg	STRING	Y	信息描述
   * ANDROID_VERSION	STRING	Y	安卓版本号
   * ANDROID_VERSION_CODE	STRING	Y	安卓标记
   * IOS_VERSION	STRING	Y	ios版本号
   * IOS_VERSION_CODE	STRING	Y	ios标记
   * body	ARRAY	Y     返回信息*
   * sid	STRING	Y	圈子Id
   * name	STRING	Y	圈子名字
   * images	STRING	Y	背景地址
   * intro	STRING	Y	圈子简介
   * joinNum	Int	Y	加入人数
   * type	INT	Y	类型
   * adminName	STRING	N	桑梓名流名字
   * adminImg	STRING	N	桑梓名流头像
   * postings	ARRAY	N	该圈子帖子
   * pId	INT	Y	帖子Id
   * title	STRING	Y	帖子标题
   * context	STRING	Y	帖子内容
   * addTime	String	Y	帖子发表时间
   * readNum	INT	Y	帖子阅读数量
   */

  public String status;
  public String msg;
  public String ANDROID_VERSION;
  public String ANDROID_VERSION_CODE;
  public String IOS_VERSION;
  public String IOS_VERSION_CODE;
  public List<BodyBean> body;

  /**
   * Fields marked N in the table above (adminName, adminImg, postings) may be absent and then stay
   * null.
   */
  public static class BodyBean {
    /**
     * sid : 圈子Id
     * name : 圈子名字
     * images : 背景地址
     * intro : 圈子简介
     * joinNum : 加入人数
     * type : 类型
     * adminName : 桑梓名流名字
     * adminImg : 桑梓名流头像
     * postings : [{"pId":"帖子Id","title":"帖子标题","context":"帖子内容","addTime":"帖子发表时间","readNum":"帖子阅读数量"}]
     */

    public String sid;
    public String name;
    public String images;
    public String intro;
    public int joinNum;
    public int type;
    public String adminName;
    public String adminImg;
    /**
     * Null when no postings are sent.
     */
    public List<PostingsBean> postings;
    /**
     * Not in the table, so it is null when absent.
     */
    public String rankList;
  }

  public static class PostingsBean {
    /**
     * pId : 帖子Id
     * title : 帖子标题
     * context : 帖子内容
     * addTime : 帖子发表时间
     * readNum : 帖子阅读数量
     */

    public String pId;
    public String title;
    public String context;
    public String addTime;
    public int readNum;
    /**
     * img and typeV2 are not in the table either, so they default to null and 0.
     */
    public String img;
    public int typeV2;

  }
}
