/*
 * Carries one page of comment data, with paging counters and two lists, objs and hotList, of the
 * same ObjsBean type, and makes them parcelable for passing between Android components. The outer
 * class writes header strings and its body list, BodyBean writes four ints and then both lists,
 * and ObjsBean writes its ints and strings in a mixed order. Each Parcel constructor has to read
 * back in exactly the written order. CREATOR at each level is the entry point the platform uses to
 * rebuild that level.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论明细
 */
public class CommentDetailsPeerInfo implements Parcelable {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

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
        // writeList tags each entry with its class name, and the constructor reads it back with
        // BodyBean's class loader; a null body is restored as an empty list.
        dest.writeList(this.body);
    }

    public CommentDetailsPeerInfo() {
    }

    protected CommentDetailsPeerInfo(Parcel in) {
        this.IOS_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<CommentDetailsPeerInfo> CREATOR = new Parcelable.Creator<CommentDetailsPeerInfo>() {
        @Override
        public CommentDetailsPeerInfo createFromParcel(Parcel source) {
            return new CommentDetailsPeerInfo(source);
        }

        @Override
        public CommentDetailsPeerInfo[] newArray(int size) {
            return new CommentDetailsPeerInfo[size];
        }
    };

    /**
     * Paging wrapper: allRow, pageSize, currentPage and totalPage are parcelled first as ints,
     * before the two lists.
     */
    public static class BodyBean implements Parcelable {
        public int allRow;
        public int pageSize;
        public int currentPage;
        public int totalPage;
        public List<ObjsBean> objs;
        public List<ObjsBean> hotList;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.allRow);
            dest.writeInt(this.pageSize);
            dest.writeInt(this.currentPage);
            dest.writeInt(this.totalPage);
            // objs must be written before hotList because both are read back as ObjsBean lists and
            // only their position tells them apart.
            dest.writeList(this.objs);
            dest.writeList(this.hotList);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            this.allRow = in.readInt();
            this.pageSize = in.readInt();
            this.currentPage = in.readInt();
            this.totalPage = in.readInt();
            // Both lists are created up front since readList appends into a given list; either one
            // written as null therefore comes back empty, not null.
            this.objs = new ArrayList<ObjsBean>();
            this.hotList = new ArrayList<ObjsBean>();
            in.readList(this.objs, ObjsBean.class.getClassLoader());
            in.readList(this.hotList, ObjsBean.class.getClassLoader());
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
     * A single comment with its sender, text, time, and zan and comment counts; the same type
     * serves both objs and hotList.
     */
    public static class ObjsBean implements Parcelable {
        public int commentNum;
        public int zanNum;
        public String sendUserImg;
        public int zanStatus;
        public String htcsid;
        public String sendUserName;
        public String context;
        public String sendUserId;
        public String addTime;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ints and strings alternate here (commentNum, zanNum, sendUserImg, zanStatus and so
            // on), and the constructor follows the same sequence; moving one write without the
            // matching read would shift every later field.
            dest.writeInt(this.commentNum);
            dest.writeInt(this.zanNum);
            dest.writeString(this.sendUserImg);
            dest.writeInt(this.zanStatus);
            dest.writeString(this.htcsid);
            dest.writeString(this.sendUserName);
            dest.writeString(this.context);
            dest.writeString(this.sendUserId);
            dest.writeString(this.addTime);
        }

        public ObjsBean() {
        }

        protected ObjsBean(Parcel in) {
            this.commentNum = in.readInt();
            this.zanNum = in.readInt();
            this.sendUserImg = in.readString();
            this.zanStatus = in.readInt();
            this.htcsid = in.readString();
            this.sendUserName = in.readString();
            this.context = in.readString();
            this.sendUserId = in.readString();
            this.addTime = in.readString();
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
