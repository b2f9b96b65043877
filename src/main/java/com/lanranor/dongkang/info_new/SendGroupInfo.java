package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class SendGroupInfo extends BaseInfo {


  /**
   * ANDROID_VERSION : 4.0.0
   * ANDROID_VERSION_CODE : 12
   * IOS_VERSION : 3.8
   * IOS_VERSION_CODE : 11
   * body : [{"gpulid":4,"errorStatus":"0","title":"家长派对组群标题","msg":"群生成成功","shareUrl":"very_path/index.html?gfid=20","shareIcon":"E561DBC1937570530EE2E990917EBAC7.jpg"}]
   * msg : 成功
   * status : 1
   */


  public List<BodyBean> body;


  /**
   * errorStatus "0" in the sample comes with a success text in msg. This msg belongs to the entry
   * and is separate from the top-level one.
   */
  public static class BodyBean {
    /**
     * gpulid : 4
     * errorStatus : 0
     * title : 家长派对组群标题
     * msg : 群生成成功
     * shareUrl : very_path/index.html?gfid=20
     * shareIcon : E561DBC1937570530EE2E990917EBAC7.jpg
     */

    public int gpulid;
    public String errorStatus;
    public String title;
    public String msg;




    /**
     * A relative path that carries the group id in its query, for example gfid=20.
     */
    public String shareUrl;
    public String shareIcon;

  }
}
