/*
 * Response holder for identity card records that can be passed between Android components as a
 * Parcel. body holds paged BodyEntity records, and each BodyEntity lists ObjsEntity cards. The
 * outer class and ObjsEntity implement Parcelable, but BodyEntity is only Serializable, so writing
 * body through the Parcel routes each BodyEntity, together with its cards, through Java
 * serialization. toString on every level prints nested values for logging.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 身份证
 * <p>
 * msg :
 * status : 0
 */

public class UserIDInfo implements Parcelable {

    public String status;

    public String ANDROID_VERSION_CODE;

    public String ANDROID_VERSION;

    public String msg;

    /**
     * Flattened with writeList and restored with readArrayList, so the element type must stay
     * Serializable or Parcelable.
     */
    public List<BodyEntity> body;

    @Override
    public String toString() {
        return "UserIDInfo{" +
                "status='" + status + '\'' +
                ", ANDROID_VERSION_CODE='" + ANDROID_VERSION_CODE + '\'' +
                ", ANDROID_VERSION='" + ANDROID_VERSION + '\'' +
                ", msg='" + msg + '\'' +
                ", body=" + body +
                '}';
    }

    /**
     * One page of card records with paging numbers. Because it is Serializable and not Parcelable,
     * the Parcel serializes it as a whole object. That works only if the concrete objs list and
     * every ObjsEntity inside it are Serializable too.
     */
    public static class BodyEntity implements Serializable {
        /**
         * currentPage : 0
         * pageSize : 0
         * totalPage : 0
         * rows : 0
         * objs : [{"cardId":0,"status":0,"name":"string","cardNum":"string","accessory1":"string","accessory2":"string"}]
         */

        public int pageSize;
        public int currentPage;
        public int totalPage;
        public int rows;

        public List<ObjsEntity> objs;

        @Override
        public String toString() {
            return "BodyEntity{" +
                    "pageSize=" + pageSize +
                    ", currentPage=" + currentPage +
                    ", totalPage=" + totalPage +
                    ", rows=" + rows +
                    ", objs=" + objs +
                    '}';
        }

        /**
         * Implements both interfaces: Serializable lets it travel inside a serialized BodyEntity,
         * and Parcelable lets it be parcelled on its own.
         */
        public static class ObjsEntity implements Parcelable, Serializable {
            /**
             * cardId : 0
             * status : 0
             * name : string
             * cardNum : string
             * accessory1 : string
             * accessory2 : string
             */

            public int cardId;
            public int status;
            public String name;
            public String cardNum;
            public String accessory1;
            public String accessory2;

            /**
             * Full constructor that sets every field, including cardId.
             */
            public ObjsEntity(int cardId, int status, String name, String cardNum, String accessory1, String accessory2) {
                this.cardId = cardId;
                this.status = status;
                this.name = name;
                this.cardNum = cardNum;
                this.accessory1 = accessory1;
                this.accessory2 = accessory2;
            }

            /**
             * Leaves cardId at 0, for a card built before it has an id.
             */
            public ObjsEntity(int status, String name, String cardNum, String accessory1, String accessory2) {
                this.status = status;
                this.name = name;
                this.cardNum = cardNum;
                this.accessory1 = accessory1;
                this.accessory2 = accessory2;
            }

            @Override
            public String toString() {
                return "ObjsEntity{" +
                        "cardId=" + cardId +
                        ", status=" + status +
                        ", name='" + name + '\'' +
                        ", cardNum='" + cardNum + '\'' +
                        ", accessory1='" + accessory1 + '\'' +
                        ", accessory2='" + accessory2 + '\'' +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes cardId, status, name, cardNum, accessory1 and accessory2 in this order.
                // The private Parcel constructor reads them in the same order.
                dest.writeInt(this.cardId);
                dest.writeInt(this.status);
                dest.writeString(this.name);
                dest.writeString(this.cardNum);
                dest.writeString(this.accessory1);
                dest.writeString(this.accessory2);
            }

            /**
             * Private, so outside this class a parcelled ObjsEntity can only be rebuilt through
             * CREATOR.
             */
            private ObjsEntity(Parcel in) {
                this.cardId = in.readInt();
                this.status = in.readInt();
                this.name = in.readString();
                this.cardNum = in.readString();
                this.accessory1 = in.readString();
                this.accessory2 = in.readString();
            }

            public static final Creator<ObjsEntity> CREATOR = new Creator<ObjsEntity>() {
                @Override
                public ObjsEntity createFromParcel(Parcel source) {
                    return new ObjsEntity(source);
                }

                @Override
                public ObjsEntity[] newArray(int size) {
                    return new ObjsEntity[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes status, ANDROID_VERSION_CODE, ANDROID_VERSION, msg and then body. The private
        // constructor below must read in this same order.
        dest.writeString(this.status);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.msg);
        // Each BodyEntity goes through writeValue, which serializes it because it is not
        // Parcelable. A non-serializable objs list or element makes this write fail.
        dest.writeList(this.body);
    }

    public UserIDInfo() {
    }

    /**
     * Reads the four strings in write order, then the list.
     */
    private UserIDInfo(Parcel in) {
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        // readArrayList creates the list itself and returns null when body was written as null.
        // This differs from UserDataInfo, where a null list returns as empty.
        this.body = in.readArrayList(BodyEntity.class.getClassLoader());
    }

    /**
     * Used by the platform to rebuild a UserIDInfo from a Parcel. newArray allocates typed arrays.
     */
    public static final Creator<UserIDInfo> CREATOR = new Creator<UserIDInfo>() {
        @Override
        public UserIDInfo createFromParcel(Parcel source) {
            return new UserIDInfo(source);
        }

        @Override
        public UserIDInfo[] newArray(int size) {
            return new UserIDInfo[size];
        }
    };
}
