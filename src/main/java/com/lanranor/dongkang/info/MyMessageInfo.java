/*
 * Holds a page of messages in public fields; each message has an extra record that implements
 * Parcelable, so it can be passed through a Parcel on its own. ExtraBean writes its seven strings
 * in a fixed order, and the Parcel constructor reads them back in that same order, which is the
 * only link between the two. CREATOR is what Parcel readers call to rebuild it.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyMessageInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public int pageSize;
        public int totalPage;
        public int currentPage;
        public int rows;
        public List<ObjsBean> objs;

        /**
         * Nested inside BodyBean, so it is named MyMessageInfo.BodyBean.ObjsBean, while ExtraBean
         * sits directly under MyMessageInfo.
         */
        public static class ObjsBean {

            public String logType;
            public String type;
            public String msg;
            public String pid;
            public String addTime;
            public String read;
            public ExtraBean extra;

        }

    }

    public static class ExtraBean implements Parcelable {
        public String user_img;
        public String opId;
        public String type;
        public String id;
        public String sid;
        public String tId;
        public String trueName;

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in the Parcel constructor field for field;
         * adding or reordering a field on one side only shifts every later value into the wrong
         * field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.user_img);
            dest.writeString(this.opId);
            dest.writeString(this.type);
            dest.writeString(this.id);
            dest.writeString(this.sid);
            dest.writeString(this.tId);
            dest.writeString(this.trueName);
        }

        public ExtraBean() {
        }

        protected ExtraBean(Parcel in) {
            this.user_img = in.readString();
            this.opId = in.readString();
            this.type = in.readString();
            this.id = in.readString();
            this.sid = in.readString();
            this.tId = in.readString();
            this.trueName = in.readString();
        }

        public static final Parcelable.Creator<ExtraBean> CREATOR = new Parcelable.Creator<ExtraBean>() {
            @Override
            public ExtraBean createFromParcel(Parcel source) {
                return new ExtraBean(source);
            }

            @Override
            public ExtraBean[] newArray(int size) {
                return new ExtraBean[size];
            }
        };
    }
}
