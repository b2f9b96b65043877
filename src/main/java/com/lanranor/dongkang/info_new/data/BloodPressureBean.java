/*
 * Carries a set of blood pressure readings, targets, judgements, goals and a URL, all as strings,
 * and lets Android pass the set between components as a Parcelable. writeToParcel flattens the
 * fields into a Parcel in one fixed order, and the Parcel constructor reads them back in that same
 * order. The static CREATOR is what the platform calls to rebuild an instance or allocate an
 * array. No field is checked or converted, so a null that is written comes back as null.
 */
package com.lanranor.dongkang.info_new.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BloodPressureBean implements Parcelable {
    public String targetMinHypertension;
    public String targetMinHypotension;
    public String standardBloodPressure;
    public String targetMaxHypotension;
    public String hypertension;
    public String hypotension;
    public String targetMaxHypertension;

    public String bloodPressureURL;
    public String hypotensionMorning;
    public String hypertensionMorning;

    public String hypertensionJudge;
    public String hypotensionJudge;

    public String hypertensionMorningJudge;
    public String hypotensionMorningJudge;

    public String standardMorningBP;
    public String hypertensionGoal;
    public String hypotensionGoal;

    /**
     * Leaves every field null so callers can fill the public fields directly.
     */
    public BloodPressureBean() {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, which holds because only
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. Adding, removing or reordering a write without the
        // same change in the Parcel constructor shifts every later field; for example, dropping
        // this line would make the reader store targetMinHypotension's value in
        // targetMinHypertension.
        dest.writeString(this.targetMinHypertension);
        dest.writeString(this.targetMinHypotension);
        dest.writeString(this.standardBloodPressure);
        dest.writeString(this.targetMaxHypotension);
        dest.writeString(this.hypertension);
        dest.writeString(this.hypotension);
        dest.writeString(this.targetMaxHypertension);
        dest.writeString(this.bloodPressureURL);
        dest.writeString(this.hypotensionMorning);
        dest.writeString(this.hypertensionMorning);
        dest.writeString(this.hypertensionJudge);
        dest.writeString(this.hypotensionJudge);
        dest.writeString(this.hypertensionMorningJudge);
        dest.writeString(this.hypotensionMorningJudge);
        dest.writeString(this.standardMorningBP);
        dest.writeString(this.hypertensionGoal);
        dest.writeString(this.hypotensionGoal);
    }

    protected BloodPressureBean(Parcel in) {
        this.targetMinHypertension = in.readString();
        this.targetMinHypotension = in.readString();
        this.standardBloodPressure = in.readString();
        this.targetMaxHypotension = in.readString();
        this.hypertension = in.readString();
        this.hypotension = in.readString();
        this.targetMaxHypertension = in.readString();
        this.bloodPressureURL = in.readString();
        this.hypotensionMorning = in.readString();
        this.hypertensionMorning = in.readString();
        this.hypertensionJudge = in.readString();
        this.hypotensionJudge = in.readString();
        this.hypertensionMorningJudge = in.readString();
        this.hypotensionMorningJudge = in.readString();
        this.standardMorningBP = in.readString();
        this.hypertensionGoal = in.readString();
        this.hypotensionGoal = in.readString();
    }

    public static final Creator<BloodPressureBean> CREATOR = new Creator<BloodPressureBean>() {
        public BloodPressureBean createFromParcel(Parcel source) {
            return new BloodPressureBean(source);
        }

        public BloodPressureBean[] newArray(int size) {
            return new BloodPressureBean[size];
        }
    };
}
