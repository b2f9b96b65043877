/*
 * Plain holder for a device check response: header strings plus BodyBean entries, each pairing did
 * and gid strings with an int deviceStatus, as in the sample values.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class CheckDeviceInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * did : medical_device_acz
         * gid : pick_device
         * deviceStatus : 0
         */

        public String did;
        public String gid;
        public int deviceStatus;
    }
}
