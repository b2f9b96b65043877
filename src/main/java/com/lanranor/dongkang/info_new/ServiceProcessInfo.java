/*
 * Maps a service-progress reply on top of BaseInfo. Each body entry is one stage of an order:
 * processType tells the stage, and the entry also carries links for base info and evaluation. In
 * the sample, the evaluation fields are filled only at the last stage.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.ArrayList;
import java.util.List;

//服务列表。
public class ServiceProcessInfo extends BaseInfo {

  /**
   * status : 1
   * msg : 成功
   * ANDROID_VERSION : 4.0.0
   * ANDROID_VERSION_CODE : 12
   * IOS_VERSION : 3.8
   * IOS_VERSION_CODE : 11
   * body : [{"baseInfoUrl":"path/planServerList_01","processType":1,"evaluateUrl":"path/planServerList_02","hlid":3041,"mavinImg":"受理订单","mavinName":"9C96BC617080E5E1E1741B7B633109E6.jpg","serviceTime":"","rid":"订单id","serviceAttitude":"","evaMsg":"","rName":"康养计划","eid":"评价id","profession":"","satisfaction":""},{"baseInfoUrl":"path/planServerList_01","processType":2,"evaluateUrl":"path/planServerList_02","hlid":3041,"mavinImg":"已预约","mavinName":"9C96BC617080E5E1E1741B7B633109E6.jpg","serviceTime":"2018-02-08","rid":"订单id","serviceAttitude":"","evaMsg":"","rName":"康养计划","eid":"评价id","profession":"","satisfaction":""},{"baseInfoUrl":"path/planServerList_01","processType":3,"evaluateUrl":"path/planServerList_02","hlid":3041,"mavinImg":"服务进行中","mavinName":"9C96BC617080E5E1E1741B7B633109E6.jpg","serviceTime":"服务时间","rid":"订单id","serviceAttitude":"","evaMsg":"","rName":"康养计划","eid":"评价id","profession":"","satisfaction":""},{"baseInfoUrl":"path/planServerList_01","processType":4,"evaluateUrl":"path/planServerList_02","hlid":3041,"img":["9C96BC617080E5E1E1741B7B633109E6.jpg","1048bb9ab1493d9ac3e4b7eae0b015a6.jpg"],"mavinImg":"已评价","mavinName":"9C96BC617080E5E1E1741B7B633109E6.jpg","serviceTime":"服务时间","rid":"订单id","serviceAttitude":"服务态度","evaMsg":"评价内容","rName":"康养计划","eid":"评价id","profession":"专业程度","satisfaction":"满意度"}]
   */

  public List<BodyBean> body;

  /**
   * The sample has one entry for each processType from 1 to 4, in that order. Only entry 4 has img
   * and non-blank serviceAttitude, evaMsg, profession and satisfaction.
   */
  public static class BodyBean {
    /**
     * baseInfoUrl : path/planServerList_01
     * processType : 1
     * evaluateUrl : path/planServerList_02
     * hlid : 3041
     * mavinImg : 受理订单
     * mavinName : 9C96BC617080E5E1E1741B7B633109E6.jpg
     * serviceTime :
     * rid : 订单id
     * serviceAttitude :
     * evaMsg :
     * rName : 康养计划
     * eid : 评价id
     * profession :
     * satisfaction :
     */

    public String baseInfoUrl;
    /**
     * An int, so a missing key reads as 0. That is none of the sample stages 1 to 4 and needs its
     * own branch in any switch.
     */
    public int processType;
    public String evaluateUrl;
    public int hlid;
    public String mavinImg;
    public String mavinName;
    public String serviceTime;
    public String rid;
    public String serviceAttitude;
    public String evaMsg;
    public String rName;
    public String eid;
    public String profession;
    public String satisfaction;
    /**
     * Typed as ArrayList and absent from the earlier stages in the sample, so it is null there;
     * check before iterating.
     */
    public ArrayList<String> img;
    public int stype;
    public long groupId;
  }
}
