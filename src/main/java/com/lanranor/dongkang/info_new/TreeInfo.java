/*
 * Maps the energy tree reply. Each body entry describes one tree: its level, energy totals,
 * progress values, share and rule links, and three lists of things to exchange for energy:
 * coupons, goods, and energy0 entries reused from HostedTreeBean. Coupon and goods entries share
 * msg, oid and eid, plus an exchangeNum count.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class TreeInfo {


  /**
   * status : 1
   * msg : 成功
   * ANDROID_VERSION : 4.0.0
   * ANDROID_VERSION_CODE : 12
   * IOS_VERSION : 3.8
   * IOS_VERSION_CODE : 11
   * body : [{"etid":"空间树id","title":"树标题","maxEnergy":3200,"shareIcon":"E561DBC1937570530EE2E990917EBAC7.jpg","level":"4","shareUrl":"very_path/index.html?fgid=21","allEnergy":0,"ruleUrl":"very_path/index.html?fgid=22","currentEnergy":9,"levelImg":"E561DBC1937570530EE2E990917EBAC7.jpg","percent":0.28125,"position":1.5,"couponList":[{"coupon":"优惠券id","couponAmount":"优惠内容","eid":"3","msg":"兑换优惠券所需能量","oid":"优惠券兑换码"}],"goodsList":[{"img":"F780BF021F298DB507A890AB6DEBC673.png","goodsName":"空间树实物","msg":"兑换实物所需能量","oid":"实物id","eid":"3","exchangeNum":125}],"msg":"树的描述","energy0":[{"img":"F780BF021F298DB507A890AB6DEBC673.png","eid":"3","msg":"兑换优惠券所需能量","oid":"优惠券id"}]}]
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
     * etid : 空间树id
     * title : 树标题
     * maxEnergy : 3200
     * shareIcon : E561DBC1937570530EE2E990917EBAC7.jpg
     * level : 4
     * shareUrl : very_path/index.html?fgid=21
     * allEnergy : 0
     * ruleUrl : very_path/index.html?fgid=22
     * currentEnergy : 9
     * levelImg : E561DBC1937570530EE2E990917EBAC7.jpg
     * percent : 0.28125
     * position : 1.5
     * couponList : [{"coupon":"优惠券id","couponAmount":"优惠内容","eid":"3","msg":"兑换优惠券所需能量","oid":"优惠券兑换码"}]
     * goodsList : [{"img":"F780BF021F298DB507A890AB6DEBC673.png","goodsName":"空间树实物","msg":"兑换实物所需能量","oid":"实物id","eid":"3","exchangeNum":125}]
     * msg : 树的描述
     * energy0 : [{"img":"F780BF021F298DB507A890AB6DEBC673.png","eid":"3","msg":"兑换优惠券所需能量","oid":"优惠券id"}]
     */

    public String etid;
    public String title;
    public int maxEnergy;
    public String shareIcon;
    /**
     * Level is text (4 in the sample) while the energy values are int, so parse it before
     * comparing levels numerically.
     */
    public String level;
    public String shareUrl;
    public int allEnergy;
    public String ruleUrl;
    public int currentEnergy;
    public String levelImg;
    /**
     * In the sample, percent equals currentEnergy / maxEnergy × 100: 9 / 3200 × 100 = 0.28125. It
     * is already a percentage, not a 0-to-1 fraction, so divide by 100 before feeding a progress
     * bar that expects a fraction.
     */
    public double percent;
    public float position;
    public String msg;
    public List<CouponListBean> couponList;
    public List<GoodsListBean> goodsList;
    public List<HostedTreeBean.Energy0Bean> energy0;

  }

  public static class CouponListBean {
    /**
     * coupon : 优惠券id
     * couponAmount : 优惠内容
     * eid : 3
     * msg : 兑换优惠券所需能量
     * oid : 优惠券兑换码
     */

    public String coupon;
    public String couponAmount;
    public String eid;
    public String msg;
    public String oid;
    /**
     * Not in the sample coupon entry, so a missing key leaves 0. Goods entries carry it, 125 in
     * the sample.
     */
    public long exchangeNum;
  }

  public static class GoodsListBean {
    /**
     * img : F780BF021F298DB507A890AB6DEBC673.png
     * goodsName : 空间树实物
     * msg : 兑换实物所需能量
     * oid : 实物id
     * eid : 3
     * exchangeNum : 125
     */

    public String img;
    public String goodsName;
    public String msg;
    public String oid;
    public String eid;
    public long exchangeNum;
  }
}
