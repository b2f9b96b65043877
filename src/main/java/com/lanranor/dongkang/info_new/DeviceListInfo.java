/*
 * Holds a device list under body; unlike DeviceDetailInfo entries, each item also carries two int
 * fields, imgResources and type.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class DeviceListInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        public int dId;
        public String deviceName;
        public String goods_id;

        public int imgResources;

        public int type;

        public String img;
        public String zy;
    }
}
