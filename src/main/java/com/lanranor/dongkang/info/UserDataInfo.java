/*
 * Response holder for a user's measurement history that can be passed between Android components
 * as a Parcel. The data is nested four levels deep: UserDataInfo holds body records, each BodyBean
 * holds metaList items, each MetaListBean holds datalist readings, and each DatalistBean holds one
 * date and value. Every level implements Parcelable with the same pattern: writeToParcel flattens
 * the fields in a fixed order, a Parcel constructor reads them back in that order, and a CREATOR
 * rebuilds the object. Nested lists are written with writeList and restored with readList, so each
 * level's write calls the next level's writeToParcel.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserDataInfo  implements  Parcelable{

    /**
     * body : [{"gid":64,"tjCode":"82b3a715-b3b9-4840-b678-6b871d629971","trueName":"","userImg":"http://bpic.588ku.com/element_origin_min_pic/16/10/29/ec86618622d1441ca6a4b1cdf11f3388.jpg!/quality/90/unsharp/true/compress","metaList":[{"bid":2,"enName":"Bmi","name":"Bmi","unit":"","datalist":[{"date":"12/16","value":"26.50"},{"date":"12/22","value":"25.05"},{"date":"12/26","value":"25.71"},{"date":"12/31","value":"24.65"},{"date":"01/15","value":"23.65"}]},{"bid":3,"enName":"Weight","name":"体重","unit":"kg","datalist":[{"date":"12/16","value":"75.00"},{"date":"12/22","value":"73.50"},{"date":"12/26","value":"74.10"},{"date":"12/31","value":"73.10"},{"date":"01/15","value":"71.80"}]},{"bid":4,"enName":"BloodOxygen","name":"血氧","unit":"%","datalist":[{"date":"01/16","value":"98"}]},{"bid":5,"enName":"Fat","name":"细胞内液","unit":"kg","datalist":[{"date":"12/16","value":"29.20"},{"date":"12/22","value":"28.20"},{"date":"12/26","value":"28.70"},{"date":"12/31","value":"28.10"},{"date":"01/15","value":"27.30"}]},{"bid":6,"enName":"BloodPressure","name":"血压","unit":"mmHg","datalist":[{"date":"12/16","value":"120"},{"date":"12/22","value":"122"}]},{"bid":7,"enName":"HeartRate","name":"心率","unit":"bpm","datalist":[{"date":"11/14","value":"80"},{"date":"11/16","value":"90"},{"date":"11/18","value":"82"},{"date":"11/21","value":"86"},{"date":"11/22","value":"88"}]},{"bid":8,"enName":"Muscle","name":"下颌宽度","unit":"","datalist":[{"date":"12/16","value":"19.40"},{"date":"12/22","value":"19.10"},{"date":"12/26","value":"19.30"},{"date":"12/31","value":"19.04"},{"date":"01/15","value":"18.73"}]},{"bid":9,"enName":"Basalmetabolism","name":"基础体能","unit":"","datalist":[{"date":"12/16","value":"55"},{"date":"12/22","value":"45"},{"date":"12/26","value":"54"},{"date":"12/31","value":"52"},{"date":"01/15","value":"52"}]},{"bid":10,"enName":"BodyFat","name":"体脂率","unit":"%","datalist":[{"date":"12/16","value":"38.90"},{"date":"12/22","value":"40.46"},{"date":"12/26","value":"35.30"},{"date":"12/31","value":"35.68"},{"date":"01/15","value":"34.52"}]},{"bid":11,"enName":"VisceralFat","name":"内脏脂肪","unit":"","datalist":[{"date":"12/16","value":"9"},{"date":"12/22","value":"7"},{"date":"12/26","value":"7"},{"date":"12/31","value":"6"},{"date":"01/15","value":"6"}]}]}]
     * msg : 没有更多了
     * status : 0
     */

    public String status;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;


    /**
     * Returns 0 because none of the flattened values are file descriptors. The nested classes
     * return 0 for the same reason.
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
        // writeList writes the element count and then each BodyBean through writeValue, tagged as
        // Parcelable with its class name. A null body is written as a count of -1.
        dest.writeList(this.body);
    }

    /**
     * Kept because declaring the Parcel constructor removes the implicit no-argument constructor,
     * and the class is also created empty elsewhere.
     */
    public UserDataInfo() {
    }

    /**
     * Reads the six strings in the same order writeToParcel wrote them, then the body list.
     */
    protected UserDataInfo(Parcel in) {
        this.ANDROID_VERSION = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.IOS_VERSION_CODE = in.readString();
        this.msg = in.readString();
        this.status = in.readString();
        // readList appends into the list it is given, so a fresh ArrayList must exist first. A
        // body written as null comes back as an empty list rather than null.
        this.body = new ArrayList<BodyBean>();
        // The class loader lets the Parcel resolve BodyBean and its CREATOR from the class name
        // stored with each element.
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    /**
     * Used by the platform to rebuild a UserDataInfo from a Parcel. newArray lets it allocate
     * typed arrays of the given size.
     */
    public static final Creator<UserDataInfo> CREATOR = new Creator<UserDataInfo>() {
        public UserDataInfo createFromParcel(Parcel source) {
            return new UserDataInfo(source);
        }

        public UserDataInfo[] newArray(int size) {
            return new UserDataInfo[size];
        }
    };

    /**
     * One user record: gid, tjCode, trueName, userImg and the metaList of measured items. It is
     * flattened with the same order rule as its parent.
     */
    public static class BodyBean implements Parcelable {
        /**
         * gid : 64
         * tjCode : 82b3a715-b3b9-4840-b678-6b871d629971
         * trueName :
         * userImg : http://bpic.588ku.com/element_origin_min_pic/16/10/29/ec86618622d1441ca6a4b1cdf11f3388.jpg!/quality/90/unsharp/true/compress
         * metaList : [{"bid":2,"enName":"Bmi","name":"Bmi","unit":"","datalist":[{"date":"12/16","value":"26.50"},{"date":"12/22","value":"25.05"},{"date":"12/26","value":"25.71"},{"date":"12/31","value":"24.65"},{"date":"01/15","value":"23.65"}]},{"bid":3,"enName":"Weight","name":"体重","unit":"kg","datalist":[{"date":"12/16","value":"75.00"},{"date":"12/22","value":"73.50"},{"date":"12/26","value":"74.10"},{"date":"12/31","value":"73.10"},{"date":"01/15","value":"71.80"}]},{"bid":4,"enName":"BloodOxygen","name":"血氧","unit":"%","datalist":[{"date":"01/16","value":"98"}]},{"bid":5,"enName":"Fat","name":"细胞内液","unit":"kg","datalist":[{"date":"12/16","value":"29.20"},{"date":"12/22","value":"28.20"},{"date":"12/26","value":"28.70"},{"date":"12/31","value":"28.10"},{"date":"01/15","value":"27.30"}]},{"bid":6,"enName":"BloodPressure","name":"血压","unit":"mmHg","datalist":[{"date":"12/16","value":"120"},{"date":"12/22","value":"122"}]},{"bid":7,"enName":"HeartRate","name":"心率","unit":"bpm","datalist":[{"date":"11/14","value":"80"},{"date":"11/16","value":"90"},{"date":"11/18","value":"82"},{"date":"11/21","value":"86"},{"date":"11/22","value":"88"}]},{"bid":8,"enName":"Muscle","name":"下颌宽度","unit":"","datalist":[{"date":"12/16","value":"19.40"},{"date":"12/22","value":"19.10"},{"date":"12/26","value":"19.30"},{"date":"12/31","value":"19.04"},{"date":"01/15","value":"18.73"}]},{"bid":9,"enName":"Basalmetabolism","name":"基础体能","unit":"","datalist":[{"date":"12/16","value":"55"},{"date":"12/22","value":"45"},{"date":"12/26","value":"54"},{"date":"12/31","value":"52"},{"date":"01/15","value":"52"}]},{"bid":10,"enName":"BodyFat","name":"体脂率","unit":"%","datalist":[{"date":"12/16","value":"38.90"},{"date":"12/22","value":"40.46"},{"date":"12/26","value":"35.30"},{"date":"12/31","value":"35.68"},{"date":"01/15","value":"34.52"}]},{"bid":11,"enName":"VisceralFat","name":"内脏脂肪","unit":"","datalist":[{"date":"12/16","value":"9"},{"date":"12/22","value":"7"},{"date":"12/26","value":"7"},{"date":"12/31","value":"6"},{"date":"01/15","value":"6"}]}]
         */

        public int gid;
        public String tjCode;
        public String trueName;
        public String userImg;
        public List<MetaListBean> metaList;



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here is the int gid, then tjCode, trueName and userImg, then the list. The
            // Parcel constructor below must read in the same sequence.
            dest.writeInt(this.gid);
            dest.writeString(this.tjCode);
            dest.writeString(this.trueName);
            dest.writeString(this.userImg);
            // Each MetaListBean is written with its class name and its own writeToParcel, so the
            // same list pattern repeats one level down.
            dest.writeList(this.metaList);
        }

        public BodyBean() {
        }

        /**
         * Mirrors writeToParcel: readInt first, then the three strings, then readList into a fresh
         * ArrayList, so a null metaList also returns as empty.
         */
        protected BodyBean(Parcel in) {
            this.gid = in.readInt();
            this.tjCode = in.readString();
            this.trueName = in.readString();
            this.userImg = in.readString();
            this.metaList = new ArrayList<MetaListBean>();
            in.readList(this.metaList, MetaListBean.class.getClassLoader());
        }

        /**
         * Rebuilds a BodyBean when its parent's readList meets an element tagged with this class.
         */
        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            public BodyBean createFromParcel(Parcel source) {
                return new BodyBean(source);
            }

            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };
    }

    /**
     * One measured item. bid selects the kind as listed below, enName and name label it, unit
     * gives its unit, and datalist holds its readings in list order.
     */
    public static class MetaListBean implements Parcelable {
        /**

         * 2-BMI   3-体重   4-血氧  5-细胞内液6-血压
         7-心率  8-下颌宽度  9-基础体能  10-体脂率
         11-内脏脂肪
         */

        public int bid;
        public String enName;
        public String name;
        public String unit;
        public List<DatalistBean> datalist;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes bid, enName, name, unit and then datalist. The Parcel constructor reads them
            // back in exactly this order.
            dest.writeInt(this.bid);
            dest.writeString(this.enName);
            dest.writeString(this.name);
            dest.writeString(this.unit);
            dest.writeList(this.datalist);
        }

        public MetaListBean() {
        }

        /**
         * Reads in the order written, then fills a fresh ArrayList with DatalistBean entries,
         * resolved through the supplied class loader.
         */
        protected MetaListBean(Parcel in) {
            this.bid = in.readInt();
            this.enName = in.readString();
            this.name = in.readString();
            this.unit = in.readString();
            this.datalist = new ArrayList<DatalistBean>();
            in.readList(this.datalist, DatalistBean.class.getClassLoader());
        }

        public static final Creator<MetaListBean> CREATOR = new Creator<MetaListBean>() {
            public MetaListBean createFromParcel(Parcel source) {
                return new MetaListBean(source);
            }

            public MetaListBean[] newArray(int size) {
                return new MetaListBean[size];
            }
        };
    }

    /**
     * One reading. Both date and value are strings, so a value such as "26.50" keeps its trailing
     * zero and must be parsed before any arithmetic.
     */
    public static class DatalistBean implements Parcelable {
        /**
         * date : 12/16
         * value : 26.50
         */

        public String date;
        public String value;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only two strings are written. The reader takes date first and value second.
            dest.writeString(this.date);
            dest.writeString(this.value);
        }

        public DatalistBean() {
        }

        protected DatalistBean(Parcel in) {
            this.date = in.readString();
            this.value = in.readString();
        }

        public static final Creator<DatalistBean> CREATOR = new Creator<DatalistBean>() {
            public DatalistBean createFromParcel(Parcel source) {
                return new DatalistBean(source);
            }

            public DatalistBean[] newArray(int size) {
                return new DatalistBean[size];
            }
        };
    }
}
