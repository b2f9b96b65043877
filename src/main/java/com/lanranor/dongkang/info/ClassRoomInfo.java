/*
 * Holds one server response (version strings, msg, status and a list of BodyBean records) and
 * flattens it into an Android Parcel so it can be rebuilt as a separate object tree. Every class
 * here writes its fields in writeToParcel and reads them back in a protected Parcel constructor.
 * Each class also has a public CREATOR that the framework calls to run that constructor.
 * Unparceling the top object rebuilds the whole tree: body entries, their nested admin,
 * aliyunLive, qiniuLive and user objects, and each goodList. A Parcel carries no field names, so
 * each class must write and read in the same order with matching types.
 */
package com.lanranor.dongkang.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Public fields are set directly; the no-arg constructor leaves them all null, body included, so
 * readers of a freshly built instance must check before use.
 */
public class ClassRoomInfo implements Parcelable {



    /**
     * ANDROID_VERSION : 1.15
     * ANDROID_VERSION_CODE : 15
     * IOS_VERSION : 1.15
     * IOS_VERSION_CODE : 15
     * body : [{"admin":{"userBz":"用户标识","userImg":"图片url","userInfo":"用户信息"},"aliyunLive":{"HLSUrl":"HLSUrl","RtmpUrl":"RtmpUrl"},"cType":"","identity":"身份标识，老师（0）、家长（1 ）学生（2）、游客（3）","chatRoomId":"chatRoomId","cid":"还没有","signId":"被邀请人签到表的主键（id）","endTime":"课程结束时间","img":"课程图片","liveStatus":"0：未开播\n1：直播中\n2：直播结束\n","memberNumber":"405","timeTableId":"被邀请人所属课程的主键（id）","qiniuLive":{"flvUrl":"flvUrl","m3u8Url":"m3u8Url","rtmpUrl":"rtmpUrl"},"source":"阿里云self.cid=","startTime":"课程开始时间","status":"是否有无效课程邀请函（0有，1无）","title":"课程名称","user":{"img":"头像","teacherStatus":"是否是老师（0 是，1 不是）","trueName":"真是姓名","userId":"用户id","userName":"用户名"},"visitorId":"邀请人id","shareUrl":"链接","isMember":"判断是否时课程合伙人"}]
     * msg : 查询成功
     * status : ok
     */

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    /**
     * Written with writeList, which writes each element as a tagged value; BodyBean elements go
     * through their own writeToParcel and come back through BodyBean.CREATOR.
     */
    public List<BodyBean> body;

    /**
     * Returns 0 because none of the fields hold file descriptors; the same holds for every nested
     * class below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Slot order is the format: ANDROID_VERSION, ANDROID_VERSION_CODE, IOS_VERSION,
     * IOS_VERSION_CODE, msg, status, then body. Suppose a new string were written after msg but
     * read after status. The reader would then put the new value into status and the status value
     * into the new field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ANDROID_VERSION);
        dest.writeString(this.ANDROID_VERSION_CODE);
        dest.writeString(this.IOS_VERSION);
        dest.writeString(this.IOS_VERSION_CODE);
        dest.writeString(this.msg);
        dest.writeString(this.status);
        dest.writeList(this.body);
    }

    public ClassRoomInfo() {
    }

    /**
     * Reads the seven slots in exactly the order writeToParcel wrote them; here it is reached
     * through CREATOR.
     */
    protected ClassRoomInfo(Parcel in) {
        this.ANDROID_VERSION = in.readString();
        this.ANDROID_VERSION_CODE = in.readString();
        this.IOS_VERSION = in.readString();
        this.IOS_VERSION_CODE = in.readString();
        this.msg = in.readString();
        this.status = in.readString();
        // readList appends into the list it is given, so a fresh ArrayList is created first; after
        // unparceling, body is therefore a non-null list.
        this.body = new ArrayList<BodyBean>();
        // BodyBean's class loader lets the framework find BodyBean.CREATOR for each element it
        // reads back.
        in.readList(this.body, BodyBean.class.getClassLoader());
    }

    /**
     * The framework finds this field by the exact name CREATOR, so it must stay public, static and
     * named as is.
     */
    public static final Parcelable.Creator<ClassRoomInfo> CREATOR = new Parcelable.Creator<ClassRoomInfo>() {
        @Override
        public ClassRoomInfo createFromParcel(Parcel source) {
            return new ClassRoomInfo(source);
        }

        @Override
        public ClassRoomInfo[] newArray(int size) {
            return new ClassRoomInfo[size];
        }
    };

    /**
     * One response record. Strings go in with writeString, the four nested objects with
     * writeParcelable and goodList with writeList, giving thirty slots in a fixed order.
     */
    public static class BodyBean implements Parcelable {
        /**
         * admin : {"userBz":"用户标识","userImg":"图片url","userInfo":"用户信息"}
         * aliyunLive : {"HLSUrl":"HLSUrl","RtmpUrl":"RtmpUrl"}
         * cType :
         * identity : 身份标识，老师（0）、家长（1 ）学生（2）、游客（3）
         * chatRoomId : chatRoomId
         * cid : 还没有
         * signId : 被邀请人签到表的主键（id）
         * endTime : 课程结束时间
         * img : 课程图片
         * liveStatus : 0：未开播
         * 1：直播中
         * 2：直播结束
         * 直播状态
         * memberNumber : 405
         * timeTableId : 被邀请人所属课程的主键（id）
         * qiniuLive : {"flvUrl":"flvUrl","m3u8Url":"m3u8Url","rtmpUrl":"rtmpUrl"}
         * source : 阿里云self.cid=
         * 1，阿里云
         * 2，七牛云
         * 视频源
         * startTime : 课程开始时间
         * status : 是否有无效课程邀请函（0有，1无）
         * title : 课程名称
         * user : {"img":"头像","teacherStatus":"是否是老师（0 是，1 不是）","trueName":"真是姓名","userId":"用户id","userName":"用户名"}
         * visitorId : 邀请人id
         * shareUrl : 链接
         * isMember : 判断是否时课程合伙人
         */

        public AdminBean admin;
        public AliyunLiveBean aliyunLive;
        public String cType;
        public String identity;
        public String chatRoomId;
        public String cid;
        public String signId;
        public String endTime;
        public String img;
        public String liveStatus;
        public String memberNumber;
        public String timeTableId;
        public QiniuLiveBean qiniuLive;
        public String questionUrl;
        public String source;
        public String startTime;
        public String status;
        public String title;
        public UserBean user;
        public String visitorId;
        public String shareUrl;
        public String isMember;
        public String shareImg;
        public String paiUrl;
        public String zy;//导演级
        public String sid;
        public String name;
        public String isTeam;//是否已加入小组
        public String isInvitation;//是否已接收邀请
        public List<GoodListBean> goodList;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Slots run admin, aliyunLive, cType through timeTableId, qiniuLive, questionUrl through
         * isMember, then shareImg, paiUrl, zy, sid, name, isTeam, isInvitation and finally
         * goodList. The Parcel constructor must read the same sequence. A field added to the class
         * stays out of the parcel until it is written here and read at the same position there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the object's class name before its fields, which is how
            // readParcelable later picks AdminBean.CREATOR; flags are passed on unchanged to the
            // nested writer.
            dest.writeParcelable(this.admin, flags);
            dest.writeParcelable(this.aliyunLive, flags);
            dest.writeString(this.cType);
            dest.writeString(this.identity);
            dest.writeString(this.chatRoomId);
            dest.writeString(this.cid);
            dest.writeString(this.signId);
            dest.writeString(this.endTime);
            dest.writeString(this.img);
            dest.writeString(this.liveStatus);
            dest.writeString(this.memberNumber);
            dest.writeString(this.timeTableId);
            // qiniuLive sits between timeTableId and questionUrl, and the constructor reads it at
            // that same position.
            dest.writeParcelable(this.qiniuLive, flags);
            dest.writeString(this.questionUrl);
            dest.writeString(this.source);
            dest.writeString(this.startTime);
            dest.writeString(this.status);
            dest.writeString(this.title);
            dest.writeParcelable(this.user, flags);
            dest.writeString(this.visitorId);
            dest.writeString(this.shareUrl);
            dest.writeString(this.isMember);
            dest.writeString(this.shareImg);
            dest.writeString(this.paiUrl);
            dest.writeString(this.zy);
            dest.writeString(this.sid);
            dest.writeString(this.name);
            dest.writeString(this.isTeam);
            dest.writeString(this.isInvitation);
            dest.writeList(this.goodList);
        }

        public BodyBean() {
        }

        /**
         * Mirrors writeToParcel slot by slot; each readParcelable gets the class loader of the
         * type expected at that slot.
         */
        protected BodyBean(Parcel in) {
            this.admin = in.readParcelable(AdminBean.class.getClassLoader());
            this.aliyunLive = in.readParcelable(AliyunLiveBean.class.getClassLoader());
            this.cType = in.readString();
            this.identity = in.readString();
            this.chatRoomId = in.readString();
            this.cid = in.readString();
            this.signId = in.readString();
            this.endTime = in.readString();
            this.img = in.readString();
            this.liveStatus = in.readString();
            this.memberNumber = in.readString();
            this.timeTableId = in.readString();
            this.qiniuLive = in.readParcelable(QiniuLiveBean.class.getClassLoader());
            this.questionUrl = in.readString();
            this.source = in.readString();
            this.startTime = in.readString();
            this.status = in.readString();
            this.title = in.readString();
            this.user = in.readParcelable(UserBean.class.getClassLoader());
            this.visitorId = in.readString();
            this.shareUrl = in.readString();
            this.isMember = in.readString();
            this.shareImg = in.readString();
            this.paiUrl = in.readString();
            this.zy = in.readString();
            this.sid = in.readString();
            this.name = in.readString();
            this.isTeam = in.readString();
            this.isInvitation = in.readString();
            // Fresh list first because readList appends, so goodList is non-null after
            // unparceling.
            this.goodList = new ArrayList<GoodListBean>();
            in.readList(this.goodList, GoodListBean.class.getClassLoader());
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

        /**
         * Three strings, written and read in the order userBz, userImg, userInfo.
         */
        public static class AdminBean implements Parcelable {
            /**
             * userBz : 用户标识
             * userImg : 图片url
             * userInfo : 用户信息
             */

            public String userBz;
            public String userImg;
            public String userInfo;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.userBz);
                dest.writeString(this.userImg);
                dest.writeString(this.userInfo);
            }

            public AdminBean() {
            }

            protected AdminBean(Parcel in) {
                this.userBz = in.readString();
                this.userImg = in.readString();
                this.userInfo = in.readString();
            }

            public static final Parcelable.Creator<AdminBean> CREATOR = new Parcelable.Creator<AdminBean>() {
                @Override
                public AdminBean createFromParcel(Parcel source) {
                    return new AdminBean(source);
                }

                @Override
                public AdminBean[] newArray(int size) {
                    return new AdminBean[size];
                }
            };
        }

        /**
         * Same three string fields and order as QiniuLiveBean, but a separate class:
         * writeParcelable records the class name, so a parcel holding one cannot be read back as
         * the other.
         */
        public static class AliyunLiveBean implements Parcelable {
            public String flvUrl;
            public String m3u8Url;
            public String rtmpUrl;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.flvUrl);
                dest.writeString(this.m3u8Url);
                dest.writeString(this.rtmpUrl);
            }

            public AliyunLiveBean() {
            }

            protected AliyunLiveBean(Parcel in) {
                this.flvUrl = in.readString();
                this.m3u8Url = in.readString();
                this.rtmpUrl = in.readString();
            }

            public static final Parcelable.Creator<AliyunLiveBean> CREATOR = new Parcelable.Creator<AliyunLiveBean>() {
                @Override
                public AliyunLiveBean createFromParcel(Parcel source) {
                    return new AliyunLiveBean(source);
                }

                @Override
                public AliyunLiveBean[] newArray(int size) {
                    return new AliyunLiveBean[size];
                }
            };
        }

        /**
         * Written and read as flvUrl, m3u8Url, rtmpUrl; aliyunLive and qiniuLive occupy separate
         * slots, so each is restored independently of the other.
         */
        public static class QiniuLiveBean implements Parcelable {
            /**
             * flvUrl : flvUrl
             * m3u8Url : m3u8Url
             * rtmpUrl : rtmpUrl
             */

            public String flvUrl;
            public String m3u8Url;
            public String rtmpUrl;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.flvUrl);
                dest.writeString(this.m3u8Url);
                dest.writeString(this.rtmpUrl);
            }

            public QiniuLiveBean() {
            }

            protected QiniuLiveBean(Parcel in) {
                this.flvUrl = in.readString();
                this.m3u8Url = in.readString();
                this.rtmpUrl = in.readString();
            }

            public static final Parcelable.Creator<QiniuLiveBean> CREATOR = new Parcelable.Creator<QiniuLiveBean>() {
                @Override
                public QiniuLiveBean createFromParcel(Parcel source) {
                    return new QiniuLiveBean(source);
                }

                @Override
                public QiniuLiveBean[] newArray(int size) {
                    return new QiniuLiveBean[size];
                }
            };
        }

        /**
         * Mixes strings and ints, so slot types matter as well as their order: string, int,
         * string, int, string. Reading an int where a string was written misreads that slot and
         * every slot after it.
         */
        public static class UserBean implements Parcelable {
            /**
             * img : 头像
             * teacherStatus : 是否是老师（0 是，1 不是）
             * trueName : 真实姓名
             * userId : 用户id
             * userName : 用户名
             */

            public String img;
            /**
             * teacherStatus and userId are ints written with writeInt; changing either type means
             * changing both writeToParcel and the Parcel constructor.
             */
            public int teacherStatus;
            public String trueName;
            public int userId;
            public String userName;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.img);
                dest.writeInt(this.teacherStatus);
                dest.writeString(this.trueName);
                dest.writeInt(this.userId);
                dest.writeString(this.userName);
            }

            public UserBean() {
            }

            protected UserBean(Parcel in) {
                this.img = in.readString();
                this.teacherStatus = in.readInt();
                this.trueName = in.readString();
                this.userId = in.readInt();
                this.userName = in.readString();
            }

            public static final Parcelable.Creator<UserBean> CREATOR = new Parcelable.Creator<UserBean>() {
                @Override
                public UserBean createFromParcel(Parcel source) {
                    return new UserBean(source);
                }

                @Override
                public UserBean[] newArray(int size) {
                    return new UserBean[size];
                }
            };
        }

        /**
         * gid, gname and goodImg travel as strings and price as a double, in that order.
         */
        public static class GoodListBean implements Parcelable {
            /**
             * gname : 商品名称
             * goodImg : 商品图片
             * price : 金额
             */

            public String gid;
            public String gname;
            public String goodImg;
            /**
             * price is a binary double, so totals built from several prices can drift, e.g. 0.1 +
             * 0.2 gives 0.30000000000000004; round or format before showing or comparing.
             */
            public double price;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.gid);
                dest.writeString(this.gname);
                dest.writeString(this.goodImg);
                dest.writeDouble(this.price);
            }

            public GoodListBean() {
            }

            protected GoodListBean(Parcel in) {
                this.gid = in.readString();
                this.gname = in.readString();
                this.goodImg = in.readString();
                this.price = in.readDouble();
            }

            public static final Parcelable.Creator<GoodListBean> CREATOR = new Parcelable.Creator<GoodListBean>() {
                @Override
                public GoodListBean createFromParcel(Parcel source) {
                    return new GoodListBean(source);
                }

                @Override
                public GoodListBean[] newArray(int size) {
                    return new GoodListBean[size];
                }
            };
        }
    }
}
