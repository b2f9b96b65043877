/*
 * Holds a paged goods list; each ObjsBean item can be passed through an Android Parcel, while the
 * surrounding page data cannot.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CreateTeamGoodsListInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int allRow;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    /**
     * Only this item class implements Parcelable, so single goods entries can be parcelled, but
     * BodyBean and its paging fields cannot.
     */
    public static class ObjsBean implements Parcelable {

        public double rate;
        public double price;
        public String lsid;
        public String url;
        public String goodsName;
        public int select;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is rate, price, url, goodsName, lsid, select, which differs from the
            // declaration order because lsid comes after goodsName; the constructor reads the same
            // sequence.
            dest.writeDouble(this.rate);
            dest.writeDouble(this.price);
            dest.writeString(this.url);
            dest.writeString(this.goodsName);
            dest.writeString(this.lsid);
            dest.writeInt(this.select);
        }

        public ObjsBean() {
        }

        protected ObjsBean(Parcel in) {
            // Reads must match the writes type for type: swapping any two reads here, for example
            // url and lsid, would silently give each field the other's string.
            this.rate = in.readDouble();
            this.price = in.readDouble();
            this.url = in.readString();
            this.goodsName = in.readString();
            this.lsid = in.readString();
            this.select = in.readInt();
        }

        public static final Parcelable.Creator<ObjsBean> CREATOR = new Parcelable.Creator<ObjsBean>() {
            @Override
            public ObjsBean createFromParcel(Parcel source) {
                return new ObjsBean(source);
            }

            @Override
            public ObjsBean[] newArray(int size) {
                return new ObjsBean[size];
            }
        };
    }
}
