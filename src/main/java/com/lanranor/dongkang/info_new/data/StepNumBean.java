/*
 * Holds the int buNum and six string fields about it (target, standard, percentage, URL, message
 * and goal) and makes them Parcelable. writeToParcel writes the six strings and then the int in a
 * fixed order, and the Parcel constructor reads them back in that order.
 */
package com.lanranor.dongkang.info_new.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StepNumBean implements Parcelable {
    public String targetBuNum;
    public String standardBuShu;
    public String percentage; // 2/5  本次步数/目标步数
    public String bunumUrl;
    public String msgBuNum;
    public String buNumGoal;
    public int buNum;

    public StepNumBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetBuNum);
        dest.writeString(this.standardBuShu);
        dest.writeString(this.percentage);
        dest.writeString(this.bunumUrl);
        dest.writeString(this.msgBuNum);
        dest.writeString(this.buNumGoal);
        // buNum is written last as a primitive int, so the reader must call readInt at this same
        // position. It defaults to 0, not null, when never set.
        dest.writeInt(this.buNum);
    }

    protected StepNumBean(Parcel in) {
        this.targetBuNum = in.readString();
        this.standardBuShu = in.readString();
        this.percentage = in.readString();
        this.bunumUrl = in.readString();
        this.msgBuNum = in.readString();
        this.buNumGoal = in.readString();
        this.buNum = in.readInt();
    }

    public static final Creator<StepNumBean> CREATOR = new Creator<StepNumBean>() {
        public StepNumBean createFromParcel(Parcel source) {
            return new StepNumBean(source);
        }

        public StepNumBean[] newArray(int size) {
            return new StepNumBean[size];
        }
    };
}
