/*
 * Carries the list of health values to ask for from one screen to another as a Parcelable. The
 * outer object writes bodys as a typed list and reads it back through Obj.CREATOR. Each Obj writes
 * its eight fields in a fixed order, and its Parcel constructor reads them in that same order. The
 * no-argument constructors leave every field at its default, so an object can be built field by
 * field before it is sent.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The values a health-data entry screen asks for (handed on as the "HealthLableInfo" or
 * "HealthLable" extra): one Obj a value, with its title, unit, range, precision, default and the
 * request key (word) it is saved under. type picks the selector (0 input, 1 ruler, 2 circle).
 */
public class HealthLableInfo implements Parcelable {

    public List<Obj> bodys;

    public HealthLableInfo() {
    }

    protected HealthLableInfo(Parcel in) {
        // createTypedArrayList pairs with writeTypedList below, so a bodys that was null when
        // written comes back as null, not as an empty list.
        bodys = in.createTypedArrayList(Obj.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bodys);
    }

    @Override
    public int describeContents() {
        // 0 because nothing here holds a file descriptor.
        return 0;
    }

    public static final Creator<HealthLableInfo> CREATOR = new Creator<HealthLableInfo>() {
        @Override
        public HealthLableInfo createFromParcel(Parcel in) {
            return new HealthLableInfo(in);
        }

        @Override
        public HealthLableInfo[] newArray(int size) {
            return new HealthLableInfo[size];
        }
    };

    public static class Obj implements Parcelable {
        public String title;
        public String unit;
        public int digits;
        public double max;
        public double min;
        public double default_num;
        public int type;
        public String word;

        public Obj() {
        }

        /**
         * Reads must match writeToParcel field for field. Swapping max and min here would still
         * parse, since both are doubles, but would exchange the range.
         */
        protected Obj(Parcel in) {
            title = in.readString();
            unit = in.readString();
            digits = in.readInt();
            max = in.readDouble();
            min = in.readDouble();
            default_num = in.readDouble();
            type = in.readInt();
            word = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(unit);
            dest.writeInt(digits);
            dest.writeDouble(max);
            dest.writeDouble(min);
            dest.writeDouble(default_num);
            dest.writeInt(type);
            dest.writeString(word);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Obj> CREATOR = new Creator<Obj>() {
            @Override
            public Obj createFromParcel(Parcel in) {
                return new Obj(in);
            }

            @Override
            public Obj[] newArray(int size) {
                return new Obj[size];
            }
        };
    }
}
