/*
 * Holds a status envelope with a list of exam result items and makes all three levels Parcelable.
 * The outer writeToParcel writes six Strings and then the body list; each BodyBean writes its own
 * fields and nests its ExamReportBean through writeParcelable. Each Parcel constructor reads
 * values in the exact order they were written, and each CREATOR hands the Parcel to that
 * constructor.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检结果列表
 */

public class PGResultInfo implements Parcelable {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    /**
     * Leaves every field at its default, so all Strings and the body list start as null.
     */
    public PGResultInfo() {
    }

    /**
     * One exam item, whose Parcel layout is eight values in field order from testName to
     * alertStatus.
     */
    public static class BodyBean implements Parcelable {

        public String testName;		// 心脏彩超
        public double price;
        public String name;
        public String context;
        public String reportUrl;
        public ExamReportBean examReport;
        public String tid;
        public int alertStatus;// -1 图片缺失或者没有体检报告 0正常显示 1 标记为重大


        public BodyBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because none of the written values are file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.testName);
            dest.writeDouble(this.price);
            dest.writeString(this.name);
            dest.writeString(this.context);
            dest.writeString(this.reportUrl);
            // writeParcelable also records the class name, and a null examReport is written as a
            // null marker that readParcelable turns back into null.
            dest.writeParcelable(this.examReport, flags);
            dest.writeString(this.tid);
            dest.writeInt(this.alertStatus);
        }

        /**
         * Reads must stay in the same sequence as writeToParcel: swapping two String reads
         * silently puts each value in the other field, and a type mismatch shifts every later
         * value.
         */
        protected BodyBean(Parcel in) {
            this.testName = in.readString();
            this.price = in.readDouble();
            this.name = in.readString();
            this.context = in.readString();
            this.reportUrl = in.readString();
            this.examReport = in.readParcelable(ExamReportBean.class.getClassLoader());
            this.tid = in.readString();
            this.alertStatus = in.readInt();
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

    /**
     * Writes its four Strings in the order plus, level, Q1_LEVEL_1_count, msg, which differs from
     * the declaration order.
     */
    public static class ExamReportBean implements Parcelable {
        public String level;	// 体检警告
        public String plus;
        public String msg;
        public String Q1_LEVEL_1_count;


        public ExamReportBean() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.plus);
            dest.writeString(this.level);
            dest.writeString(this.Q1_LEVEL_1_count);
            dest.writeString(this.msg);
        }

        /**
         * Reads follow that same plus, level, Q1_LEVEL_1_count, msg order; changing one side
         * without the other swaps field values.
         */
        protected ExamReportBean(Parcel in) {
            this.plus = in.readString();
            this.level = in.readString();
            this.Q1_LEVEL_1_count = in.readString();
            this.msg = in.readString();
        }

        public static final Creator<ExamReportBean> CREATOR = new Creator<ExamReportBean>() {
            @Override
            public ExamReportBean createFromParcel(Parcel source) {
                return new ExamReportBean(source);
            }

            @Override
            public ExamReportBean[] newArray(int size) {
                return new ExamReportBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The outer order is IOS_VERSION_CODE, IOS_VERSION, status, ANDROID_VERSION_CODE,
        // ANDROID_VERSION, msg, and then body.
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.status);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.msg);
        // writeList writes each BodyBean as a Parcelable value, so each item's own writeToParcel
        // runs.
        dest.writeList(this.body);
    }

    protected PGResultInfo(Parcel in) {
        this.IOS_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        // body is set to a fresh ArrayList before readList fills it, so the restored list is
        // always a new non-null object.
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a Parcel; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<PGResultInfo> CREATOR = new Creator<PGResultInfo>() {
        @Override
        public PGResultInfo createFromParcel(Parcel source) {
            return new PGResultInfo(source);
        }

        @Override
        public PGResultInfo[] newArray(int size) {
            return new PGResultInfo[size];
        }
    };
}
