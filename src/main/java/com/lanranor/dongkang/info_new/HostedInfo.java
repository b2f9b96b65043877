/*
 * Holds the hosted response header and a list of BodyBean entries, each with a user image, a name
 * and a team list. Only TeamBean implements Parcelable, so a single team entry can travel in a
 * Parcel while BodyBean cannot. TeamBean writes one int and three strings and reads them back in
 * the same order.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HostedInfo {

    /**
     * status : 1
     * msg : 数据
     * body : [{"userImg":"用户头像","trueName":"用户名字","team":[{"num":1,"img":"图","tid":"团队id","msg":"团队名字"}],"purpose":[],"manager":[]}]
     * IOS_VERSION : 版本号
     * IOS_VERSION_CODE : 版本号
     * ANDROID_VERSION : 版本号
     * ANDROID_VERSION_CODE : 版本号
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * userImg : 用户头像
         * trueName : 用户名字
         * team : [{"num":1,"img":"图","tid":"团队id","msg":"团队名字"}]
         * purpose : []
         * manager : []
         */

        public String userImg;
        public String trueName;
        public List<TeamBean> team;
        /**
         * purpose and manager have a wildcard element type, so their items can be read only as
         * plain objects; the sample JSON shows both as empty arrays.
         */
        public List<?> purpose;
        public List<?> manager;
    }

    public static class TeamBean implements Parcelable {
        /**
         * num : 1
         * img : 图
         * tid : 团队id
         * msg : 团队名字
         */

        public int num;
        public String img;
        public String tid;
        public String msg;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // num goes first as an int and the Parcel constructor reads it first with readInt; the
            // three strings follow in the same order on both sides.
            dest.writeInt(this.num);
            dest.writeString(this.img);
            dest.writeString(this.tid);
            dest.writeString(this.msg);
        }

        public TeamBean() {
        }

        /**
         * Any change to the field order in writeToParcel must be mirrored here, or img, tid and
         * msg receive each other's values.
         */
        protected TeamBean(Parcel in) {
            this.num = in.readInt();
            this.img = in.readString();
            this.tid = in.readString();
            this.msg = in.readString();
        }

        /**
         * Rebuilds TeamBean instances and arrays for the platform when reading from a Parcel.
         */
        public static final Creator<TeamBean> CREATOR = new Creator<TeamBean>() {
            @Override
            public TeamBean createFromParcel(Parcel source) {
                return new TeamBean(source);
            }

            @Override
            public TeamBean[] newArray(int size) {
                return new TeamBean[size];
            }
        };
    }
}
