/*
 * Bundles before-meal, after-meal and random blood sugar values with their target bounds, standard
 * values, judgements, goals and URLs, all kept as strings, and makes the bundle Parcelable for
 * passing between Android components. writeToParcel writes the 21 fields in a fixed sequence, and
 * the protected Parcel constructor reads them back in exactly that sequence. CREATOR is the hook
 * the platform uses to call that constructor or to allocate typed arrays. No value is parsed or
 * validated here.
 */
package com.lanranor.dongkang.info_new.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BloodSugarBean implements Parcelable{

    public String targetMinBeforeMealBloodSugar;
    public String randomMealBloodSugar;
    public String standardRandomMealBloodSugar;
    public String afterMealBloodSugarJudge;

    public String targetMinAfterMealBloodSugar;
    public String afterMealBloodSugar;
    public String beforeMealBloodSugar;
    public String standardAfterMealBloodSugar;

    public String targetMaxBeforeMealBloodSugar;
    public String targetMinRandomMealBloodSugar;
    public String targetMaxRandomMealBloodSugar;
    public String standardBeforeMealBloodSugar;

    public String beforeMealBloodSugarJudge;
    public String randomMealBloodSugarJudge;
    public String targetMaxAfterMealBloodSugar;

    public String beforeURL;
    public String afterURL;
    public String randomURL;

    public String beforeBloodSugarGoal;
    public String afterBloodSugarGoal;
    public String randomBloodSugarGoal;


    /**
     * Leaves all 21 fields null until they are assigned directly.
     */
    public BloodSugarBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order does not follow declaration order (for example, randomMealBloodSugar is
        // written second), so the reader must mirror this list, not the declarations. Any new
        // field must be added at the same position in both methods.
        dest.writeString(this.targetMinBeforeMealBloodSugar);
        dest.writeString(this.randomMealBloodSugar);
        dest.writeString(this.standardRandomMealBloodSugar);
        dest.writeString(this.afterMealBloodSugarJudge);
        dest.writeString(this.targetMinAfterMealBloodSugar);
        dest.writeString(this.afterMealBloodSugar);
        dest.writeString(this.beforeMealBloodSugar);
        dest.writeString(this.standardAfterMealBloodSugar);
        dest.writeString(this.targetMaxBeforeMealBloodSugar);
        dest.writeString(this.targetMinRandomMealBloodSugar);
        dest.writeString(this.targetMaxRandomMealBloodSugar);
        dest.writeString(this.standardBeforeMealBloodSugar);
        dest.writeString(this.beforeMealBloodSugarJudge);
        dest.writeString(this.randomMealBloodSugarJudge);
        dest.writeString(this.targetMaxAfterMealBloodSugar);
        dest.writeString(this.beforeURL);
        dest.writeString(this.afterURL);
        dest.writeString(this.randomURL);
        dest.writeString(this.beforeBloodSugarGoal);
        dest.writeString(this.afterBloodSugarGoal);
        dest.writeString(this.randomBloodSugarGoal);
    }

    /**
     * Reads each string in the order writeToParcel wrote it. Because every entry is a string, a
     * mismatch would not fail; it would silently place values in the wrong fields.
     */
    protected BloodSugarBean(Parcel in) {
        this.targetMinBeforeMealBloodSugar = in.readString();
        this.randomMealBloodSugar = in.readString();
        this.standardRandomMealBloodSugar = in.readString();
        this.afterMealBloodSugarJudge = in.readString();
        this.targetMinAfterMealBloodSugar = in.readString();
        this.afterMealBloodSugar = in.readString();
        this.beforeMealBloodSugar = in.readString();
        this.standardAfterMealBloodSugar = in.readString();
        this.targetMaxBeforeMealBloodSugar = in.readString();
        this.targetMinRandomMealBloodSugar = in.readString();
        this.targetMaxRandomMealBloodSugar = in.readString();
        this.standardBeforeMealBloodSugar = in.readString();
        this.beforeMealBloodSugarJudge = in.readString();
        this.randomMealBloodSugarJudge = in.readString();
        this.targetMaxAfterMealBloodSugar = in.readString();
        this.beforeURL = in.readString();
        this.afterURL = in.readString();
        this.randomURL = in.readString();
        this.beforeBloodSugarGoal = in.readString();
        this.afterBloodSugarGoal = in.readString();
        this.randomBloodSugarGoal = in.readString();
    }

    /**
     * It must be static and named CREATOR because the Parcelable contract looks it up by that name
     * through reflection. newArray only allocates a null-filled array of the requested size.
     */
    public static final Creator<BloodSugarBean> CREATOR = new Creator<BloodSugarBean>() {
        public BloodSugarBean createFromParcel(Parcel source) {
            return new BloodSugarBean(source);
        }

        public BloodSugarBean[] newArray(int size) {
            return new BloodSugarBean[size];
        }
    };
}
