/*
 * Common Parcelable base for the entry beans: six string fields and three int fields, written to a
 * Parcel strings first and then ints, and read back by the protected constructor in the same
 * order. The subclasses in this package add no fields, so they all reuse this layout unchanged.
 */
package com.lanranor.dongkang.info_new.data.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseDataEntryInfo implements Parcelable{
    public String min;
    public String unit;
    public String enName;
    public String max;
    public String def;
    public String name;
    /**
     * The three ints default to 0 when unset and are parcelled with writeInt, so they must stay
     * after the six strings on both the write and read sides.
     */
    public int len;
    public int type;
    public int bid;

    public BaseDataEntryInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.min);
        dest.writeString(this.unit);
        dest.writeString(this.enName);
        dest.writeString(this.max);
        dest.writeString(this.def);
        dest.writeString(this.name);
        dest.writeInt(this.len);
        dest.writeInt(this.type);
        dest.writeInt(this.bid);
    }

    protected BaseDataEntryInfo(Parcel in) {
        this.min = in.readString();
        this.unit = in.readString();
        this.enName = in.readString();
        this.max = in.readString();
        this.def = in.readString();
        this.name = in.readString();
        this.len = in.readInt();
        this.type = in.readInt();
        this.bid = in.readInt();
    }

    public static final Creator<BaseDataEntryInfo> CREATOR = new Creator<BaseDataEntryInfo>() {
        public BaseDataEntryInfo createFromParcel(Parcel source) {
            return new BaseDataEntryInfo(source);
        }

        public BaseDataEntryInfo[] newArray(int size) {
            return new BaseDataEntryInfo[size];
        }
    };
}
