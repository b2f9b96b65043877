/*
 * Parcelable reply holder: version strings, msg, status and a body list of BodyBean, where each
 * BodyBean may nest an AddressBean. Writing one to a Parcel cascades: six strings, then the list,
 * then each BodyBean, whose address goes through writeParcelable. Reading runs the same chain
 * through the three CREATOR objects, so each type's write order and read order must stay in step.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JoinXiaozuPayInfo implements Parcelable {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    /**
     * The empty constructor leaves body null until it is set directly.
     */
    public JoinXiaozuPayInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings go first and the list goes last, and the Parcel constructor reads them
        // in this same sequence.
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.status);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.msg);
        // writeList stores each element with its type, so readList can rebuild the BodyBean
        // objects through their CREATOR.
        dest.writeList(this.body);
    }

    protected JoinXiaozuPayInfo(Parcel in) {
        this.IOS_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        // readList appends into the list it is given, so the list has to exist first. As a result,
        // body is never null after this constructor.
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    /**
     * Android looks up this field by its exact name CREATOR when unparceling, so renaming it
     * breaks rebuilding.
     */
    public static final Creator<JoinXiaozuPayInfo> CREATOR = new Creator<JoinXiaozuPayInfo>() {
        @Override
        public JoinXiaozuPayInfo createFromParcel(Parcel source) {
            return new JoinXiaozuPayInfo(source);
        }

        @Override
        public JoinXiaozuPayInfo[] newArray(int size) {
            return new JoinXiaozuPayInfo[size];
        }
    };

    public static class AddressBean implements Parcelable {

        public String areaName;
        public String trueName;
        public int status;
        public String addressInfo;
        public String IDCard;
        public String idCart_img;

        public String areaId;
        public String addressId;
        public String mobile;
        public String userZip;
        public String addTime;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Eleven fields are written in declaration order, and status is the only int. The
            // reading constructor mirrors this order: for example, addressInfo is the fourth value
            // written and the fourth read.
            dest.writeString(this.areaName);
            dest.writeString(this.trueName);
            dest.writeInt(this.status);
            dest.writeString(this.addressInfo);
            dest.writeString(this.IDCard);
            dest.writeString(this.idCart_img);

            dest.writeString(this.areaId);
            dest.writeString(this.addressId);
            dest.writeString(this.mobile);
            dest.writeString(this.userZip);
            dest.writeString(this.addTime);
        }

        public AddressBean() {
        }

        protected AddressBean(Parcel in) {
            this.areaName = in.readString();
            this.trueName = in.readString();
            // This must stay readInt to match writeInt for status. Any mismatch in type or order
            // misaligns every field read after it.
            this.status = in.readInt();
            this.addressInfo = in.readString();
            this.IDCard = in.readString();
            this.idCart_img = in.readString();
            this.areaId = in.readString();
            this.addressId = in.readString();
            this.mobile = in.readString();
            this.userZip = in.readString();
            this.addTime = in.readString();
        }

        /**
         * BodyBean's readParcelable call uses this to rebuild the nested address.
         */
        public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
            @Override
            public AddressBean createFromParcel(Parcel source) {
                return new AddressBean(source);
            }

            @Override
            public AddressBean[] newArray(int size) {
                return new AddressBean[size];
            }
        };
    }

    public static class BodyBean implements Parcelable {

        public String videoCourseTopicImg;

        public String sid;
        public String videoCourseTopicName;

        public String price;
        public int free;
        public int join;
        public int lsTypeV2;
        public AddressBean address;
        public String goodsImg;

        public int serviceTime;
        public String name;
        public String advertisement;
        public String lsid;
        public String scid;

        public String goodsName;
        public String adminTitle;
        public String context;
        public String zy;

        public BodyBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eighteen values in one fixed order: strings, four ints (free, join, lsTypeV2,
            // serviceTime) and the nested address. The Parcel constructor repeats the same order.
            dest.writeString(this.videoCourseTopicImg);
            dest.writeString(this.sid);
            dest.writeString(this.videoCourseTopicName);
            dest.writeString(this.price);
            dest.writeInt(this.free);
            dest.writeInt(this.join);
            dest.writeInt(this.lsTypeV2);
            // writeParcelable records the address's class name before its fields, which lets
            // readParcelable locate AddressBean's CREATOR. A null address is written as a null
            // marker.
            dest.writeParcelable(this.address, flags);
            dest.writeString(this.goodsImg);
            dest.writeInt(this.serviceTime);
            dest.writeString(this.name);
            dest.writeString(this.advertisement);
            dest.writeString(this.lsid);
            dest.writeString(this.scid);

            dest.writeString(this.goodsName);
            dest.writeString(this.adminTitle);
            dest.writeString(this.context);
            dest.writeString(this.zy);

        }

        protected BodyBean(Parcel in) {
            this.videoCourseTopicImg = in.readString();
            this.sid = in.readString();
            this.videoCourseTopicName = in.readString();
            this.price = in.readString();
            this.free = in.readInt();
            this.join = in.readInt();
            this.lsTypeV2 = in.readInt();
            // The AddressBean class loader is passed so the recorded class name can be resolved. A
            // null address reads back as null.
            this.address = in.readParcelable(AddressBean.class.getClassLoader());
            this.goodsImg = in.readString();
            this.serviceTime = in.readInt();
            this.name = in.readString();
            this.advertisement = in.readString();
            this.lsid = in.readString();
            this.scid = in.readString();

            this.goodsName = in.readString();
            this.adminTitle = in.readString();
            this.context = in.readString();
            this.zy = in.readString();

        }

        /**
         * Used both by readList in the outer constructor and whenever a BodyBean is unparceled on
         * its own.
         */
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

        public List<TeamFragmentInfo.AdminListBean> adminList;

    }
}
