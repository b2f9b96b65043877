/*
 * Plain data holder with no logic: version strings for two platforms, a message, a status, and a
 * list of BodyEntity rows carrying numeric amount and scale values.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class YuEInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public List<BodyEntity> body;

    public String status;


    public class BodyEntity{
        public String ubcId;
        public String bankNo;
        public double least_amount;
        public double raiseCash_scale;
        public String bankType;
        public double now;
    }
}
