/*
 * Holds one ReminderBean row as public fields and gives it value semantics. equals, hashCode and
 * toString all cover the same five fields, so two beans read from the same row compare equal and
 * hash alike.
 */
package com.lanranor.dongkang.room;

public class ReminderBean
{
    public String hid;
    public long uid;
    public int status;
    public String title;
    public String myjson;



    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (null == obj || getClass() != obj.getClass())
            return false;

        ReminderBean that = (ReminderBean) obj;

        // title and myjson are nullable columns
        if (uid != that.uid || status != that.status || !hid.equals(that.hid)
                || !(title == null ? that.title == null : title.equals(that.title))
                || !(myjson == null ? that.myjson == null : myjson.equals(that.myjson)))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = hid == null ? 0 : hid.hashCode();
        // Folds the 64-bit uid into an int by XOR of its high and low halves, the same mixing
        // Long.hashCode uses. For uid 1L<<32 the halves are 1 and 0, giving 1.
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        result = 31 * result + status;
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (myjson == null ? 0 : myjson.hashCode());
        return result;
    }

    @Override
    public String toString()
    {
        return "ReminderBean{" +
                "hid='" + hid + '\'' +
                ", uid=" + uid +
                ", status=" + status +
                ", title='" + title + '\'' +
                ", myjson='" + myjson + '\'' +
                '}';
    }
}
