/*
 * Holds one group detail response: a status and message header, version strings, and a list of
 * BodyBean entries whose field names match the keys of the sample JSON above. BodyBean,
 * UtilDataBean and ManagerBean implement Parcelable, so a BodyBean can be flattened into a Parcel
 * and rebuilt. BodyBean's writer and its Parcel constructor must visit the same fields in the same
 * order. Inside that stream, the UtilDataBean and ManagerBean writers run as nested parts.
 * TeamLiveBean is a plain bean and takes no part in parcelling.
 */
package com.lanranor.dongkang.info_new;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The header class itself is not Parcelable; only its nested BodyBean entries can travel through a
 * Parcel.
 */
public class GroupNewDetailsInfo {

    /**
     * status : 1
     * msg : 数据
     * body : [{"tid":"totalr1","title":"写意JIA","zy":"所属药膳药材泡水为人身体健康要定期体检，多锻炼！","price":"666元/年","serviceTime":"3个月","teamType":0,"teamStatus":0,"orderName":"家庭套餐","type":0,"endTime":"","context":"专业团队服务专业团队服务专专业团息高血压问题","shareUrl":"www.baidu.com","professorInfoImage":"服务图","sid":"123456","img":"顶部图片","utilData":{"pgName":"评估111","pgExamId":"1234","pgExamName":"123431","ctName":"挂号呢111","ctTypeIds":"","ctTypeStatus":""},"manager":[{"trueName":"","honor":"福建福州","desc":"60年的五级钢铁工人","userImg":"","bustImg":"","type":""},{"trueName":"","honor":"武汉汉口","desc":"60年的的三级铁匠","userImg":"","bustImg":"","type":""}],"teamLiveList":[{"cid":"","anthor":"","joinNum":0,"img":"","title":""}],"Fcode_status":"0","sc_type":"0","sc_status":"2"}]
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    /**
     * Each element is one group entry; the list stays null until something assigns it.
     */
    public List<BodyBean> body;

    /**
     * A group entry that can be passed in a Parcel: strings and three int codes, plus nested
     * utility, manager and live-list data.
     */
    public static class BodyBean implements Parcelable {
        /**
         * tid : totalr1
         * title : 写意JIA
         * zy : 所属药膳药材泡水为人身体健康要定期体检，多锻炼！
         * price : 666元/年
         * serviceTime : 3个月
         * teamType : 0
         * teamStatus : 0
         * orderName : 家庭套餐
         * type : 0
         * endTime :
         * context : 专业团队服务专业团队服务专专业团息高血压问题
         * shareUrl : www.baidu.com
         * professorInfoImage : 服务图
         * sid : 123456
         * img : 顶部图片
         * utilData : {"pgName":"评估111","pgExamId":"1234","pgExamName":"123431","ctName":"挂号呢111","ctTypeIds":"","ctTypeStatus":""}
         * manager : [{"trueName":"","honor":"福建福州","desc":"60年的五级钢铁工人","userImg":"","bustImg":"","type":""},{"trueName":"","honor":"武汉汉口","desc":"60年的的三级铁匠","userImg":"","bustImg":"","type":""}]
         * teamLiveList : [{"cid":"","anthor":"","joinNum":0,"img":"","title":""}]
         * Fcode_status : 0
         * sc_type : 0
         * sc_status : 2
         */

        public String tid;
        public String title;
        public String zy;
        public String price;
        public String serviceTime;
        /**
         * teamType, teamStatus and type are ints, so they read 0 when never set and are parcelled
         * with writeInt and readInt.
         */
        public int teamType;
        public int teamStatus;
        public String orderName;
        public int type;
        public String endTime;
        public String context;
        public String shareUrl;
        public String professorInfoImage;
        public String sid;
        public String img;
        public UtilDataBean utilData;
        public String Fcode_status;
        public String sc_type;
        public String sc_status;
        public List<ManagerBean> manager;
        /**
         * writeToParcel does not write teamLiveList, so a BodyBean rebuilt from a Parcel has it
         * null whatever the sender held.
         */
        public List<TeamLiveBean> teamLiveList;

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are flattened.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the wire format: 20 values, the 14 leading strings and ints, then
            // utilData, manager, the three status strings and sid. The Parcel constructor must
            // read in exactly this order, or every later field is shifted.
            dest.writeString(this.tid);
            dest.writeString(this.title);
            dest.writeString(this.zy);
            dest.writeString(this.price);
            dest.writeString(this.serviceTime);
            dest.writeInt(this.teamType);
            dest.writeInt(this.teamStatus);
            dest.writeString(this.orderName);
            dest.writeInt(this.type);
            dest.writeString(this.endTime);
            dest.writeString(this.context);
            dest.writeString(this.shareUrl);
            dest.writeString(this.professorInfoImage);
            dest.writeString(this.img);
            // Writes the bean's class name followed by its own writeToParcel output; a null
            // utilData writes a null marker and reads back as null.
            dest.writeParcelable(this.utilData, flags);
            // Each ManagerBean goes through writeValue as a Parcelable. A null list writes a
            // length of -1, which readList treats as zero items, so null comes back as an empty
            // list.
            dest.writeList(this.manager);
            dest.writeString(this.Fcode_status);
            dest.writeString(this.sc_type);
            dest.writeString(this.sc_status);
            // sid is declared before img but written last, and the reader also takes it last; keep
            // both ends in step if it moves.
            dest.writeString(this.sid);
        }

        /**
         * Lets code build a bean directly, since the Parcel constructor is protected.
         */
        public BodyBean() {
        }

        /**
         * Mirror of writeToParcel, taking each value in the same order; CREATOR calls it.
         */
        protected BodyBean(Parcel in) {
            this.tid = in.readString();
            this.title = in.readString();
            this.zy = in.readString();
            this.price = in.readString();
            this.serviceTime = in.readString();
            this.teamType = in.readInt();
            this.teamStatus = in.readInt();
            this.orderName = in.readString();
            this.type = in.readInt();
            this.endTime = in.readString();
            this.context = in.readString();
            this.shareUrl = in.readString();
            this.professorInfoImage = in.readString();
            this.img = in.readString();
            // The UtilDataBean class loader lets the Parcel resolve the written class name back to
            // UtilDataBean.
            this.utilData = in.readParcelable(UtilDataBean.class.getClassLoader());
            // readList appends into an existing list, so one is created first; manager is never
            // null after this line.
            this.manager = new ArrayList<ManagerBean>();
            in.readList(this.manager, ManagerBean.class.getClassLoader());
            this.Fcode_status = in.readString();
            this.sc_type = in.readString();
            this.sc_status = in.readString();
            this.sid = in.readString();
        }

        /**
         * The Parcelable contract requires this static field; the platform looks it up by name to
         * rebuild BodyBean instances and arrays.
         */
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
     * A nested bean of six strings, parcelled inside BodyBean through writeParcelable.
     */
    public static class UtilDataBean implements Parcelable{
        /**
         * pgName : 评估111
         * pgExamId : 1234
         * pgExamName : 123431
         * ctName : 挂号呢111
         * ctTypeIds :
         * ctTypeStatus :
         */

        public String pgName;
        public String pgExamId;
        public String pgExamName;
        public String ctName;
        public String ctTypeIds;
        public String ctTypeStatus;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The six writes here must match the six reads in the Parcel constructor below, one
            // for one.
            dest.writeString(this.pgName);
            dest.writeString(this.pgExamId);
            dest.writeString(this.pgExamName);
            dest.writeString(this.ctName);
            dest.writeString(this.ctTypeIds);
            dest.writeString(this.ctTypeStatus);
        }

        public UtilDataBean() {
        }

        protected UtilDataBean(Parcel in) {
            this.pgName = in.readString();
            this.pgExamId = in.readString();
            this.pgExamName = in.readString();
            this.ctName = in.readString();
            this.ctTypeIds = in.readString();
            this.ctTypeStatus = in.readString();
        }

        /**
         * readParcelable reaches this field when a BodyBean is rebuilt, and uses it to recreate
         * utilData.
         */
        public static final Creator<UtilDataBean> CREATOR = new Creator<UtilDataBean>() {
            @Override
            public UtilDataBean createFromParcel(Parcel source) {
                return new UtilDataBean(source);
            }

            @Override
            public UtilDataBean[] newArray(int size) {
                return new UtilDataBean[size];
            }
        };
    }

    /**
     * A manager entry, parcelled item by item through BodyBean's writeList; its six strings are
     * written and read in declaration order.
     */
    public static class ManagerBean implements  Parcelable{
        /**
         * trueName :
         * honor : 福建福州
         * desc : 60年的五级钢铁工人
         * userImg :
         * bustImg :
         * type :
         */

        public String trueName;
        public String honor;
        public String desc;
        public String userImg;
        public String bustImg;
        public String type;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.trueName);
            dest.writeString(this.honor);
            dest.writeString(this.desc);
            dest.writeString(this.userImg);
            dest.writeString(this.bustImg);
            dest.writeString(this.type);
        }

        public ManagerBean() {
        }

        protected ManagerBean(Parcel in) {
            this.trueName = in.readString();
            this.honor = in.readString();
            this.desc = in.readString();
            this.userImg = in.readString();
            this.bustImg = in.readString();
            this.type = in.readString();
        }

        /**
         * Lets readList recreate each ManagerBean from the class name that writeValue wrote.
         */
        public static final Creator<ManagerBean> CREATOR = new Creator<ManagerBean>() {
            @Override
            public ManagerBean createFromParcel(Parcel source) {
                return new ManagerBean(source);
            }

            @Override
            public ManagerBean[] newArray(int size) {
                return new ManagerBean[size];
            }
        };
    }

    /**
     * A plain bean that is not Parcelable; author_title has no key in the sample JSON above.
     */
    public static class TeamLiveBean {
        /**
         * cid :
         * anthor :
         * joinNum : 0
         * img :
         * title :
         */

        public String cid;
        public String anthor;
        public String author_title;
        public int joinNum;
        public String img;
        public String title;
    }
}
