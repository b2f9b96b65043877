/*
 * Holds a paged list of check-in records and makes the whole tree Parcelable. The outer object
 * writes six strings and then body, each BodyBean writes four page counters and then objs, and
 * each ObjsBean writes its fields, including the image list. Unparcelling runs the protected
 * constructors, which read back in the order written. Parcel keeps no field names, so any change
 * to a writeToParcel needs the same change in the matching constructor.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PunchRecordingInfo implements Parcelable {
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    /**
     * Counters here are written allRow first, a different sequence from the teaching-video bean,
     * so the two layouts are not interchangeable.
     */
    public static class BodyBean  implements Parcelable{
        /**
         * allRow : 20
         * pageSize : 2
         * currentPage : 1
         * totalPage : 10
         */

        public int allRow;
        public int pageSize;
        public int currentPage;
        public int totalPage;
        public List<ObjsBean> objs;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is allRow, pageSize, currentPage, totalPage, then objs; the constructor below
            // reads this same sequence.
            dest.writeInt(this.allRow);
            dest.writeInt(this.pageSize);
            dest.writeInt(this.currentPage);
            dest.writeInt(this.totalPage);
            // writeList records each ObjsBean's class and writes it through its own writeToParcel.
            dest.writeList(this.objs);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            this.allRow = in.readInt();
            this.pageSize = in.readInt();
            this.currentPage = in.readInt();
            this.totalPage = in.readInt();
            // A new list is created first, so objs is never null after unparcelling.
            this.objs = new ArrayList<ObjsBean>();
            in.readList(this.objs, ObjsBean.class.getClassLoader());
        }

        /**
         * CREATOR rebuilds a BodyBean through the protected constructor; newArray only sizes an
         * array.
         */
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

    public static class ObjsBean implements Parcelable{
        /**
         * content : 保存打卡时间，需要显示打卡是第几次(从1开始)，也区分补打和准时。两个提醒一个是补卡提醒（一个小红点）“你有*张补打卡未提交”然后一个是动画显示“打卡规则更新了，请重新提交审核“当都点击以后应该让这几张隐藏在不显示哦
         * time : 2018-09-13 16:52:59
         * days : 1
         * zanStatus : 0
         * commentNum : 0
         * zanNum : 0
         * hrid : 856
         * addTime : 2018-09-13 16:53
         * showTime : 2018-09-13 16:53:12
         * senderUid : 81
         * shareAble : false
         * times : 第1天
         * randomId : 0
         * title : 动康打卡
         * randomImg :
         * lockType : 0
         */

        public String content;
        public String time;
        public String trueName;
        /**
         * days is the numeric day count; the separate times field is a display String.
         */
        public int days;
        public int zanStatus;
        public int commentNum;
        public int zanNum;
        public String hrid;
        public String userImg;
        public String addTime;
        public String showTime;
        public String senderUid;
        /**
         * A String, not a boolean; the sample's false value must be compared as text.
         */
        public String shareAble;
        public String times;
        public int randomId;
        public String title;
        public String randomImg;
        public int lockType;
        public int readNum;//阅读量

        /**
         * Declared as ArrayList so it pairs directly with writeStringList and
         * createStringArrayList.
         */
        public ArrayList<String> imgs;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Sequence: content, time, trueName, days, zanStatus, commentNum, zanNum, hrid,
            // userImg, addTime, showTime, imgs, senderUid, shareAble, randomId, lockType, title,
            // randomImg, times. imgs sits in the middle, not at the end, and the constructor must
            // match this order slot for slot.
            dest.writeString(this.content);
            dest.writeString(this.time);
            dest.writeString(this.trueName);
            dest.writeInt(this.days);
            dest.writeInt(this.zanStatus);
            dest.writeInt(this.commentNum);
            dest.writeInt(this.zanNum);
            dest.writeString(this.hrid);
            dest.writeString(this.userImg);
            dest.writeString(this.addTime);
            dest.writeString(this.showTime);
            // writeStringList stores plain strings with no per-element class data, unlike
            // writeList.
            dest.writeStringList(this.imgs);
            dest.writeString(this.senderUid);
            dest.writeString(this.shareAble);
            // randomId and lockType are ints written between strings, so their slots matter when
            // reading.
            dest.writeInt(this.randomId);
            dest.writeInt(this.lockType);
            dest.writeString(this.title);
            dest.writeString(this.randomImg);
            dest.writeString(this.times);
        }

        public ObjsBean() {
        }

        protected ObjsBean(Parcel in) {
            this.content = in.readString();
            this.time = in.readString();
            this.trueName = in.readString();
            this.days = in.readInt();
            this.zanStatus = in.readInt();
            this.commentNum = in.readInt();
            this.zanNum = in.readInt();
            this.hrid = in.readString();
            this.userImg = in.readString();
            this.addTime = in.readString();
            this.showTime = in.readString();
            // createStringArrayList builds a new list from what writeStringList wrote at this same
            // position.
            this.imgs = in.createStringArrayList();
            this.senderUid = in.readString();
            this.shareAble = in.readString();
            this.randomId = in.readInt();
            this.lockType = in.readInt();
            this.title = in.readString();
            this.randomImg = in.readString();
            this.times = in.readString();
        }

        /**
         * CREATOR rebuilds an ObjsBean through the protected constructor.
         */
        public static final Creator<ObjsBean> CREATOR = new Creator<ObjsBean>() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Outer write order: IOS_VERSION_CODE, IOS_VERSION, status, ANDROID_VERSION_CODE,
        // ANDROID_VERSION, msg, then body.
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.status);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.msg);
        dest.writeList(this.body);
    }

    /**
     * Leaves every field null, for building an instance in code.
     */
    public PunchRecordingInfo() {
    }

    protected PunchRecordingInfo(Parcel in) {
        this.IOS_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        // body gets a fresh list before readList, so it is never null after unparcelling;
        // BodyBean's class loader lets readList rebuild the elements.
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    /**
     * Top-level CREATOR; it delegates to the protected constructor.
     */
    public static final Creator<PunchRecordingInfo> CREATOR = new Creator<PunchRecordingInfo>() {
        @Override
        public PunchRecordingInfo createFromParcel(Parcel source) {
            return new PunchRecordingInfo(source);
        }

        @Override
        public PunchRecordingInfo[] newArray(int size) {
            return new PunchRecordingInfo[size];
        }
    };
}
