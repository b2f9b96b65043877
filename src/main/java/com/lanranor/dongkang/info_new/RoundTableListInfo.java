/*
 * Maps a paged list reply. The top level carries status, message and client version strings, and
 * body wraps page objects. Each page carries its paging counters and a data list of entries with
 * title, time, and read, like and comment counts. Nothing in these classes parses or checks
 * values: whatever the reader fills is kept as is, and anything it leaves unset stays null or 0.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class RoundTableListInfo {

  /**
   * status : 1
   * msg : 获取数据成功
   * body : [{"currentPage":1,"pageSize":10,"totalPage":2,"allRow":14,"data":[{"hot":0,"title":"家庭保健护理","time":"2018-03-29 16:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119921"},{"hot":0,"title":"饮食关注点","time":"2018-03-29 17:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119922"},{"hot":0,"title":"运动指导","time":"2018-03-29 17:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119923"},{"hot":0,"title":"妇幼保健","time":"2018-03-29 18:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119924"},{"hot":0,"title":"慢病管理","time":"2018-03-29 18:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119925"},{"hot":0,"title":"随堂练习一","time":"2018-03-30 16:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119926"},{"hot":0,"title":"随堂练习二","time":"2018-03-30 16:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119927"},{"hot":0,"title":"营养基础理论学习","time":"2018-03-30 17:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119928"},{"hot":0,"title":"营养与代谢","time":"2018-03-30 17:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119929"},{"hot":0,"title":"孕期营养个案管理","time":"2018-03-30 18:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119930"}]}]
   */

  public String status;
  public String msg;
  public String ANDROID_VERSION;//安卓版本号
  public String ANDROID_VERSION_CODE;//安卓标记
  public String IOS_VERSION;//ios版本号
  public String IOS_VERSION_CODE;//ios标记

  /**
   * Nothing here guarantees the list holds a page, so code reading body.get(0) has to check for
   * null or an empty list first.
   */
  public List<BodyBean> body;

  public static class BodyBean {
    /**
     * currentPage : 1
     * pageSize : 10
     * totalPage : 2
     * allRow : 14
     * data : [{"hot":0,"title":"家庭保健护理","time":"2018-03-29 16:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119921"},{"hot":0,"title":"饮食关注点","time":"2018-03-29 17:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119922"},{"hot":0,"title":"运动指导","time":"2018-03-29 17:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119923"},{"hot":0,"title":"妇幼保健","time":"2018-03-29 18:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119924"},{"hot":0,"title":"慢病管理","time":"2018-03-29 18:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119925"},{"hot":0,"title":"随堂练习一","time":"2018-03-30 16:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119926"},{"hot":0,"title":"随堂练习二","time":"2018-03-30 16:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119927"},{"hot":0,"title":"营养基础理论学习","time":"2018-03-30 17:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119928"},{"hot":0,"title":"营养与代谢","time":"2018-03-30 17:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119929"},{"hot":0,"title":"孕期营养个案管理","time":"2018-03-30 18:00","readNum":0,"zanNum":0,"zy":"","commentNum":0,"cid":"119930"}]
     */

    public int currentPage;
    public int pageSize;
    /**
     * In the sample, 14 rows at 10 per page give totalPage 2 (14 / 10 rounded up), and page 1
     * carries 10 entries. A loader can stop requesting once currentPage reaches totalPage.
     */
    public int totalPage;
    public int allRow;
    public List<DataBean> data;
  }

  public static class DataBean {
    /**
     * hot : 0
     * title : 家庭保健护理
     * time : 2018-03-29 16:00
     * readNum : 0
     * zanNum : 0
     * zy :
     * commentNum : 0
     * img :
     * cid : 119921
     */

    public int hot;
    public String title;
    /**
     * Kept as raw text in the sample format yyyy-MM-dd HH:mm. No date parsing happens here, so
     * sorting or comparing needs an explicit parse.
     */
    public String time;
    /**
     * The counters are int, so a key the reader leaves unset reads as 0, and a missing count
     * cannot be told apart from a real zero.
     */
    public int readNum;
    public int zanNum;
    public String zy;
    public int commentNum;
    public String img;
    /**
     * Numeric in the sample but typed String, so equality checks must use equals, not ==, and
     * numeric ordering needs a parse.
     */
    public String cid;
  }
}
