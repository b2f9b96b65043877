/*
 * Holds a list of experts, each with ids, name, image, remark, price strings, an answer count, a
 * title and a share link. Both the outer class and the entry class implement Serializable, so a
 * whole response can be written out as one object.
 */
package com.lanranor.dongkang.info;

import java.io.Serializable;
import java.util.List;

public class ExpertInfo implements Serializable {
    /**
     * body : [{"uid":"2536","trueName":"","userImg":"","remark":"gghhhhhhhhhhhhhhhhhhhhhhhhhhdfghjfhjfhfhjfghjggghgghgfffghhhhtrrr","fd_price":"55","priceType":"1"}]
     * status : 1
     * ANDROID_VERSION :
     * ANDROID_VERSION_CODE :
     * IOS_VERSION :
     * IOS_VERSION_CODE :
     */

    public String msg;
    public String status;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyEntity> body;

    /**
     * BodyEntity is a non-static inner class, so each entry keeps a reference to its ExpertInfo;
     * serializing an entry therefore also writes that enclosing object.
     */
    public class BodyEntity implements Serializable{
        /**
         * uid : 2536
         * trueName :
         * userImg :
         * remark : gghhhhhhhhhhhhhhhhhhhhhhhhhhdfghjfhjfhfhjfghjggghgghgfffghhhhtrrr
         * fd_price : 55
         * priceType : 1
         */

        public String uid;
        public String trueName;
        public String userImg;
        public String remark;
        /**
         * Prices are kept as strings, so any arithmetic on them needs parsing first.
         */
        public String fd_price;
        /**
         * The min and max prices do not appear in the sample above, and either stays null when it
         * is not set.
         */
        public String fd_min_price;
        public String fd_max_price;
        public String priceType;
        /**
         * answerNum is a long and defaults to 0 when it is not set.
         */
        public long answerNum;//问答数量
        public String title;//标题
        public String shareUrl;//分享URl
    }
}
