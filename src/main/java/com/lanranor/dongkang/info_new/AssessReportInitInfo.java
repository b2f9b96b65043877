/*
 * Parcelable tree of an assessment: the top object holds msg, status, version strings and a list
 * of BodyBean exams, each exam holds questions, and each question holds AnswersBean answers. Every
 * level above the answers writes its strings and then its child list with writeList. Its Parcel
 * constructor reads the same fields back in the same order and rebuilds the list with the child
 * class's loader, so that class's CREATOR can be found.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AssessReportInitInfo implements Parcelable {

    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go out in an order unlike their declaration, IOS_VERSION_CODE first, and the
        // constructor must read them in exactly this order; swapping two writes would swap the
        // values read.
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.status);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.msg);
        // writeList writes the size and then each BodyBean as a Parcelable value, which runs that
        // bean's own writeToParcel.
        dest.writeList(this.body);
    }

    /**
     * Lets an instance be built without a Parcel, with every field left null.
     */
    public AssessReportInitInfo() {
    }

    protected AssessReportInitInfo(Parcel in) {
        this.IOS_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        // body always gets a fresh list that readList fills using BodyBean's class loader, so it
        // is never null after unparceling.
        this.body = new ArrayList<BodyBean>();
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AssessReportInitInfo> CREATOR = new Parcelable.Creator<AssessReportInitInfo>() {
        @Override
        public AssessReportInitInfo createFromParcel(Parcel source) {
            return new AssessReportInitInfo(source);
        }

        @Override
        public AssessReportInitInfo[] newArray(int size) {
            return new AssessReportInitInfo[size];
        }
    };

    /**
     * One exam: status, name and id strings, then its question list, parcelled in that order.
     */
    public static class BodyBean implements Parcelable {

        public String assessStatus;
        public String examname;
        public String examid;
        public List<QuestionBean> question;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.assessStatus);
            dest.writeString(this.examname);
            dest.writeString(this.examid);
            dest.writeList(this.question);
        }

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            this.assessStatus = in.readString();
            this.examname = in.readString();
            this.examid = in.readString();
            this.question = new ArrayList<QuestionBean>();
            // The question list is recreated here, so it is non-null after unparceling.
            in.readList(this.question, QuestionBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<BodyBean> CREATOR = new Parcelable.Creator<BodyBean>() {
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
     * One question: expression, title, answerRule, qid and type strings, then its answers list,
     * parcelled in that order.
     */
    public static class QuestionBean implements Parcelable {

        public String expression;
        public String title;
        public String answerRule;
        public String qid;
        public String type;
        public List<AnswersBean> answers;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.expression);
            dest.writeString(this.title);
            dest.writeString(this.answerRule);
            dest.writeString(this.qid);
            dest.writeString(this.type);
            dest.writeList(this.answers);
        }

        public QuestionBean() {
        }

        protected QuestionBean(Parcel in) {
            this.expression = in.readString();
            this.title = in.readString();
            this.answerRule = in.readString();
            this.qid = in.readString();
            this.type = in.readString();
            this.answers = new ArrayList<AnswersBean>();
            // Answers are rebuilt as AnswersBean objects through that class's loader and CREATOR.
            in.readList(this.answers, AnswersBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<QuestionBean> CREATOR = new Parcelable.Creator<QuestionBean>() {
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
     * One answer option: five strings, then the two ints select and option, written and read in
     * that order.
     */
    public static class AnswersBean implements Parcelable {

        public String status;
        public String name;
        public String score;
        public String aid;
        public String anum;
        public int select;
        public int option;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.status);
            dest.writeString(this.name);
            dest.writeString(this.score);
            dest.writeString(this.aid);
            dest.writeString(this.anum);
            // The ints are written raw with no flag, so an unset value travels as 0.
            dest.writeInt(this.select);
            dest.writeInt(this.option);
        }

        public AnswersBean() {
        }

        protected AnswersBean(Parcel in) {
            this.status = in.readString();
            this.name = in.readString();
            this.score = in.readString();
            this.aid = in.readString();
            this.anum = in.readString();
            // Must follow the five string reads and keep select before option, or the two values
            // would be swapped.
            this.select = in.readInt();
            this.option = in.readInt();
        }

        public static final Parcelable.Creator<AnswersBean> CREATOR = new Parcelable.Creator<AnswersBean>() {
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
