/*
 * Holds a list of bound devices, each with an id, a name, a bind date, a type, a serial string and
 * an image given either as a resource number or as a string.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class DeviceListInfo {


    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;


    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * imgResources : 2130903267
         * deviceId : 6
         * img :
         * deviceName : 血糖仪
         * bangDate : 2016-10-20
         * type : 1
         * sn : 000000000002
         */

        public int imgResources;
        public String deviceId;
        public String img;
        public String deviceName;
        public String bangDate;
        public int type;
        public String sn;
        /**
         * goods_id, dId and zy do not appear in the sample above, and any of them that is not set
         * stays null.
         */
        public String goods_id;
        public String dId;
        public String zy;
    }
}
