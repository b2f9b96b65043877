/*
 * Carries the result of an article exam check. Each body entry holds a message, a pass flag, a
 * score, a pass mark, a match value and a uuid. Entries are Parcelable so they can be handed to
 * another screen.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArticleExamInfo {
    /**
     * msg : 其他情况
     * ANDROID_VERSION : 3.0.2
     * IOS_VERSION : 3.0.2
     * ANDROID_VERSION_CODE : 40
     * IOS_VERSION_CODE : 40
     * status : 0
     * body : [{"msg":"评分0分,暂无评论权限,不可进行考试","isPass":0,"score":0,"passScore":90,"match":"1.00","uuid":0},{"msg":"暂无评论权限,不可进行考试","isPass":1,"score":95,"passScore":90,"match":"0.95","uuid":5}]
     */

    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public String status;
    public List<BodyBean> body;

    /**
     * Holds only what the server sent; this class compares nothing. In the sample, the entry with
     * score 95 against passScore 90 has isPass 1, and the one with score 0 has isPass 0. score,
     * passScore, match and uuid are strings even where the sample sends numbers.
     */
    public static class BodyBean implements Parcelable {
        /**
         * msg : 评分0分,暂无评论权限,不可进行考试
         * isPass : 0
         * score : 0
         * passScore : 90.0
         * match : 1.00
         * uuid : 0
         */

        public String msg;
        public int isPass;
        public String score;
        public String passScore;
        public String match;
        public String uuid;

        /**
         * Reads msg, isPass, score, passScore, match and uuid in the same order writeToParcel
         * writes them. isPass is the only int, so it alone uses readInt.
         */
        protected BodyBean(Parcel in) {
            msg = in.readString();
            isPass = in.readInt();
            score = in.readString();
            passScore = in.readString();
            match = in.readString();
            uuid = in.readString();
        }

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(this.msg);
            dest.writeInt(this.isPass);
            dest.writeString(this.score);
            dest.writeString(this.passScore);
            dest.writeString(this.match);
            dest.writeString(this.uuid);
        }
    }
}
