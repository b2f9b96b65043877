/*
 * Holds groups of selectable labels: the class extends BaseInfo and adds only a body list, where
 * each entry carries a metes list. MetesBean implements Parcelable, so a label can be written into
 * a Parcel and rebuilt from it. That round trip keeps the label's name, id, select state and
 * dataTpye group.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class ExpertLabelInfo extends BaseInfo{

    /**
     * status : 200
     * msg : 成功
     * body : [{"metes":[{"select":0,"name":"色淡","id":27},{"select":0,"name":"色深","id":28},{"select":0,"name":"色点(斑)","id":29},{"select":0,"name":"色斑","id":30},{"select":0,"name":"眼周黑","id":31}]}]
     * IOS_VERSION : 1
     * IOS_VERSION_CODE : 1
     * ANDROID_VERSION : 1
     * ANDROID_VERSION_CODE : 1
     */
    public List<BodyBean> body;

    public static class BodyBean  {
        public List<MetesBean> metes;
    }

    public static class MetesBean implements Parcelable {
        /**
         * select : 0
         * name : 色淡
         * id : 27
         */

        public String mName;
        public int mid;
        public int select;
        public int dataTpye; //说明该标签 属于哪一组，在需要传到后台的时候，定位到是哪个组

        public MetesBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them (mName, mid, select,
         * dataTpye). Changing one order without the other shifts every later value.
         */
        protected MetesBean(Parcel in) {
            mName = in.readString();
            mid = in.readInt();
            select = in.readInt();
            dataTpye=in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mName);
            dest.writeInt(mid);
            dest.writeInt(select);
            dest.writeInt(dataTpye);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * createFromParcel delegates to the Parcel constructor; newArray only allocates an array
         * of the requested size, with every slot null.
         */
        public static final Creator<MetesBean> CREATOR = new Creator<MetesBean>() {
            @Override
            public MetesBean createFromParcel(Parcel in) {
                return new MetesBean(in);
            }

            @Override
            public MetesBean[] newArray(int size) {
                return new MetesBean[size];
            }
        };
    }
}
