/*
 * Models another home payload whose body entries combine profile fields with a manager, a report,
 * and lists of purpose posts, dianPin notes, tasks and hq records. TaskBean and HQBean implement
 * Android Parcelable: each writes its fields into a Parcel, and its Parcel constructor reads them
 * back in the same sequence.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String tjCode;
        public String userImg;
        public String teamName;
        public String trueName;
        public List<String> family;
        public ManagerBean manager;
        public ReportBean report;
        /**
         * purpose holds PuposeBean entries; pId and sender are Strings here, whereas
         * MakeHomeInfo.PurposeBean uses ints for both.
         */
        public List<PuposeBean> purpose;
        public List<DianPinBean> dianPin;
        public List<TaskBean> task;
        public ArrayList<HQBean> hq;
    }

    public static class ManagerBean {

        public String honor;
        public String trueName;
        public String userImg;
    }

    public static class ReportBean {

        public String name;
        public int rId;
    }

    public static class PuposeBean {

        public String imageUrl;
        public String time;
        public String uImg;
        public String honor;
        public String trueName;
        public int zanNum;
        public String pId;
        public String content;
        public List<String> zanImgs;
        public String sender;
    }

    public static class DianPinBean {

        public SendUserBean sendUser;
        public String addTime;
        public int pId;
        public String context;
    }

    public static class SendUserBean {

        public String trueName;
        public String userImg;
    }

    public static class TaskOptionBean {

        public String val;
        public String url;
    }

    public static class ReplyBean {

        public String context;
        public String img;
        public String time;
        public List<TaskOptionBean> taskOption;
    }

    // Task fields are inherited from BaseTask
    public static class TaskBean extends BaseTask implements Parcelable {

        /**
         * Reads seven values in exactly the order writeToParcel writes them: name, context,
         * endTime, tid, type, finish, iconUrl. Adding a field to one method but not the other
         * shifts every later read.
         */
        protected TaskBean(Parcel in) {
            name = in.readString();
            context = in.readString();
            endTime = in.readString();
            tid = in.readInt();
            type = in.readInt();
            finish = in.readInt();
            iconUrl = in.readString();
        }

        /**
         * Android unparcels through this static CREATOR; newArray only allocates an empty array of
         * the requested size.
         */
        public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
            @Override
            public TaskBean createFromParcel(Parcel in) {
                return new TaskBean(in);
            }

            @Override
            public TaskBean[] newArray(int size) {
                return new TaskBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings and ints are written interleaved, so readString and readInt must meet them
            // at the same positions or the values come out misread.
            dest.writeString(name);
            dest.writeString(context);
            dest.writeString(endTime);
            dest.writeInt(tid);
            dest.writeInt(type);
            dest.writeInt(finish);
            dest.writeString(iconUrl);
        }
    }

    public static class HQBean implements Parcelable{
        public String hqid;
        public String eid;

        /**
         * This Parcel constructor is the only one, and it is protected, so code outside the
         * package and subclasses obtains instances through CREATOR.
         */
        protected HQBean(Parcel in) {
            hqid = in.readString();
            eid = in.readString();
        }

        public static final Creator<HQBean> CREATOR = new Creator<HQBean>() {
            @Override
            public HQBean createFromParcel(Parcel in) {
                return new HQBean(in);
            }

            @Override
            public HQBean[] newArray(int size) {
                return new HQBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes hqid then eid, matching the read order in the constructor above.
            dest.writeString(hqid);
            dest.writeString(eid);
        }
    }
}
