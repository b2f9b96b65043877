/*
 * Holds a paged reply: version strings, msg and status at the top, then a body list whose BodyBean
 * carries paging counters, a myEnergy total and a list of DataBean rows. Only DataBean is
 * Parcelable, so a single row can be passed through an Android Parcel while the outer types stay
 * plain field holders.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IncomeFriendsInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int allRow;
        public int totalPage;
        public int myEnergy;
        public List<DataBean> data;
    }

    public static class DataBean implements Parcelable {

        public String partner_id;
        public String user_img;
        public String trueName;
        public String energy;
        public String price;
        public String rank;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes six strings in a fixed order that the Parcel constructor must read back
            // exactly. Here trueName goes before user_img even though the fields are declared the
            // other way round, so both methods have to change together.
            dest.writeString(this.partner_id);
            dest.writeString(this.trueName);
            dest.writeString(this.user_img);
            dest.writeString(this.energy);
            dest.writeString(this.price);
            dest.writeString(this.rank);
        }

        /**
         * The empty constructor leaves every field null, for code that sets the public fields
         * directly.
         */
        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.partner_id = in.readString();
            this.trueName = in.readString();
            this.user_img = in.readString();
            this.energy = in.readString();
            this.price = in.readString();
            this.rank = in.readString();
        }

        /**
         * Android finds this Creator by the exact name CREATOR when rebuilding DataBean rows from
         * a Parcel. newArray only allocates an array of nulls.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
