/*
 * Parcelable holder for an evaluation result response: a status and msg envelope plus a list of
 * BodyBean entries that carry per-category scores and text. The result screen receives it as an
 * intent extra, and CREATOR rebuilds it on the receiving side. Parcel values are read by position,
 * so writeToParcel and the Parcel constructor must list the same fields in the same order, both
 * here and in BodyBean.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupEvaluationResultBean implements Parcelable{

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    /**
     * The result screen reads only the first entry.
     */
    public List<BodyBean> body;

    /**
     * Returns 0 because only strings and a list of plain beans are written, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.msg);
        dest.writeString(this.status);
        // Each element is written with its class name, so readList needs BodyBean's class loader
        // to rebuild it. A null body is written as a -1 length, which the reading constructor
        // turns into an empty list rather than null.
        dest.writeList(this.body);
    }

    public GroupEvaluationResultBean() {
    }

    protected GroupEvaluationResultBean(Parcel in) {
        this.ANDROID_VERSION = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.IOS_VERSION_CODE = in.readString();
        this.msg = in.readString();
        this.status = in.readString();
        // The list must exist before readList is called, because readList appends into the list it
        // is given.
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupEvaluationResultBean> CREATOR = new Parcelable.Creator<GroupEvaluationResultBean>() {
        @Override
        public GroupEvaluationResultBean createFromParcel(Parcel source) {
            return new GroupEvaluationResultBean(source);
        }

        @Override
        public GroupEvaluationResultBean[] newArray(int size) {
            return new GroupEvaluationResultBean[size];
        }
    };

    /**
     * One result entry. Every score is kept as text, and score holds the total that the result
     * screen parses as a number out of 100.
     */
    public static class BodyBean implements Parcelable {

        public String conclusion;
        public String eid;
        public String score;
        public String tid;
        public String totalInfo;
        public String uid;
        public String xwScore;
        public String xwScoreInfo;
        public String ysScore;
        public String ysScoreInfo;
        public String zsScore;
        public String zsScoreInfo;
        public String examName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the Parcel constructor field for field; moving or adding a
            // field on only one side shifts every later value.
            dest.writeString(this.conclusion);
            dest.writeString(this.eid);
            dest.writeString(this.score);
            dest.writeString(this.tid);
            dest.writeString(this.totalInfo);
            dest.writeString(this.uid);
            dest.writeString(this.xwScore);
            dest.writeString(this.xwScoreInfo);
            dest.writeString(this.ysScore);
            dest.writeString(this.ysScoreInfo);
            dest.writeString(this.zsScore);
            dest.writeString(this.zsScoreInfo);
            dest.writeString(this.examName);
        }

        public BodyBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them.
         */
        protected BodyBean(Parcel in) {
            this.conclusion = in.readString();
            this.eid = in.readString();
            this.score = in.readString();
            this.tid = in.readString();
            this.totalInfo = in.readString();
            this.uid = in.readString();
            this.xwScore = in.readString();
            this.xwScoreInfo = in.readString();
            this.ysScore = in.readString();
            this.ysScoreInfo = in.readString();
            this.zsScore = in.readString();
            this.zsScoreInfo = in.readString();
            this.examName = in.readString();
        }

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
}
