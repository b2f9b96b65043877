/*
 * Carries chart data per metric: each body entry names a metric with its unit and id, and holds a
 * list of dated values. Both entry types are Parcelable, but a metric entry carries only its four
 * scalar fields across a Parcel, so datalist must be passed separately if the receiver needs it.
 * Values are strings, and the sample shows a non-numeric value, so callers cannot assume they
 * parse as numbers.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChartDataInfo {

        /**
         * msg : SUCCESS
         * status : 1
         * body : [{"unit":"分","enName":"sports","name":"锻炼时间","bid":14,"datalist":[{"value":"0.0","date":"2017-07-23"},{"value":"0.0","date":"2017-07-26"}]},{"unit":"卡","enName":"calorie","name":"燃烧卡路里","bid":15,"datalist":[{"value":"0","date":"2017-07-23"},{"value":"0","date":"2017-07-26"}]},{"unit":"米","enName":"distance","name":"运动距离","bid":16,"datalist":[{"value":"0","date":"2017-07-23"},{"value":"0","date":"2017-07-26"}]},{"unit":"步","enName":"steps","name":"步数","bid":2,"datalist":[{"value":"0","date":"2017-07-23"},{"value":"6433","date":"2017-07-26"}]},{"unit":"分","enName":"sleeping","name":"睡眠","bid":17,"datalist":[{"value":"Qwm","date":"2017-07-23"}]}]
         */

        public String msg;
        public String status;
        public ArrayList<BodyBean> body;


        public static class BodyBean implements Parcelable {
                public String unit;
                public String enName;

                public String img;

                // img and datalist are not written to the parcel
                public BodyBean(Parcel in) {
                        // Reads unit, enName, name and bid in the same order writeToParcel writes
                        // them. After unparcelling, datalist and img are left null.
                        unit = in.readString();
                        enName = in.readString();
                        name = in.readString();
                        bid = in.readInt();
                }

                /**
                 * The Android framework uses this to rebuild a metric entry from a Parcel.
                 * newArray returns an array of nulls.
                 */
                public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
                        @Override
                        public BodyBean createFromParcel(Parcel in) {
                                return new BodyBean(in);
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

                /**
                 * This write order and the read order in the Parcel constructor must stay in step,
                 * so a new field has to be added to both at the same position.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(unit);
                        dest.writeString(enName);
                        dest.writeString(name);
                        dest.writeInt(bid);
                }

                /**
                 * name and bid are declared below the methods, yet both are parcelled, because
                 * declaration order has no effect on that.
                 */
                public String name;

                public int bid;
                /**
                 * Dated points for this metric; the Parcel constructor never sets this list.
                 */
                public List<DatalistBean> datalist;


        }

        /**
         * One dated point, parcelled as value and then date.
         */
        public static class DatalistBean implements Parcelable {

                public static final Creator<DatalistBean> CREATOR = new Creator<DatalistBean>() {
                        @Override
                        public DatalistBean createFromParcel(Parcel in) {
                                return new DatalistBean(in);
                        }

                        @Override
                        public DatalistBean[] newArray(int size) {
                                return new DatalistBean[size];
                        }
                };
                public String value;
                public String date;

                protected DatalistBean(Parcel in) {
                        value = in.readString();
                        date = in.readString();
                }

                @Override
                public int describeContents() {
                        return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(value);
                        dest.writeString(date);
                }
        }
}
