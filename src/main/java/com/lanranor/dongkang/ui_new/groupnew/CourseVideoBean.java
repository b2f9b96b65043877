/*
 * Response model holding status, message, version strings and a list of BodyBean exam records. It
 * is Parcelable so it can travel in an Intent extra, and GroupEvaluationActivity reads it as
 * "courseVideoBean". Each Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so a new field must be added at the same position in both, or every later field
 * shifts.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoBean implements Parcelable{

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.status);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.msg);
        // writeList stores each element along with its class. The reading constructor passes
        // BodyBean's class loader so the elements can be rebuilt.
        dest.writeList(this.body);
    }

    public CourseVideoBean() {
    }

    /**
     * Reads in the same order as writeToParcel: six strings, then the body list.
     */
    protected CourseVideoBean(Parcel in) {
        this.IOS_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        // readList adds into an existing list, so an empty one is created first.
        this.body = new ArrayList<>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR so that getParcelableExtra can rebuild the object
     * from a Parcel.
     */
    public static final Creator<CourseVideoBean> CREATOR = new Creator<CourseVideoBean>() {
        @Override
        public CourseVideoBean createFromParcel(Parcel source) {
            return new CourseVideoBean(source);
        }

        @Override
        public CourseVideoBean[] newArray(int size) {
            return new CourseVideoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * One exam record. Its parcel order differs from the field declaration order, and only the
     * parcel order matters: tid, tName, eid, examName and so on, with radarData last.
     */
    public static class BodyBean implements Parcelable{

        public String energy;
        public String questionNum;
        public String tid;
        public String eid;
        public String score;
        public String examName;
        public String countTime;
        public String tName;
        public String status;
        public String totalScore;
        public String totalInfo;
        public String xwScore;
        public String xwScoreInfo;
        public String ysScore;
        public String ysScoreInfo;
        public String zsScore;
        public String zsScoreInfo;
        public String conclusion;
        public List<String> radarData;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tid);
            dest.writeString(this.tName);
            dest.writeString(this.eid);
            dest.writeString(this.examName);
            dest.writeString(this.score);
            dest.writeString(this.questionNum);
            dest.writeString(this.energy);
            dest.writeString(this.countTime);
            dest.writeString(this.status);
            dest.writeString(this.totalScore);
            dest.writeString(this.totalInfo);
            dest.writeString(this.xwScore);
            dest.writeString(this.xwScoreInfo);
            dest.writeString(this.ysScore);
            dest.writeString(this.ysScoreInfo);
            dest.writeString(this.zsScore);
            dest.writeString(this.zsScoreInfo);
            dest.writeString(this.conclusion);
            // Written with writeStringList and read back with createStringArrayList, so the pair
            // must stay matched.
            dest.writeStringList(this.radarData);
        }

        public BodyBean() {
        }

        /**
         * Must mirror writeToParcel field for field. Swapping two reads would silently put values
         * into the wrong fields.
         */
        protected BodyBean(Parcel in) {
            this.tid = in.readString();
            this.tName = in.readString();
            this.eid = in.readString();
            this.examName = in.readString();
            this.score = in.readString();
            this.questionNum = in.readString();
            this.energy = in.readString();
            this.countTime = in.readString();
            this.status = in.readString();
            this.totalScore = in.readString();
            this.totalInfo = in.readString();
            this.xwScore = in.readString();
            this.xwScoreInfo = in.readString();
            this.ysScore = in.readString();
            this.ysScoreInfo = in.readString();
            this.zsScore = in.readString();
            this.zsScoreInfo = in.readString();
            this.conclusion = in.readString();
            this.radarData = in.createStringArrayList();
        }

        /**
         * Lets writeList and readList in CourseVideoBean rebuild each element.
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

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
