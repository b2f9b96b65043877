/*
 * Holds a health test response whose body entries carry result, oid, score, artcleId and title as
 * strings. BodyBean implements Parcelable so an entry can be handed on in a Parcel. Its writer and
 * its Parcel constructor both handle the five strings in declaration order.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HealthTestInfo {
    /**
     * status : 1
     * msg : 数据
     * body : [{"result":"正常","oid":"1","score":"2","artcleId":"3","title":"4"}]
     * IOS_VERSION : 版本号
     * IOS_VERSION_CODE : 版本号
     * ANDROID_VERSION : 版本号
     * ANDROID_VERSION_CODE : 版本号
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean implements Parcelable {
        /**
         * result : 正常
         * oid : 1
         * score : 2
         * artcleId : 3
         * title : 4
         */

        public String result;
        public String oid;
        /**
         * score is kept as a string, as in the sample, so any numeric use needs parsing by the
         * caller.
         */
        public String score;
        public String artcleId;
        public String title;

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are held.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These five writes define the wire order; a new field must be added at the same
            // position here and in the Parcel constructor.
            dest.writeString(this.result);
            dest.writeString(this.oid);
            dest.writeString(this.score);
            dest.writeString(this.artcleId);
            dest.writeString(this.title);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            this.result = in.readString();
            this.oid = in.readString();
            this.score = in.readString();
            this.artcleId = in.readString();
            this.title = in.readString();
        }

        /**
         * The platform looks up this field by name to rebuild entries and arrays from a Parcel.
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
}
