/*
 * Holds a paged list whose ObjsBean entries, together with their SendUserBean and ReplyUserBean
 * users, can be written to and rebuilt from an Android Parcel. Each Parcelable class has a
 * writeToParcel method and a Parcel constructor that handle the same fields in the same order.
 * Each also has a CREATOR through which the Parcel machinery calls that constructor. Writing an
 * ObjsBean writes both nested users through their own writeToParcel, so reconstruction descends
 * the same way. BodyBean and the outer class hold only paging data and are not Parcelable.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DietaryInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public int rows;
        public int totalPage;
        public int currentPage;
        public int pageSize;
        public List<ObjsBean> objs;
    }

    /**
     * Written as uid, userImg, userName; the Parcel constructor reads in that same order, and any
     * new field must be added to both methods.
     */
    public static class SendUserBean  implements Parcelable {

        public int uid;
        public String userImg;
        public String userName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.uid);
            dest.writeString(this.userImg);
            dest.writeString(this.userName);
        }

        public SendUserBean() {
        }

        protected SendUserBean(Parcel in) {
            this.uid = in.readInt();
            this.userImg = in.readString();
            this.userName = in.readString();
        }

        public static final Parcelable.Creator<SendUserBean> CREATOR = new Parcelable.Creator<SendUserBean>() {
            @Override
            public SendUserBean createFromParcel(Parcel source) {
                return new SendUserBean(source);
            }

            @Override
            public SendUserBean[] newArray(int size) {
                return new SendUserBean[size];
            }
        };
    }

    /**
     * Same layout as SendUserBean but a separate class; writeParcelable stores the concrete class
     * name, so a parcelled ReplyUserBean is rebuilt through this CREATOR, never through
     * SendUserBean's.
     */
    public static class ReplyUserBean implements Parcelable {

        public int uid;
        public String userImg;
        public String userName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.uid);
            dest.writeString(this.userImg);
            dest.writeString(this.userName);
        }

        public ReplyUserBean() {
        }

        protected ReplyUserBean(Parcel in) {
            this.uid = in.readInt();
            this.userImg = in.readString();
            this.userName = in.readString();
        }

        public static final Parcelable.Creator<ReplyUserBean> CREATOR = new Parcelable.Creator<ReplyUserBean>() {
            @Override
            public ReplyUserBean createFromParcel(Parcel source) {
                return new ReplyUserBean(source);
            }

            @Override
            public ReplyUserBean[] newArray(int size) {
                return new ReplyUserBean[size];
            }
        };
    }

    /**
     * One list entry; it nests two Parcelable users and a list of image strings, and it is the
     * unit that crosses a Parcel.
     */
    public static class ObjsBean implements Parcelable {

        public SendUserBean sendUser;
        public ReplyUserBean replyUser;
        public String time;
        public String cid;
        public int zanNum;
        public String content;
        public String shareAble;
        public int zanStatus;
        public int commentNum;
        public ArrayList<String> imgs;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The wire order is cid, content, replyUser, sendUser, time, zanNum, shareAble,
            // zanStatus, commentNum, imgs. replyUser is written before sendUser, so the constructor must read
            // them in that order.
            dest.writeString(this.cid);
            dest.writeString(this.content);
            dest.writeParcelable(this.replyUser, flags);
            dest.writeParcelable(this.sendUser, flags);
            dest.writeString(this.time);
            dest.writeInt(this.zanNum);
            dest.writeString(this.shareAble);
            dest.writeInt(this.zanStatus);
            dest.writeInt(this.commentNum);
            // writeStringList writes a count and then each string, and createStringArrayList reads
            // that count back, so a null imgs returns as null and an empty one returns as an empty
            // list.
            dest.writeStringList(this.imgs);
        }

        public ObjsBean() {
        }

        protected ObjsBean(Parcel in) {
            this.cid = in.readString();
            this.content = in.readString();
            // A null replyUser or sendUser is written as a null marker by writeParcelable and read
            // back as null here, so either user may be absent.
            this.replyUser = in.readParcelable(ReplyUserBean.class.getClassLoader());
            this.sendUser = in.readParcelable(SendUserBean.class.getClassLoader());
            this.time = in.readString();
            this.zanNum = in.readInt();
            this.shareAble = in.readString();
            this.zanStatus = in.readInt();
            this.commentNum = in.readInt();
            this.imgs = in.createStringArrayList();
        }

        /**
         * The Parcel machinery calls createFromParcel to run the constructor above, and calls
         * newArray when it reads a typed array of entries.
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
}
