/*
 * Holds a paged member-list response: each body page carries paging counters and a memberList.
 * Only MemberListBean implements Parcelable, so single members can be written to a Parcel while
 * the outer response and page classes cannot. writeToParcel and the Parcel constructor must stay
 * in step: six strings, then one int, in the same order.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class XiaoZuPersonInfo {

    /**
     * status : 1
     * msg :
     * ANDROID_VERSION : 2.1.0
     * ANDROID_VERSION_CODE : 21
     * IOS_VERSION : 2.1.0.0001
     * IOS_VERSION_CODE : 210015
     */

    public String status;
    public String msg;
    public List<BodyBean> body;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;

    public static class BodyBean {
        /**
         * currentPage : 1
         * totalPage : 1
         * pageSize : 20
         * rows : 25
         */

        public int currentPage;
        public int totalPage;
        public int pageSize;
        public int rows;
        public List<MemberListBean> memberList;
    }

    public static class MemberListBean implements Parcelable {
        /**
         * uid :
         * name :
         * images :
         * mid :
         * info :
         * bz :
         * isXuan : 0
         */

        public String uid;
        public String name;
        public String images;
        public String mid;
        public String info;
        public String bz;
        public int isXuan;

        /**
         * Returns 0 because the parcel holds only strings and an int, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.name);
            dest.writeString(this.images);
            dest.writeString(this.mid);
            dest.writeString(this.info);
            dest.writeString(this.bz);
            dest.writeInt(this.isXuan);
        }

        /**
         * Needed to build members directly, because declaring the Parcel constructor removes the
         * implicit no-argument one.
         */
        public MemberListBean() {
        }

        protected MemberListBean(Parcel in) {
            this.uid = in.readString();
            this.name = in.readString();
            this.images = in.readString();
            this.mid = in.readString();
            this.info = in.readString();
            this.bz = in.readString();
            this.isXuan = in.readInt();
        }

        /**
         * Android looks up this public static final CREATOR field to rebuild members from a
         * Parcel; newArray returns an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<MemberListBean> CREATOR = new Parcelable.Creator<MemberListBean>() {
            @Override
            public MemberListBean createFromParcel(Parcel source) {
                return new MemberListBean(source);
            }

            @Override
            public MemberListBean[] newArray(int size) {
                return new MemberListBean[size];
            }
        };
    }
}
