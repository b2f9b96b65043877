/*
 * Holds device detail entries under body, each with an int dId and the strings deviceName,
 * goods_id, img, zy and content.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class DeviceDetailInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        public int dId;
        public String deviceName;
        public String goods_id;
        public String img;
        public String zy;
        public String content;
    }
}
