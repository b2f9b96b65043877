/*
 * Carries an identity card record of uid, name, card number and two accessory ids, and moves it
 * between Android components as a Parcelable. The public constructor sets all five fields; the
 * private Parcel constructor, reached only through CREATOR, restores them.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCardInfo implements Parcelable {
    public long uid;
    public String name;
    public String cardNum;
    public long accessoryId1;
    public long accessoryId2;
    @Override
    public String toString() {
        // Prints all five fields, card number included, for example IDCardInfo{uid=7, name='A',
        // cardNum='X', accessoryId1=1, accessoryId2=2}.
        return "IDCardInfo{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", accessoryId1=" + accessoryId1 +
                ", accessoryId2=" + accessoryId2 +
                '}';
    }

    public IDCardInfo(long uid, String name, String cardNum, long accessoryId1, long accessoryId2) {
        this.uid = uid;
        this.name = name;
        this.cardNum = cardNum;
        this.accessoryId1 = accessoryId1;
        this.accessoryId2 = accessoryId2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order long, String, String, long, long must equal the read order in the
        // private constructor; swapping the two longs would silently exchange the accessory ids.
        dest.writeLong(uid);
        dest.writeString(name);
        dest.writeString(cardNum);
        dest.writeLong(accessoryId1);
        dest.writeLong(accessoryId2);
    }
    public static final Creator<IDCardInfo> CREATOR = new Creator<IDCardInfo>() {
        @Override
        public IDCardInfo createFromParcel(Parcel in) {
            return new IDCardInfo(in);
        }

        @Override
        public IDCardInfo[] newArray(int size) {
            return new IDCardInfo[size];
        }
    };
    private IDCardInfo(Parcel in) {
        uid = in.readLong();
        name = in.readString();
        cardNum = in.readString();
        accessoryId1 = in.readLong();
        accessoryId2 = in.readLong();
    }
}
