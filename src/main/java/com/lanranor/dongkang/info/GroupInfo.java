/*
 * Makes a four-level tree Parcelable: the top object holds strings and a BodyBean list, each
 * BodyBean holds fields and a QuestionBean list, and each QuestionBean holds an AnswersBean list.
 * Every class writes its fields in writeToParcel and reads them back in the same order in its
 * protected Parcel constructor, which its CREATOR calls. Nested lists go through writeList and
 * readList, so each element is rebuilt through its own class's CREATOR.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo implements Parcelable {

    /**
     * Parcelable requires this public static CREATOR; the platform looks it up by name to rebuild
     * instances and arrays.
     */
    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order differs from the declaration order, and the Parcel constructor must
        // follow it: the iOS strings first, then status, the Android strings, msg and body.
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.status);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.msg);
        // A null body is written as a null-list marker. The reading constructor still ends with a
        // non-null, empty list.
        dest.writeList(this.body);
    }

    @Override
    public int describeContents() {
        // Returns 0 since nothing here is a file descriptor.
        return 0;
    }

    public GroupInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Adding a field means adding it at the same
     * position on both sides.
     */
    protected GroupInfo(Parcel in) {
        this.IOS_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    /**
     * One body entry with the int examid, three strings and its question list, written in that
     * order: examid, examname, price, oid, then the list.
     */
    public  static class BodyBean implements Parcelable {

        public int examid;
        public String examname;
        public String price;
        public String oid;
        public List<QuestionBean> question;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.examid);
            dest.writeString(this.examname);
            dest.writeString(this.price);
            dest.writeString(this.oid);
            dest.writeList(this.question);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public BodyBean() {
        }

        /**
         * Must stay in step with BodyBean.writeToParcel. question is created as a new ArrayList
         * first, so it is non-null after unparcelling.
         */
        protected BodyBean(Parcel in) {
            this.examid = in.readInt();
            this.examname = in.readString();
            this.price = in.readString();
            this.oid = in.readString();
            this.question = new ArrayList<QuestionBean>();
            in.readList(this.question, QuestionBean.class.getClassLoader());
        }

        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel source) {
                return new BodyBean(source);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };
    }

    /**
     * Holds a title, the int qid and an answers list, parcelled in that order.
     */
    public  static class QuestionBean implements Parcelable {

        public String title;
        public int qid;
        public List<AnswersBean> answers;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeInt(this.qid);
            dest.writeList(this.answers);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public QuestionBean() {
        }

        protected QuestionBean(Parcel in) {
            this.title = in.readString();
            this.qid = in.readInt();
            // answers is created before readList runs, so the list is non-null even when none were
            // written.
            this.answers = new ArrayList<AnswersBean>();
            in.readList(this.answers, AnswersBean.class.getClassLoader());
        }

        public static final Creator<QuestionBean> CREATOR = new Creator<QuestionBean>() {
            @Override
            public QuestionBean createFromParcel(Parcel source) {
                return new QuestionBean(source);
            }

            @Override
            public QuestionBean[] newArray(int size) {
                return new QuestionBean[size];
            }
        };
    }

    /**
     * Leaf of the tree: name, aid and anum, parcelled as string, int, string.
     */
    public static   class AnswersBean implements Parcelable {

        public String name;
        public int aid;
        public String anum;

        @Override
        public String toString() {
            // Builds debug text with all three fields, and null strings print as null inside the
            // quotes. For example, name A, aid 2 and a null anum give AnswersBean{name='A', aid=2,
            // anum='null'}.
            return "AnswersBean{" +
                    "name='" + name + '\'' +
                    ", aid=" + aid +
                    ", anum='" + anum + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.aid);
            dest.writeString(this.anum);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public AnswersBean() {
        }

        protected AnswersBean(Parcel in) {
            this.name = in.readString();
            this.aid = in.readInt();
            this.anum = in.readString();
        }

        public static final Creator<AnswersBean> CREATOR = new Creator<AnswersBean>() {
            @Override
            public AnswersBean createFromParcel(Parcel source) {
                return new AnswersBean(source);
            }

            @Override
            public AnswersBean[] newArray(int size) {
                return new AnswersBean[size];
            }
        };
    }
}
