/*
 * Parcelable reply holder whose body list of Parcelable BodyBean entries travels with it through a
 * Parcel. The outer writeToParcel writes six strings and then the list, which writes each BodyBean
 * through its own writeToParcel. The Parcel constructor and the two CREATOR objects replay the
 * same steps in the same order.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MedalSubmitInfo implements Parcelable {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean  implements Parcelable {

        public String ufid;
        public String axid;
        public String msg;
        public String name;
        public String user_img;
        public String uuid;
        public String img;
        public int score;
        public String surpass;
        public int passStatus;
        public String energy;
        public String infoUrl;

        public BodyBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes twelve fields in an order that differs from their declaration order. It
            // starts with axid and puts the two ints, passStatus and score, fifth and sixth. The
            // Parcel constructor reads in exactly this order.
            dest.writeString(this.axid);
            dest.writeString(this.energy);
            dest.writeString(this.img);
            dest.writeString(this.name);
            dest.writeInt(this.passStatus);
            dest.writeInt(this.score);
            dest.writeString(this.ufid);
            dest.writeString(this.user_img);
            dest.writeString(this.uuid);
            dest.writeString(this.surpass);
            dest.writeString(this.msg);
            dest.writeString(this.infoUrl);
        }

        protected BodyBean(Parcel in) {
            this.axid = in.readString();
            this.energy = in.readString();
            this.img = in.readString();
            this.name = in.readString();
            this.passStatus = in.readInt();
            this.score = in.readInt();
            this.ufid = in.readString();
            this.user_img = in.readString();
            this.uuid = in.readString();
            this.surpass = in.readString();
            this.msg = in.readString();
            this.infoUrl = in.readString();
        }

        /**
         * readList in the outer Parcel constructor needs this to rebuild each BodyBean.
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


    /**
     * The empty constructor leaves body null; only the Parcel constructor guarantees a list.
     */
    public MedalSubmitInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order with the body list last, and the Parcel
        // constructor must follow the same sequence.
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.msg);
        dest.writeString(this.status);
        dest.writeList(this.body);
    }

    protected MedalSubmitInfo(Parcel in) {
        this.ANDROID_VERSION = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.IOS_VERSION_CODE = in.readString();
        this.msg = in.readString();
        this.status = in.readString();
        // readList adds into an existing list, so body is created first. After this constructor,
        // body is never null.
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    /**
     * Android looks up this field by its exact name when unparceling a MedalSubmitInfo.
     */
    public static final Creator<MedalSubmitInfo> CREATOR = new Creator<MedalSubmitInfo>() {
        @Override
        public MedalSubmitInfo createFromParcel(Parcel source) {
            return new MedalSubmitInfo(source);
        }

        @Override
        public MedalSubmitInfo[] newArray(int size) {
            return new MedalSubmitInfo[size];
        }
    };
}
