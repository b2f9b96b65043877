/*
 * Carries an order summary in public fields and makes the whole tree Parcelable, so it can travel
 * through a Parcel. The top level writes its strings and its body list; each Body in turn writes
 * its cart list, address, prices, coupon and gift-card data, and the cart items and address write
 * their own fields. Every class pairs writeToParcel with a protected Parcel constructor that must
 * read fields in exactly the same order and with the same types. Its CREATOR is what typed-list
 * and parcelable reads use to rebuild instances.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanranor.dongkang.info_new.CheckSignInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmationInfo implements Parcelable {

    public String status;
    public String msg;
    public List<Body> body;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.msg);
        // writeTypedList stores the list length and then each Body; a null list is written as a
        // marker and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.body);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.IOS_VERSION_CODE);
    }

    public OrderConfirmationInfo() {
    }

    /**
     * Reads in the same order as writeToParcel: status, msg, body, then the four version strings.
     * A change to one side has to be mirrored on the other.
     */
    protected OrderConfirmationInfo(Parcel in) {
        this.status = in.readString();
        this.msg = in.readString();
        this.body = in.createTypedArrayList(Body.CREATOR);
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.IOS_VERSION = in.readString();
        this.IOS_VERSION_CODE = in.readString();
    }

    /**
     * Parcel readers call this to rebuild instances; newArray supplies correctly typed arrays for
     * array reads.
     */
    public static final Parcelable.Creator<OrderConfirmationInfo> CREATOR = new Parcelable.Creator<OrderConfirmationInfo>() {
        @Override
        public OrderConfirmationInfo createFromParcel(Parcel source) {
            return new OrderConfirmationInfo(source);
        }

        @Override
        public OrderConfirmationInfo[] newArray(int size) {
            return new OrderConfirmationInfo[size];
        }
    };

    public static class Body implements Parcelable {

        public Address address;
        public String couponId;
        /**
         * Money amounts are doubles while couponSize and credit_fee are longs; the parcel code
         * writes and reads each with the matching writeLong or writeDouble, readLong or
         * readDouble.
         */
        public long couponSize;
        public double coupon_amount;
        public String coupon_name;
        public int giftCardNum;
        public long credit_fee;
        public double credit_price;
        public String creditStatus;
        public double goods_price;
        public double package_weight;
        public double payPrice;
        public String secret;
        public double tax;
        public double totalPrice;
        public int vipStatus;
        public double yf;
        public List<GoodsCart> goodsCart;
        public List<String> imgList;
        /**
         * Elements are CheckSignInfo.GiftCardInfoListBean, rebuilt on read through that class's
         * CREATOR.
         */
        public ArrayList<CheckSignInfo.GiftCardInfoListBean> giftCardInfoList;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is not the declaration order: cart list first, then creditStatus,
         * address and the numbers. The constructor below follows this order, not the field order,
         * so a new field has to go into the same spot on both sides. For example, writing a long
         * where the reader expects a double misreads that value and every value after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.goodsCart);
            dest.writeString(this.creditStatus);
            dest.writeParcelable(this.address, flags);
            dest.writeLong(this.couponSize);
            dest.writeDouble(this.tax);
            dest.writeLong(this.credit_fee);
            dest.writeDouble(this.totalPrice);
            dest.writeDouble(this.credit_price);
            // writeStringList pairs with createStringArrayList on read; a null list comes back as
            // null.
            dest.writeStringList(this.imgList);
            dest.writeString(this.secret);
            dest.writeDouble(this.package_weight);
            dest.writeDouble(this.goods_price);
            dest.writeDouble(this.payPrice);
            dest.writeInt(this.vipStatus);
            dest.writeDouble(this.yf);
            dest.writeDouble(this.coupon_amount);
            dest.writeString(this.couponId);
            dest.writeString(this.coupon_name);
            dest.writeInt(this.giftCardNum);
            dest.writeTypedList(this.giftCardInfoList);
        }

        public Body() {
        }

        protected Body(Parcel in) {
            this.goodsCart = in.createTypedArrayList(GoodsCart.CREATOR);
            this.creditStatus = in.readString();
            // writeParcelable stored the class name ahead of the Address data, and this class
            // loader lets readParcelable resolve that name.
            this.address = in.readParcelable(Address.class.getClassLoader());
            this.couponSize = in.readLong();
            this.tax = in.readDouble();
            this.credit_fee = in.readLong();
            this.totalPrice = in.readDouble();
            this.credit_price = in.readDouble();
            this.imgList = in.createStringArrayList();
            this.secret = in.readString();
            this.package_weight = in.readDouble();
            this.goods_price = in.readDouble();
            this.payPrice = in.readDouble();
            this.vipStatus = in.readInt();
            this.yf = in.readDouble();
            this.coupon_amount = in.readDouble();
            this.couponId = in.readString();
            this.coupon_name = in.readString();
            this.giftCardNum = in.readInt();
            // Gift cards are read last because they are written last; createTypedArrayList needs
            // that class's CREATOR to build each element.
            this.giftCardInfoList = in.createTypedArrayList(CheckSignInfo.GiftCardInfoListBean.CREATOR);
        }


        public static final Creator<Body> CREATOR = new Creator<Body>() {
            @Override
            public Body createFromParcel(Parcel source) {
                return new Body(source);
            }

            @Override
            public Body[] newArray(int size) {
                return new Body[size];
            }
        };
    }

    /**
     * Writes state as a long first and then seven strings; its Parcel constructor reads them back
     * in that exact order.
     */
    public static class Address implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.state);
            dest.writeString(this.name);
            dest.writeString(this.area_info);
            dest.writeString(this.aid);
            dest.writeString(this.areaName);
            dest.writeString(this.zip);
            dest.writeString(this.mobile);
            dest.writeString(this.IDCard);
        }

        public Address() {
        }

        protected Address(Parcel in) {
            this.state = in.readLong();
            this.name = in.readString();
            this.area_info = in.readString();
            this.aid = in.readString();
            this.areaName = in.readString();
            this.zip = in.readString();
            this.mobile = in.readString();
            this.IDCard = in.readString();
        }

        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel source) {
                return new Address(source);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };

        /**
         * Declared after the methods but still ordinary instance fields; their position has no
         * effect on the parcel order, which writeToParcel alone sets.
         */
        public long state;
        public String name;
        public String area_info;
        public String aid;
        public String areaName;
        public String zip;
        public String mobile;
        public String IDCard;
    }

    /**
     * A cart item with a name, a double price, a long count, and buy type, image and spec strings,
     * written to the parcel in that order.
     */
    public static class GoodsCart implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.goodsName);
            dest.writeDouble(this.price);
            dest.writeLong(this.count);
            dest.writeString(this.buyType);
            dest.writeString(this.goodsImg);
            dest.writeString(this.speInfo);
        }

        public GoodsCart() {
        }

        protected GoodsCart(Parcel in) {
            this.goodsName = in.readString();
            this.price = in.readDouble();
            this.count = in.readLong();
            this.buyType = in.readString();
            this.goodsImg = in.readString();
            this.speInfo = in.readString();
        }

        public static final Creator<GoodsCart> CREATOR = new Creator<GoodsCart>() {
            @Override
            public GoodsCart createFromParcel(Parcel source) {
                return new GoodsCart(source);
            }

            @Override
            public GoodsCart[] newArray(int size) {
                return new GoodsCart[size];
            }
        };

        public String goodsName;
        /**
         * Because price is a double and count is a long, the reader must call readDouble and then
         * readLong, matching the writes.
         */
        public double price;
        public long count;
        public String buyType;
        public String goodsImg;
        public String speInfo;
    }
}
