/*
 * Holds a reply made of status, msg, version strings and a list of BodyBean, and lets it pass
 * through an Android Parcel together with every nested level. Each level writes its fields in a
 * fixed order in writeToParcel, and its Parcel constructor reads them back in that same order.
 * Lists go through writeList and readList, which store each element with its class name and
 * rebuild it through that class's CREATOR. QuestionInfos holds BodyBeans, which hold
 * QuestionBeans, which hold AnswersBeans, so changing one side of a read/write pair without the
 * other shifts every later read.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionInfos implements Parcelable{

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    /**
     * Parcel calls this to unparcel: createFromParcel hands the parcel to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<QuestionInfos> CREATOR = new Creator<QuestionInfos>() {
        @Override
        public QuestionInfos createFromParcel(Parcel source) {
            return new QuestionInfos(source);
        }

        @Override
        public QuestionInfos[] newArray(int size) {
            return new QuestionInfos[size];
        }
    };

    /**
     * Reads the six strings, then the body list, in writeToParcel's order. A fresh ArrayList is
     * filled by readList, so body is never null afterwards, and a null body that was written comes
     * back as an empty list.
     */
    protected QuestionInfos(Parcel in) {
        this.IOS_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.status = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.ANDROID_VERSION = in.readString();
        this.msg = in.readString();
        this.body = new ArrayList<BodyBean>();
        // The BodyBean class loader lets Parcel find the class named for each element, and with it
        // its CREATOR.
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    public QuestionInfos() {
    }

    /**
     * Returns 0 because none of the fields are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted. Each BodyBean in body is written through its own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.status);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.msg);
        dest.writeList(this.body);
    }

    /**
     * Its parcel order is price, oid, examname, examid, expression, question, studyEnergyValue,
     * studyExamId, studyExamName, studyQuestionNum, tMum, examUrl, examStatus. Both the
     * constructor and writeToParcel must follow this order.
     */
    public static class BodyBean implements Parcelable {

        public double price;
        public String oid;
        public String examname;
        public String examid;
        public String expression;
        public List<QuestionBean> question;
        public String studyExamId;
        public int tMum;
        public String studyExamName;
        public String studyEnergyValue;
        public int studyQuestionNum;
        public String examUrl;
        public String examStatus;

        public BodyBean() {
        }

        protected BodyBean(Parcel in) {
            this.price = in.readDouble();
            this.oid = in.readString();
            this.examname = in.readString();
            this.examid = in.readString();
            this.expression = in.readString();
            this.question = new ArrayList<QuestionBean>();
            // The question list is always a new list filled here, so it is never null after
            // unparceling.
            in.readList(this.question, QuestionBean.class.getClassLoader());
            // studyEnergyValue is read before studyExamId, unlike the order the fields are
            // declared, because writeToParcel writes it first.
            this.studyEnergyValue = in.readString();
            this.studyExamId = in.readString();
            this.studyExamName = in.readString();
            this.studyQuestionNum = in.readInt();
            this.tMum = in.readInt();
            this.examUrl = in.readString();
            this.examStatus = in.readString();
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.price);
            dest.writeString(this.oid);
            dest.writeString(this.examname);
            dest.writeString(this.examid);
            dest.writeString(this.expression);
            dest.writeList(this.question);
            dest.writeString(this.studyEnergyValue);
            dest.writeString(this.studyExamId);
            dest.writeString(this.studyExamName);
            dest.writeInt(this.studyQuestionNum);
            dest.writeInt(this.tMum);
            dest.writeString(this.examUrl);
            dest.writeString(this.examStatus);
        }
    }

    /**
     * Its parcel order is postion, totals, expression, title, ts, url, answerRule, qid, qNo, type,
     * answers, score, fillMap, isAnswer, titleInfo. isJunwu is not part of it, so it is false
     * after unparceling.
     */
    public static class QuestionBean implements Parcelable {

        public String answerRule;
        public String titleInfo;
        public String type;
        public String url;
        public String ts;
        public String qNo;
        public String title;
        public String qid;
        public String score;
        public int isAnswer;
        public String expression;
        public int totals;
        public boolean isJunwu;

        public int postion;
        /**
         * Starts as an empty map so that writeToParcel can call size() and iterate even if nothing
         * was put. The Parcel constructor replaces it with a new map.
         */
        public Map<String ,String> fillMap = new HashMap<String ,String>();

        public List<AnswersBean> answers;

        public QuestionBean() {
        }

        protected QuestionBean(Parcel in) {
            this.postion = in.readInt();
            this.totals = in.readInt();
            this.expression = in.readString();
            this.title = in.readString();
            this.ts = in.readString();
            this.url = in.readString();
            this.answerRule = in.readString();
            this.qid = in.readString();
            this.qNo = in.readString();
            this.type = in.readString();
            this.answers = new ArrayList<AnswersBean>();
            in.readList(this.answers, AnswersBean.class.getClassLoader());
            this.score = in.readString();
            // fillMap is stored as its size followed by key/value pairs
            int fillMapSize = in.readInt();
            // The count read just before sizes the new map, and the loop runs that many times. For
            // example, a parcel holding 2, k1, v1, k2, v2 gives two entries.
            this.fillMap = new HashMap<String, String>(fillMapSize);
            for (int i = 0; i < fillMapSize; i++) {
                String key = in.readString();
                String value = in.readString();
                this.fillMap.put(key, value);
            }
            this.isAnswer = in.readInt();
            this.titleInfo = in.readString();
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fifteen parcelled values in the constructor's read order. fillMap must not be
         * null here, because size() is called on it directly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.postion);
            dest.writeInt(this.totals);
            dest.writeString(this.expression);
            dest.writeString(this.title);
            dest.writeString(this.ts);
            dest.writeString(this.url);
            dest.writeString(this.answerRule);
            dest.writeString(this.qid);
            dest.writeString(this.qNo);
            dest.writeString(this.type);
            dest.writeList(this.answers);
            dest.writeString(this.score);
            // Entries come out in HashMap iteration order. That order does not matter, since the
            // reader puts them back into a map.
            dest.writeInt(this.fillMap.size());
            for (Map.Entry<String, String> entry : this.fillMap.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
            dest.writeInt(this.isAnswer);
            dest.writeString(this.titleInfo);
        }
    }

    /**
     * Innermost level, stored in QuestionBean.answers. Its parcel order is anum, name, aid, score,
     * leastNum, mostNum, isAnswer, status, type, expression, exclusion.
     */
    public static class AnswersBean implements Parcelable {

        public String anum;
        public String name;
        public String aid;
        public String leastNum;
        public String mostNum;
        public int isAnswer;
        public int status;
        public String type;
        public String expression;
        public int exclusion;

        public String score;

        public AnswersBean() {
        }

        protected AnswersBean(Parcel in) {
            this.anum = in.readString();
            this.name = in.readString();
            this.aid = in.readString();
            // score is read fourth, right after aid, although it is declared last, because
            // writeToParcel writes it there.
            this.score = in.readString();
            this.leastNum = in.readString();
            this.mostNum = in.readString();
            this.isAnswer = in.readInt();
            this.status = in.readInt();
            this.type = in.readString();
            this.expression = in.readString();
            this.exclusion = in.readInt();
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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is ignored. isAnswer, status and exclusion go as ints and the rest as strings, in
         * the constructor's read sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.anum);
            dest.writeString(this.name);
            dest.writeString(this.aid);
            dest.writeString(this.score);
            dest.writeString(this.leastNum);
            dest.writeString(this.mostNum);
            dest.writeInt(this.isAnswer);
            dest.writeInt(this.status);
            dest.writeString(this.type);
            dest.writeString(this.expression);
            dest.writeInt(this.exclusion);
        }
    }
}
