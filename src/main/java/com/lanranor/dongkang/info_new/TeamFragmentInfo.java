/*
 * Maps a paged course-group list reply. Body entries carry page counters and judgeVip plus a
 * dataList of courses. Each course carries share data, like and comment counts, a join flag, an
 * admin list and an md list. DataListBean is reused by SearchAllInfo and AdminListBean by
 * XiaoZuHeadInfo_20181018, so their fields serve those replies as well. The Gson SerializedName
 * annotations are the only key renames; every other field takes its key from its own name.
 */
package com.lanranor.dongkang.info_new;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeamFragmentInfo {

    /**
     * status : 1
     * msg : 获取成功！
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : {"rows":"10","judgeVip":2,"totalPage":1,"dataList":[{"name":"课程名字","advertisement":"课程宣传图","lsid":"舰艇Id","adminList":[{"adminName":"小组管理员姓名","adminTitle":"小组管理员职务","adminImg":"http://.....10.png","type":1,"adminRemark":"砷是一种类金属元素。\n在中国古代叫做砒，主要以毒砂（FeAsS）形式存在，也有以雄黄（As4S4）、雌黄（As2S3）形式存在，加热后氧化，得到的是剧毒的三氧化二砷白色粉末（砒霜）。"}],"scid":"分享Id","url":"","path":"very_path/index.html","shareId":"scid","zan_status":1,"zan_num":10,"shareImg":"分享图标","zy":"专业","mdList":[{"mdName":"一二三四五","mdZy":"本身本班"}],"adminName":"小组管理员姓名","comment_num":10,"adminTitle":"小组管理员职务","join":1}],"currentPage":1,"pageSize":10}
     * <p>
     * judgeVip	int	是否可以订阅	"1:可以加入；2:已经加入，3：已购买非会员，已加入,4：未加入,未购买"
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * In the sample, rows is 10, totalPage 1, currentPage 1 and pageSize 10, so a loader stops
     * once currentPage equals totalPage.
     */
    public static class BodyBean {

        /**
         * rows : 10
         * judgeVip : 2
         * totalPage : 1
         * dataList : [{"name":"课程名字","advertisement":"课程宣传图","lsid":"舰艇Id","adminList":[{"adminName":"小组管理员姓名","adminTitle":"小组管理员职务","adminImg":"http://.....10.png","type":1,"adminRemark":"砷是一种类金属元素。\n在中国古代叫做砒，主要以毒砂（FeAsS）形式存在，也有以雄黄（As4S4）、雌黄（As2S3）形式存在，加热后氧化，得到的是剧毒的三氧化二砷白色粉末（砒霜）。"}],"scid":"分享Id","url":"","path":"very_path/index.html","shareId":"scid","zan_status":1,"zan_num":10,"shareImg":"分享图标","zy":"专业","mdList":[{"mdName":"一二三四五","mdZy":"本身本班"}],"adminName":"小组管理员姓名","comment_num":10,"adminTitle":"小组管理员职务","join":1}]
         * currentPage : 1
         * pageSize : 10
         */

        public int rows;
        /**
         * An int, so a missing key reads as 0, which is none of the values 1 to 4 listed above.
         */
        public int judgeVip;
        public int totalPage;
        public int currentPage;
        public int pageSize;
        public List<DataListBean> dataList;
    }

    public static class DataListBean {
        /**
         * name : 课程名字
         * advertisement : 课程宣传图
         * lsid : 舰艇Id
         * adminList : [{"adminName":"小组管理员姓名","adminTitle":"小组管理员职务","adminImg":"http://.....10.png","type":1,"adminRemark":"砷是一种类金属元素。\n在中国古代叫做砒，主要以毒砂（FeAsS）形式存在，也有以雄黄（As4S4）、雌黄（As2S3）形式存在，加热后氧化，得到的是剧毒的三氧化二砷白色粉末（砒霜）。"}]
         * scid : 分享Id
         * url :
         * path : very_path/index.html
         * shareId : scid
         * zan_status : 1
         * zan_num : 10
         * shareImg : 分享图标
         * zy : 专业
         * mdList : [{"mdName":"一二三四五","mdZy":"本身本班"}]
         * adminName : 小组管理员姓名
         * comment_num : 10
         * adminTitle : 小组管理员职务
         * join : 1
         */

        public String name;
        public String advertisement;
        public String lsid;
        public String scid;
        public String url;
        public String path;
        public String shareId;
        /**
         * Gson matches the JSON key zan_status to this camelCase field. Without the annotation,
         * Gson would look for zanStatus, find nothing and leave 0.
         */
        @SerializedName("zan_status") public int zanStatus;
        @SerializedName("zan_num") public int zanNum;
        public String shareImg;
        public String zy;
        public String adminName;
        /**
         * Same renaming as the two counters above; the key string must stay in step with the
         * snake_case name in the reply.
         */
        @SerializedName("comment_num") public int commentNum;
        public String adminTitle;
        public int join;
        public List<AdminListBean> adminList;
        public List<MdListBean> mdList;
    }

    public static class AdminListBean {
        /**
         * adminName : 小组管理员姓名
         * adminTitle : 小组管理员职务
         * adminImg : http://.....10.png
         * type : 1
         * adminRemark : 砷是一种类金属元素。
         在中国古代叫做砒，主要以毒砂（FeAsS）形式存在，也有以雄黄（As4S4）、雌黄（As2S3）形式存在，加热后氧化，得到的是剧毒的三氧化二砷白色粉末（砒霜）。
         */

        public String adminName;
        public String adminTitle;
        public String adminImg;
        /**
         * Kept as int, 1 in the sample. This class also backs adminList in
         * XiaoZuHeadInfo_20181018, so a type change here reaches that reply too.
         */
        public int type;
        public String adminRemark;
    }

    public static class MdListBean {
        /**
         * mdName : 一二三四五
         * mdZy : 本身本班
         */

        public String mdName;
        public String mdZy;
    }
}
