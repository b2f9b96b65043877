/*
 * Carries a response made of six string header fields and a list of BodyBean entries, each holding
 * an int messageStatus and a list of MeteDatasBean items, and lets the whole tree be sent between
 * Android components as a Parcel. The outer class and BodyBean write their fields in a fixed order
 * and read them back in that same order in their Parcel constructors. The static CREATOR at each
 * level is what the platform calls to rebuild that level. A field added to the write side must be
 * added at the same position on the read side.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AssessReportInitV2Info implements Parcelable {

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
        // writeList stores each BodyBean together with its class name, so readList below needs
        // BodyBean's class loader to find the type again; a null body is written as length -1 and
        // is read back as an empty list.
        dest.writeList(this.body);
    }

    public AssessReportInitV2Info() {
    }

    protected AssessReportInitV2Info(Parcel in) {
        this.IOS_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        // The list is created before reading because readList only appends into a list it is
        // given.
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AssessReportInitV2Info> CREATOR = new Parcelable.Creator<AssessReportInitV2Info>() {
        @Override
        public AssessReportInitV2Info createFromParcel(Parcel source) {
            return new AssessReportInitV2Info(source);
        }

        @Override
        public AssessReportInitV2Info[] newArray(int size) {
            return new AssessReportInitV2Info[size];
        }
    };

    public static class BodyBean implements Parcelable {
        /**
         * messageStatus : 1
         * meteDatas : [{"eid":11,"select":0,"mid":1,"mName":"遗传背景、分娩史"},{"eid":12,"select":0,"mid":1,"mName":"爸爸现在"},{"eid":10,"select":0,"mid":4,"mName":"爸爸现在"},{"eid":9,"select":0,"mid":3,"mName":"传染病筛查"},{"eid":20,"select":0,"mid":4,"mName":"孕期记录(NST/甲状腺/生长发育检查)"},{"eid":8,"select":0,"mid":2,"mName":"常规检查(两次)/血型/肝肾功/"},{"eid":13,"select":0,"mid":1,"mName":"妈妈现在"},{"eid":7,"select":0,"mid":3,"mName":"体格检查/月经史"}]
         */

        public int messageStatus;
        public List<MeteDatasBean> meteDatas;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.messageStatus);
            // In a typed list the elements are written without class names, which is why the
            // constructor rebuilds them with MeteDatasBean.CREATOR instead of a class loader; a
            // null list stays null after the round trip.
            dest.writeTypedList(this.meteDatas);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            this.messageStatus = in.readInt();
            this.meteDatas = in.createTypedArrayList(MeteDatasBean.CREATOR);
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
     * Leaf item of meteDatas, parcelled as one string followed by three ints.
     */
    public static class MeteDatasBean implements Parcelable {
        /**
         * eid : 11
         * select : 0
         * mid : 1
         * mName : 遗传背景、分娩史
         */

        public int eid;
        public int select;
        public int mid;
        public String mName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as mName, mid, eid, select rather than in declaration order; the constructor
            // reads the same sequence, and reordering only one side would shift every int into the
            // wrong field.
            dest.writeString(this.mName);
            dest.writeInt(this.mid);
            dest.writeInt(this.eid);
            dest.writeInt(this.select);
        }

        public MeteDatasBean() {
        }

        protected MeteDatasBean(Parcel in) {
            this.mName = in.readString();
            this.mid = in.readInt();
            this.eid = in.readInt();
            this.select = in.readInt();
        }

        public static final Parcelable.Creator<MeteDatasBean> CREATOR = new Parcelable.Creator<MeteDatasBean>() {
            @Override
            public MeteDatasBean createFromParcel(Parcel source) {
                return new MeteDatasBean(source);
            }

            @Override
            public MeteDatasBean[] newArray(int size) {
                return new MeteDatasBean[size];
            }
        };
    }
}
