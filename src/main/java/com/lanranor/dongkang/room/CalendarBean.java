/*
 * Room entity for a calendar schedule entry that can also be passed between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the same fields, in the same
 * order and with matching types, because a Parcel is read back in sequence. Adding a field
 * therefore means adding it at the same position in both. The boolean off travels as one byte, 1
 * for true and 0 for false.
 */
package com.lanranor.dongkang.room;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity
public class CalendarBean implements Parcelable {
    /**
     * On insert, a bean whose id is still 0 is given a new id by the database.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;//自增id

    public int muid;//多账户的id

    public int eid;

    public long uid;//用户ID

    public String title;//"title":"请假申请",//标题
    public String description;//"description":"爬山需要请假1天",//描述
    public long dtstart;//"dtstart":1555902420000,//开始时间
    public long dtend;//"dtend":1565877600000,//结束时间
    public String rrule;//重复规则
    public boolean off=false;//日程否请假

    @Override
    public String toString() {
        return "CalendarBean{" +
                "id=" + id +
                "muid=" + muid +
                ", eid=" + eid +
                ", uid=" + uid +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", dtstart=" + dtstart +
                ", dtend=" + dtend +
                ", rrule='" + rrule + '\'' +
                ", off=" + off +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.muid);
        dest.writeInt(this.eid);
        dest.writeLong(this.uid);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeLong(this.dtstart);
        dest.writeLong(this.dtend);
        dest.writeString(this.rrule);
        dest.writeByte(this.off ? (byte) 1 : (byte) 0);
    }

    /**
     * The public no-argument constructor is what Room uses to build beans from query rows.
     */
    public CalendarBean() {
    }

    protected CalendarBean(Parcel in) {
        this.id = in.readInt();
        this.muid = in.readInt();
        this.eid = in.readInt();
        this.uid = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.dtstart = in.readLong();
        this.dtend = in.readLong();
        this.rrule = in.readString();
        // Any nonzero byte reads back as true.
        this.off = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild single beans and arrays of beans from a Parcel.
     */
    public static final Creator<CalendarBean> CREATOR = new Creator<CalendarBean>() {
        @Override
        public CalendarBean createFromParcel(Parcel source) {
            return new CalendarBean(source);
        }

        @Override
        public CalendarBean[] newArray(int size) {
            return new CalendarBean[size];
        }
    };

}
