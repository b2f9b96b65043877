/*
 * Carries a response whose body entries describe an order, its team, its step1 and step2 text
 * lists and the gift cards attached, and makes the whole tree parcelable so it can be handed
 * between Android components. Three levels parcel themselves: the outer class writes header
 * strings and then the body list, BodyBean writes its strings and ints, then two string lists and
 * the card list, and GiftCardInfoListBean writes its amounts and strings. At every level the
 * Parcel constructor must read exactly the sequence writeToParcel wrote, since a Parcel keeps no
 * field names.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CheckSignInfo  implements Parcelable {

 public String IOS_VERSION_CODE;
 public String IOS_VERSION;
 public String status;
 public String ANDROID_VERSION_CODE;
 public String ANDROID_VERSION;
 public String msg;
 public List<BodyBean> body;

 /**
  * One parcelled gift card; its money fields are doubles, while payPrice and price in BodyBean are
  * strings.
  */
 public static class GiftCardInfoListBean implements Parcelable{

  public String cardNumber;//礼品卡编号
  public String gcid;//礼品卡id
  public double amount;//礼品卡抵扣金额：抵扣就需要礼品卡原金额-噶打折，不打折就是原金额
  public String faceImg;
  public String giftCardNumber;
  public String rate_info;
  public double payPrice;//扣除礼品卡后需支付的金额
  public double discountPrice;
  public double rate_price;//整单当前礼品卡抵扣result[i]
  public double discount;//礼品卡折扣
  public double cardPrice;
  public String giftCardName;


  @Override
  public int describeContents() {
   return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
   // The written order mixes doubles and strings (amount, faceImg, payPrice, cardPrice and so on);
   // the constructor reads the identical sequence, and swapping a double with a string on one side
   // would misread everything after it.
   dest.writeDouble(this.amount);
   dest.writeString(this.faceImg);
   dest.writeDouble(this.payPrice);
   dest.writeDouble(this.cardPrice);
   dest.writeDouble(this.discountPrice);
   dest.writeDouble(this.rate_price);
   dest.writeString(this.giftCardName);
   dest.writeString(this.gcid);
   dest.writeDouble(this.discount);
   dest.writeString(this.cardNumber);
   dest.writeString(this.giftCardNumber);
   dest.writeString(this.rate_info);
  }

  public GiftCardInfoListBean() {
  }

  protected GiftCardInfoListBean(Parcel in) {
   this.amount = in.readDouble();
   this.faceImg = in.readString();
   this.payPrice = in.readDouble();
   this.cardPrice = in.readDouble();
   this.discountPrice = in.readDouble();
   this.rate_price = in.readDouble();
   this.giftCardName = in.readString();
   this.gcid = in.readString();
   this.discount = in.readDouble();
   this.cardNumber = in.readString();
   this.giftCardNumber = in.readString();
   this.rate_info = in.readString();
  }

  public static final Creator<GiftCardInfoListBean> CREATOR = new Creator<GiftCardInfoListBean>() {
   @Override
   public GiftCardInfoListBean createFromParcel(Parcel source) {
    return new GiftCardInfoListBean(source);
   }

   @Override
   public GiftCardInfoListBean[] newArray(int size) {
    return new GiftCardInfoListBean[size];
   }
  };
 }

 /**
  * One order entry; its parcel layout puts giftCardNum and vipStatus between the strings, so the
  * int reads must stay at the same positions.
  */
 public static class BodyBean implements Parcelable{

  public String teamName;
  public String uid;
  public String signUserImg;
  public String orderName;
  public String signUserName;
  public String payPrice;
  public String price;
  public int vipStatus;
  public String fUid;
  public String Fcode_status;//0 没填写（默认）  10待审核  99 审核通过  103审核失败【试运行期间此字段不用】
  public String tid;//团队id
  public List<String> step1;//1.满2000省1000,满200省100
  public List<String> step2;//2.本团队使用贵重礼品卡两张，此订单不可使用优惠券
  public int giftCardNum;//儿子女儿卡 一张还是两张
  public ArrayList<GiftCardInfoListBean> giftCardInfoList;

  @Override
  public int describeContents() {
   return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
   dest.writeString(this.teamName);
   dest.writeString(this.uid);
   dest.writeString(this.signUserImg);
   dest.writeString(this.price);
   dest.writeString(this.payPrice);
   dest.writeString(this.signUserName);
   dest.writeString(this.orderName);
   dest.writeInt(this.giftCardNum);
   dest.writeInt(this.vipStatus);
   dest.writeString(this.Fcode_status);
   dest.writeString(this.tid);
   dest.writeString(this.fUid);
   // step2 is written before step1, and the constructor reads them in that order too. A null
   // string list is written as -1 and comes back as null from createStringArrayList.
   dest.writeStringList(this.step2);
   dest.writeStringList(this.step1);
   // writeList stores each card with its class name, so the constructor passes
   // GiftCardInfoListBean's class loader to readList; a null list comes back as an empty one.
   dest.writeList(this.giftCardInfoList);
  }

  public BodyBean() {
  }

  protected BodyBean(Parcel in) {
   this.teamName = in.readString();
   this.uid = in.readString();
   this.signUserImg = in.readString();
   this.price = in.readString();
   this.payPrice = in.readString();
   this.signUserName = in.readString();
   this.orderName = in.readString();
   this.giftCardNum = in.readInt();
   this.vipStatus = in.readInt();
   this.Fcode_status = in.readString();
   this.tid = in.readString();
   this.fUid = in.readString();
   this.step2 = in.createStringArrayList();
   this.step1 = in.createStringArrayList();
   // Created first because readList fills a list it is given rather than returning one.
   this.giftCardInfoList = new ArrayList<GiftCardInfoListBean>();
   in.readList(this.giftCardInfoList, GiftCardInfoListBean.class.getClassLoader());
  }

  public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
   @Override
   public BodyBean createFromParcel(Parcel source) {
    return new BodyBean(source);
   }

   @Override
   public BodyBean[] newArray(int size) {
    return new BodyBean[size];
   }
  };
 }

 @Override
 public int describeContents() {
  return 0;
 }

 @Override
 public void writeToParcel(Parcel dest, int flags) {
  dest.writeString(this.IOS_VERSION_CODE);
  dest.writeString(this.IOS_VERSION);
  dest.writeString(this.status);
  dest.writeString(this.ANDROID_VERSION_CODE);
  dest.writeString(this.ANDROID_VERSION);
  dest.writeString(this.msg);
  // Same class-name-tagged list scheme as inside BodyBean, read back with BodyBean's class loader.
  dest.writeList(this.body);
 }

 public CheckSignInfo() {
 }

 protected CheckSignInfo(Parcel in) {
  this.IOS_VERSION_CODE = in.readString();
  this.IOS_VERSION = in.readString();
  this.status = in.readString();
  this.ANDROID_VERSION_CODE = in.readString();
  this.ANDROID_VERSION = in.readString();
  this.msg = in.readString();
  this.body = new ArrayList<BodyBean>();
  in.readList(this.body, BodyBean.class.getClassLoader());
 }

 public static final Creator<CheckSignInfo> CREATOR = new Creator<CheckSignInfo>() {
  @Override
  public CheckSignInfo createFromParcel(Parcel source) {
   return new CheckSignInfo(source);
  }

  @Override
  public CheckSignInfo[] newArray(int size) {
   return new CheckSignInfo[size];
  }
 };
}
