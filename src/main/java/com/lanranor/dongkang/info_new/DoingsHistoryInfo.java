/*
 * Holds a paged history list whose ObjsBean entries can be written to and rebuilt from an Android
 * Parcel; the page wrapper BodyBean, with its counters and a flag string, is not Parcelable.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DoingsHistoryInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;

    public List<BodyBean> body;

    /**
     * The paging counters allRow, totalPage, pageSize and currentPage sit beside a flag string and
     * the objs page.
     */
    public static class BodyBean {

        public int allRow;
        public int totalPage;
        public int pageSize;
        public int currentPage;
        public String flag;
        public List<ObjsBean> objs;
    }

    /**
     * Carries ten string fields, all passed through the Parcel with writeString and readString, so
     * a null field comes back as null.
     */
    public static class ObjsBean implements Parcelable {

        public String startTime;
        public String dayNum;
        public String num;
        public String status;
        public String name;
        public String aid;
        public String endTime;
        public String info;
        public String isJoin;
        public String memberInfo;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The wire order is startTime, dayNum, num, status, name, aid, endTime, info,
            // isJoin, memberInfo. The Parcel constructor reads the same sequence, so both must change
            // together.
            dest.writeString(this.startTime);
            dest.writeString(this.dayNum);
            dest.writeString(this.num);
            dest.writeString(this.status);
            dest.writeString(this.name);
            dest.writeString(this.aid);
            dest.writeString(this.endTime);
            dest.writeString(this.info);
            dest.writeString(this.isJoin);
            dest.writeString(this.memberInfo);
        }

        public ObjsBean() {
        }

        /**
         * Reads the fields in exactly the sequence writeToParcel wrote them; Parcel stores no
         * field names, so a mismatch would shift every later value into the wrong field without
         * any error.
         */
        protected ObjsBean(Parcel in) {
            this.startTime = in.readString();
            this.dayNum = in.readString();
            this.num = in.readString();
            this.status = in.readString();
            this.name = in.readString();
            this.aid = in.readString();
            this.endTime = in.readString();
            this.info = in.readString();
            this.isJoin = in.readString();
            this.memberInfo = in.readString();
        }

        /**
         * The Parcel machinery calls createFromParcel to run the constructor above, and calls
         * newArray when it needs a typed array of entries.
         */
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
