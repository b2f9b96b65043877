/*
 * Carries a status, a message, version strings and a body list of BodyBean entries, and makes the
 * whole tree Parcelable so it can be written into a Parcel and rebuilt from it. Each class writes
 * its fields in writeToParcel and reads them back in the same order in its protected Parcel
 * constructor, which its static CREATOR calls. Nested lists go through writeList and readList, so
 * BodyBean, FriendListBean and GroupListBean elements are each rebuilt through their own CREATOR.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FindAllFriendInfo implements Parcelable {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public  List<BodyBean> body;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor depends on: six strings, then the
        // list. Reordering only one side would hand values to the wrong fields.
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.msg);
        dest.writeString(this.status);
        // writeList writes each BodyBean with its class name and then its own writeToParcel
        // output; a null body is written as a null-list marker.
        dest.writeList(this.body);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public  FindAllFriendInfo() {
    }

    protected FindAllFriendInfo(Parcel in) {
        this.ANDROID_VERSION = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.IOS_VERSION_CODE = in.readString();
        this.msg = in.readString();
        this.status = in.readString();
        // body is set to a fresh ArrayList before readList fills it, so the field is non-null
        // after unparcelling even if the sender's body was null.
        this.body = new ArrayList<BodyBean>();
        // The class loader lets the Parcel find BodyBean's CREATOR by class name when it rebuilds
        // each element.
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static field; the platform looks it up by name to rebuild
     * instances and arrays.
     */
    public static final Parcelable.Creator<FindAllFriendInfo> CREATOR = new Parcelable.Creator<FindAllFriendInfo>() {
        @Override
        public FindAllFriendInfo createFromParcel(Parcel source) {
            return new FindAllFriendInfo(source);
        }

        @Override
        public FindAllFriendInfo[] newArray(int size) {
            return new FindAllFriendInfo[size];
        }
    };

    /**
     * One body entry holding the int hasMessage and two lists, friendList and groupList, each
     * parcelled recursively through its element type's own CREATOR.
     */
    public static class BodyBean implements Parcelable {

        public int hasMessage;
        public List<FriendListBean> friendList;
        public List<GroupListBean> groupList;

        /**
         * hasMessage and the two lists are written. BodyBean(Parcel) reads them back in this same order:
         * hasMessage, friendList, then groupList.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.hasMessage);
            dest.writeList(this.friendList);
            dest.writeList(this.groupList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public BodyBean() {
        }

        /**
         * Reads hasMessage first, matching writeToParcel. Each list starts as an empty ArrayList,
         * so neither is null afterwards.
         */
        protected BodyBean(Parcel in) {
            this.hasMessage = in.readInt();
            this.friendList = new ArrayList<FriendListBean>();
            in.readList(this.friendList, FriendListBean.class.getClassLoader());
            this.groupList = new ArrayList<GroupListBean>();
            in.readList(this.groupList, GroupListBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<BodyBean> CREATOR = new Parcelable.Creator<BodyBean>() {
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

    /**
     * Six string fields, written and read as strings in one fixed order; a null field round-trips
     * as null.
     */
    public   static class FriendListBean implements Parcelable {

        public String images;
        public String name;
        public String relationBZ;
        public String uid;
        public String seeStatus;
        public String rid;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this sequence aligned with the Parcel constructor below: images, name,
            // relationBZ, uid, seeStatus, rid.
            dest.writeString(this.images);
            dest.writeString(this.name);
            dest.writeString(this.relationBZ);
            dest.writeString(this.uid);
            dest.writeString(this.seeStatus);
            dest.writeString(this.rid);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public FriendListBean() {
        }

        protected FriendListBean(Parcel in) {
            this.images = in.readString();
            this.name = in.readString();
            this.relationBZ = in.readString();
            this.uid = in.readString();
            this.seeStatus = in.readString();
            this.rid = in.readString();
        }

        public static final Parcelable.Creator<FriendListBean> CREATOR = new Parcelable.Creator<FriendListBean>() {
            @Override
            public FriendListBean createFromParcel(Parcel source) {
                return new FriendListBean(source);
            }

            @Override
            public FriendListBean[] newArray(int size) {
                return new FriendListBean[size];
            }
        };
    }

    /**
     * Smallest element of the tree: gid and name, written and read as two strings in that order.
     */
    public  static class GroupListBean implements Parcelable {

        public String gid;
        public String name;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.gid);
            dest.writeString(this.name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public GroupListBean() {
        }

        protected GroupListBean(Parcel in) {
            this.gid = in.readString();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<GroupListBean> CREATOR = new Parcelable.Creator<GroupListBean>() {
            @Override
            public GroupListBean createFromParcel(Parcel source) {
                return new GroupListBean(source);
            }

            @Override
            public GroupListBean[] newArray(int size) {
                return new GroupListBean[size];
            }
        };
    }
}
