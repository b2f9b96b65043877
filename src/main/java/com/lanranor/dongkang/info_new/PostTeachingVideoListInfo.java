/*
 * Holds a paged list of teaching videos and makes the whole tree Parcelable, so it can travel in a
 * Bundle or Intent. The outer object writes its strings and then its body list, each BodyBean
 * writes its counters and then its objs list, and each ObjsBean writes its own fields. The
 * protected constructors read the values back in exactly the order written, which Parcel requires
 * because it stores values without names.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PostTeachingVideoListInfo implements Parcelable {

    public String status;
    public String msg;
    public List<BodyBean> body;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;

    /**
     * Leaves every field null or zero; this is the public way to build an instance in code, as the
     * Parcel constructor is protected.
     */
    public PostTeachingVideoListInfo() {
    }


    public static class BodyBean implements Parcelable {

        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int rows;
        public List<ObjsBean> objs;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is pageSize, currentPage, totalPage, rows, then objs. The constructor
            // below reads the same order, so a reorder on one side must be matched on the other or
            // values land in the wrong fields.
            dest.writeInt(this.pageSize);
            dest.writeInt(this.currentPage);
            dest.writeInt(this.totalPage);
            dest.writeInt(this.rows);
            // writeList records each element's class and writes every ObjsBean through its own
            // writeToParcel.
            dest.writeList(this.objs);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            this.pageSize = in.readInt();
            this.currentPage = in.readInt();
            this.totalPage = in.readInt();
            this.rows = in.readInt();
            // A fresh list is created before readList fills it, so objs is never null after
            // unparcelling.
            this.objs = new ArrayList<ObjsBean>();
            // ObjsBean's class loader lets readList find and rebuild the element class recorded on
            // writing.
            in.readList(this.objs, ObjsBean.class.getClassLoader());
        }

        /**
         * CREATOR is the static field Android looks up to rebuild a BodyBean from a Parcel; it
         * delegates to the protected constructor.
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
    }

    public static class ObjsBean implements Parcelable {
        /**
         * zy : 创建者
         * title : 测试视频2
         * readNum : 2
         * mid : 79
         */

        public String zy;
        public String title;
        public int readNum;
        public String img;
        public String mid;
        /**
         * select is written and read with the other fields, so it survives parcelling; 0 when
         * unset.
         */
        public int select;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is zy, title, readNum, img, mid, select; the Parcel constructor must read the
            // same sequence.
            dest.writeString(this.zy);
            dest.writeString(this.title);
            dest.writeInt(this.readNum);
            dest.writeString(this.img);
            dest.writeString(this.mid);
            dest.writeInt(this.select);
        }

        public ObjsBean() {
        }

        protected ObjsBean(Parcel in) {
            this.zy = in.readString();
            this.title = in.readString();
            this.readNum = in.readInt();
            this.img = in.readString();
            this.mid = in.readString();
            this.select = in.readInt();
        }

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



    /**
     * createFromParcel delegates to the protected constructor; newArray only sizes an array.
     */
    public static final Parcelable.Creator<PostTeachingVideoListInfo> CREATOR = new Parcelable.Creator<PostTeachingVideoListInfo>() {
        @Override
        public PostTeachingVideoListInfo createFromParcel(Parcel source) {
            return new PostTeachingVideoListInfo(source);
        }

        @Override
        public PostTeachingVideoListInfo[] newArray(int size) {
            return new PostTeachingVideoListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first in this fixed order with body last; the Parcel constructor mirrors it
        // position for position.
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.status);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.msg);
        dest.writeList(this.body);
    }

    protected PostTeachingVideoListInfo(Parcel in) {
        this.IOS_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        // body is allocated before readList, so it comes back as an empty list rather than null
        // when no elements were written.
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }


}
