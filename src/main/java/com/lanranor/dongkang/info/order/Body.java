/*
 * Parcelable order summary, so an order's time, goods lists, ids, specs and total price can be
 * passed between Android components. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order: addTime, goodImg, goodName, goodsIds, ofid, orderId, specInfo,
 * totalPrice. Each list, the Integer ofid and the price are preceded by a one-byte flag, 0x01 when
 * a value follows and 0x00 when none does.
 */
package com.lanranor.dongkang.info.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Body implements Parcelable {
    private String addTime;//订单生成时间
    private List<String> goodImg = new ArrayList<>();//商品图片集合,0
    /**
     * Creator the Parcel API calls to rebuild a Body; newArray only allocates an array of nulls of
     * the given size.
     */
    public static final Parcelable.Creator<Body> CREATOR = new Parcelable.Creator<Body>() {
        public Body createFromParcel(Parcel source) {
            return new Body(source);
        }

        public Body[] newArray(int size) {
            return new Body[size];
        }
    };
    private List<String> goodName = new ArrayList<>();//商品名称集合,1
    private List<Integer> goodsIds = new ArrayList<>();//商品ID集合,2
    private Integer ofid;//订单方案ID,3
    private String orderId;//订单编号,4
    private List<String> specInfo = new ArrayList<>();//商品规格集合,5
    private double totalPrice;//订单总价,6

    /**
     * 增加的属性时要修改Parcelable的方法writeToParcel和解析器中的构造方法
     */

    protected Body(Parcel in) {
        // Reads in exactly the order writeToParcel wrote, since one read out of place shifts every
        // later one. A 0x00 flag yields null, so a list written as null comes back null, not as
        // the empty default list.
        this.addTime = in.readString();
        if (in.readByte() == 0x01) {
            this.goodImg = new ArrayList<String>();
            in.readList(this.goodImg, String.class.getClassLoader());
        } else {
            this.goodImg = null;
        }
        if (in.readByte() == 0x01) {
            this.goodName = new ArrayList<String>();
            in.readList(this.goodName, String.class.getClassLoader());
        } else {
            this.goodName = null;
        }
        if (in.readByte() == 0x01) {
            this.goodsIds = new ArrayList<Integer>();
            in.readList(this.goodsIds, Integer.class.getClassLoader());
        } else {
            this.goodsIds = null;
        }
        // Same flag scheme for the Integer: 0x00 gives null, otherwise an int follows, e.g. flag
        // 0x01 then 7 gives ofid 7.
        this.ofid = in.readByte() == 0x00 ? null : in.readInt();
        this.orderId = in.readString();
        if (in.readByte() == 0x01) {
            this.specInfo = new ArrayList<String>();
            in.readList(this.specInfo, String.class.getClassLoader());
        } else {
            this.specInfo = null;
        }
        // Flag 0x00 gives 0, so any price written as zero or less is restored as 0; e.g. -5.0
        // writes only 0x00 and reads back as 0.0.
        this.totalPrice = in.readByte() == 0x00 ? 0 : in.readDouble();
    }


    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public List<String> getGoodImg() {
        return goodImg;
    }

    public void setGoodImg(List<String> goodImg) {
        this.goodImg = goodImg;
    }

    public List<String> getGoodName() {
        return goodName;
    }

    public void setGoodName(List<String> goodName) {
        this.goodName = goodName;
    }

    public List<Integer> getGoodsIds() {
        return goodsIds;
    }

    public void setGoodsIds(List<Integer> goodsIds) {
        this.goodsIds = goodsIds;
    }

    public Integer getOfid() {
        return ofid;
    }

    public void setOfid(Integer ofid) {
        this.ofid = ofid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<String> getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(List<String> specInfo) {
        this.specInfo = specInfo;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Takes a boxed Double and unboxes it into the primitive field.
     */
    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addTime);
        // A flag byte precedes each list so the reader knows whether writeList data follows; e.g.
        // a null goodImg writes just 0x00 and nothing else.
        if (this.goodImg == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.goodImg);
        }
        if (this.goodName == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.goodName);
        }
        if (this.goodsIds == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.goodsIds);
        }
        if (this.ofid == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.ofid);
        }
        dest.writeString(this.orderId);
        if (this.specInfo == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(this.specInfo);
        }
        // Only a positive price is written; zero or below writes only the 0x00 flag, which the
        // reader turns into 0.
        if (this.totalPrice <= 0) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(this.totalPrice);
        }
    }
}
