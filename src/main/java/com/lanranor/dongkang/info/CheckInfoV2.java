/*
 * Carries the second form of the check-category response. Each body entry has a type, an id, a
 * date, a background image, unread and unfinished counters, and a list of metrics. Metric entries
 * are Parcelable so a list of them can be handed to another screen, and the parcel holds unit,
 * enName, name and bid in that order.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CheckInfoV2 {

        /**
         * msg : SUCCESS
         * ANDROID_VERSION : 3.0.8
         * IOS_VERSION : 3.0.8
         * ANDROID_VERSION_CODE : 46
         * IOS_VERSION_CODE : 46
         * status : 1
         */

        public String msg;
        public String ANDROID_VERSION;
        public String IOS_VERSION;
        public String ANDROID_VERSION_CODE;
        public String IOS_VERSION_CODE;
        public String status;
        public List<BodyBean> body;

        /**
         * One category. Its counters are ints, so a counter that is never set reads as 0.
         */
        public static class BodyBean {
                /**
                 * type : U001
                 * tId : 1
                 * meteStr : [{"unit":"","enName":"gender","name":"性别","bid":1},{"unit":"岁","enName":"age","name":"年龄","bid":8},{"unit":"cm","enName":"height","name":"身高","bid":5},{"unit":"kg","enName":"weight","name":"体重","bid":6},{"unit":"","enName":"oralHealth","name":"口腔健康指数","bid":11},{"unit":"","enName":"gingivaHealth","name":"牙龈健康指数","bid":12},{"unit":"","enName":"evalReport","name":"牙龈评价报告","bid":13}]
                 * data : 18/01/01
                 */

                public String type;
                public int tId;
                public String tjCode;
                public String data;
                public String backImage;

                public int unReadNum;
                /**
                 * Declared as an ArrayList rather than a List, which lets it go into a Bundle or
                 * Intent as a Parcelable list.
                 */
                public ArrayList<MeteStrBean> meteStr;
                public int unfinished;
                public int hasMessage;
        }

        public static class MeteStrBean implements Parcelable {
                /**
                 * unit :
                 * enName : gender
                 * name : 性别
                 * bid : 1
                 */

                public String unit;
                public String enName;
                public String name;

                /**
                 * Lists all four fields. unit may print as an empty string, as the sample gender
                 * entry shows.
                 */
                @Override
                public String toString() {
                        return "MeteStrBean{" +
                                "unit='" + unit + '\'' +
                                ", enName='" + enName + '\'' +
                                ", name='" + name + '\'' +
                                ", bid=" + bid +
                                '}';
                }

                public int bid;


                /**
                 * Declaring the protected Parcel constructor removes the implicit default
                 * constructor. This empty one is needed for any code that creates an entry with no
                 * arguments.
                 */
                public MeteStrBean() {

                }

                /**
                 * Reads the fields in the same order writeToParcel writes them; a mismatch would
                 * put names into units and so on.
                 */
                protected MeteStrBean(Parcel in) {
                        unit = in.readString();
                        enName = in.readString();
                        name = in.readString();
                        bid = in.readInt();
                }

                public static final Creator<MeteStrBean> CREATOR = new Creator<MeteStrBean>() {
                        @Override
                        public MeteStrBean createFromParcel(Parcel in) {
                                return new MeteStrBean(in);
                        }

                        @Override
                        public MeteStrBean[] newArray(int size) {
                                return new MeteStrBean[size];
                        }
                };

                /**
                 * Returns 0 because no file descriptors are written.
                 */
                @Override
                public int describeContents() {
                        return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(unit);
                        dest.writeString(enName);
                        dest.writeString(name);
                        dest.writeInt(bid);
                }
        }
}
