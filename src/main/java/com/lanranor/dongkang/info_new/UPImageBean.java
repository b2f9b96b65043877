/*
 * Holds one image or video as path, imageId, name and videoTime. It implements Parcelable so it
 * can travel in an Intent or Bundle. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, or values land in the wrong fields.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

//上传的图片。
public class UPImageBean implements Parcelable {

  public String path;
  public Integer imageId;
  public String name;
  public int videoTime;


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.path);
    // Uses writeValue rather than writeInt because imageId is a boxed Integer and may be null;
    // readValue restores that null.
    dest.writeValue(this.imageId);
    dest.writeString(this.name);
    dest.writeInt(this.videoTime);
  }

  public UPImageBean() {
  }

  protected UPImageBean(Parcel in) {
    this.path = in.readString();
    this.imageId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.name = in.readString();
    this.videoTime = in.readInt();
  }

  public static final Parcelable.Creator<UPImageBean> CREATOR = new Parcelable.Creator<UPImageBean>() {
    @Override
    public UPImageBean createFromParcel(Parcel source) {
      return new UPImageBean(source);
    }

    @Override
    public UPImageBean[] newArray(int size) {
      return new UPImageBean[size];
    }
  };
}
