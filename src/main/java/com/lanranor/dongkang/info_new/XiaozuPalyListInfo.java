/*
 * Maps a paged post list. Body entries carry currentPage, totalPage, pageSize and rows, and an
 * objs list. The list's entries reuse the element type of the list in XiaoZuHeadInfo_20181018. The
 * local ObjsBean declares context, title, type, joinStatus, num and image names.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class XiaozuPalyListInfo {

  /**
   * status : 1
   * msg : 成功
   * ANDROID_VERSION : 4.0.0
   * ANDROID_VERSION_CODE : 12
   * IOS_VERSION : 3.8
   * IOS_VERSION_CODE : 11
   * body : [{"objs":[{"context":"内容","title":"标题","type":"类型（0.普通帖子，1.活动帖子）","joinStatus":"参加状态","listImg":["9C96BC617080E5E1E1741B7B633109E6.jpg","9C96BC617080E5E1E1741B7B633109E6.jpg"],"num":"浏览量"}],"currentPage":1,"totalPage":1,"pageSize":10,"rows":5}]
   */

  public String status;
  public String msg;
  public String ANDROID_VERSION;
  public String ANDROID_VERSION_CODE;
  public String IOS_VERSION;
  public String IOS_VERSION_CODE;
  public List<BodyBean> body;

  public static class BodyBean {
    /**
     * objs : [{"context":"内容","title":"标题","type":"类型（0.普通帖子，1.活动帖子）","joinStatus":"参加状态","listImg":["9C96BC617080E5E1E1741B7B633109E6.jpg","9C96BC617080E5E1E1741B7B633109E6.jpg"],"num":"浏览量"}]
     * currentPage : 1
     * totalPage : 1
     * pageSize : 10
     * rows : 5
     */

    public int currentPage;
    public int totalPage;
    public int pageSize;
    public int rows;
    /**
     * The elements are XiaoZuHeadInfo_20181018.ListBean, not the ObjsBean below. The fields filled
     * are therefore those of ListBean, such as type, title, joinNum and imgs, and any change to
     * ListBean changes this list.
     */
    public List<XiaoZuHeadInfo_20181018.ListBean> objs;
  }

  public static class ObjsBean {
    /**
     * context : 内容
     * title : 标题
     * type : 类型（0.普通帖子，1.活动帖子）
     * joinStatus : 参加状态
     * listImg : ["9C96BC617080E5E1E1741B7B633109E6.jpg","9C96BC617080E5E1E1741B7B633109E6.jpg"]
     * num : 浏览量
     */

    public String context;
    public String title;
    public int type;
    public String joinStatus;
    public int num;
    public List<String> listImg;

  }
}
