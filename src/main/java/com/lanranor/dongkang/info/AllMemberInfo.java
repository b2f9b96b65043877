/*
 * Carries a member-list response and lets each member entry travel between Android components as a
 * Parcel. Writing and reading must visit the fields in the same order: four strings, then the two
 * counters.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 教师全部医生
 */
public class AllMemberInfo {

        public String msg;
        public String status;
        public String ANDROID_VERSION;
        public String IOS_VERSION_CODE;
        public String IOS_VERSION;
        public String ANDROID_VERSION_CODE;

        public ArrayList<BodyBean> body;

        /**
         * Parcelable, so a member can be placed in an Intent or Bundle and rebuilt on the other
         * side through CREATOR.
         */
        public static class BodyBean implements Parcelable {
                public String name;
                public String honor;
                /**
                 * 未读消息数量
                 */
                public int unreadMessages;
                /**
                 * 系统消息数量
                 */
                public int sys_msg;
                public String images;
                /**
                 * 用户的Id
                 */
                public String uid;


                /**
                 * Reads in exactly the order writeToParcel writes: name, honor, images, uid, then
                 * unreadMessages and sys_msg. Swapping any two reads would shift every later value
                 * into the wrong field.
                 */
                protected BodyBean(Parcel in) {
                        name = in.readString();
                        honor = in.readString();
                        images = in.readString();
                        uid = in.readString();
                        unreadMessages = in.readInt();
                        sys_msg = in.readInt();
                }

                /**
                 * The Android framework calls this to rebuild entries from a Parcel. newArray only
                 * allocates an array of nulls of the given size.
                 */
                public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
                        @Override
                        public BodyBean createFromParcel(Parcel in) {
                                return new BodyBean(in);
                        }

                        @Override
                        public BodyBean[] newArray(int size) {
                                return new BodyBean[size];
                        }
                };

                /**
                 * Returns 0 because no file descriptors are written.
                 */
                @Override
                public int describeContents() {
                        return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                        dest.writeString(this.name);
                        dest.writeString(this.honor);
                        dest.writeString(this.images);
                        dest.writeString(this.uid);
                        dest.writeInt(this.unreadMessages);
                        dest.writeInt(this.sys_msg);
                }
        }
}
