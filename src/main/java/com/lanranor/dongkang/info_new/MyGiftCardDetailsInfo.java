/*
 * Holds a status envelope whose body describes cards by number, name, double amount, id, face
 * image and info text.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 定码 - 详情页
 */

public class MyGiftCardDetailsInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public String cardNumber;
        public String cardName;
        public double amount;
        public String gid;//卡id
        public String faceImg;//卡图片
        public String info;
        /**
         * This int status is separate from the envelope's String status above.
         */
        public int status;//状态 1 开卡  2 锁定
    }
}
