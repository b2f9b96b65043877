/*
 * Keeps a tizhong reading as a double alongside string targets, standards, judgements, a morning
 * value, a goal and a URL, and flattens them for Android's Parcel in one fixed sequence. The
 * protected Parcel constructor replays that sequence, and CREATOR exposes it to the platform.
 */
package com.lanranor.dongkang.info_new.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WeightBean implements Parcelable {
    public String targetMinTizhong;
    /**
     * This is the only numeric field; unlike the string fields, it cannot be null and starts at
     * 0.0.
     */
    public double tizhong;
    public String tizhongJudge;
    public String standardTizhong;
    public String targetMaxTizhong;
    public String tiZhongURL;
    public String tiZhongMorning;

    public String tizhongMorningJudge;
    public String standardMorningTZ;
    public String tizhongGoal;


    public WeightBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetMinTizhong);
        // Written second as a double, so the reader must call readDouble second. Reading it as a
        // string instead would consume the wrong bytes and scramble every following field.
        dest.writeDouble(this.tizhong);
        dest.writeString(this.tizhongJudge);
        dest.writeString(this.standardTizhong);
        dest.writeString(this.targetMaxTizhong);
        dest.writeString(this.tiZhongURL);
        dest.writeString(this.tiZhongMorning);
        dest.writeString(this.tizhongMorningJudge);
        dest.writeString(this.standardMorningTZ);
        dest.writeString(this.tizhongGoal);
    }

    protected WeightBean(Parcel in) {
        this.targetMinTizhong = in.readString();
        this.tizhong = in.readDouble();
        this.tizhongJudge = in.readString();
        this.standardTizhong = in.readString();
        this.targetMaxTizhong = in.readString();
        this.tiZhongURL = in.readString();
        this.tiZhongMorning = in.readString();
        this.tizhongMorningJudge = in.readString();
        this.standardMorningTZ = in.readString();
        this.tizhongGoal = in.readString();
    }

    public static final Creator<WeightBean> CREATOR = new Creator<WeightBean>() {
        public WeightBean createFromParcel(Parcel source) {
            return new WeightBean(source);
        }

        public WeightBean[] newArray(int size) {
            return new WeightBean[size];
        }
    };
}
