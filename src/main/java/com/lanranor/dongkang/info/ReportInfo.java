/*
 * Moves a filled form to the next screen as a Parcelable. It holds a remark, two label groups each
 * kept as parallel name and id lists, photo paths and a price string. writeToParcel and the
 * private Parcel constructor handle the seven fields in one fixed order, and CREATOR is how the
 * system rebuilds the object.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a report or sign application carries from the form to its submit screen: the remark,
 * the chosen labels of both groups (names and ids), the local photo paths and the price.
 */
public class ReportInfo implements Parcelable {
    public String bz;
    /**
     * Nothing here checks that labels1 and labels1ID, or labels2 and labels2ID, are the same size.
     */
    public ArrayList<String> labels1;
    public ArrayList<String> labels2;
    public ArrayList<String> labels1ID;
    public ArrayList<String> labels2ID;
    public ArrayList<String> photos;
    public String sheet_scale;

    public ReportInfo() {
    }

    private ReportInfo(Parcel in) {
        bz = in.readString();
        // createStringArrayList returns null for a list that was written as null, so a field left
        // unset arrives as null, not as an empty list.
        labels1 = in.createStringArrayList();
        labels2 = in.createStringArrayList();
        labels1ID = in.createStringArrayList();
        labels2ID = in.createStringArrayList();
        photos = in.createStringArrayList();
        sheet_scale = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bz);
        dest.writeStringList(labels1);
        dest.writeStringList(labels2);
        dest.writeStringList(labels1ID);
        dest.writeStringList(labels2ID);
        dest.writeStringList(photos);
        dest.writeString(sheet_scale);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReportInfo> CREATOR = new Creator<ReportInfo>() {
        @Override
        public ReportInfo createFromParcel(Parcel in) {
            return new ReportInfo(in);
        }

        @Override
        public ReportInfo[] newArray(int size) {
            return new ReportInfo[size];
        }
    };

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        return "ReportInfo{bz='" + bz + "', labels1=" + labels1 + ", labels2=" + labels2
                + ", labels1ID=" + labels1ID + ", labels2ID=" + labels2ID + ", photos=" + photos
                + ", sheet_scale='" + sheet_scale + "'}";
    }
}
