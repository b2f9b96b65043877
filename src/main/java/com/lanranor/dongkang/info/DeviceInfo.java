/*
 * Holds a device response in which each body entry names a device, gives a time and a colour, and
 * lists its readings as name and value pairs.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class DeviceInfo {
    /**
     * body : [{"name":"体温宝","lastTime":"时间","color":"颜色值","value":[{"name":"历史最高体温","value":"36度"}]}]
     * status : 1
     */
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;


    public String msg;
    public String status;
    public List<BodyBean> body;

    /**
     * The readings for one device are held in its value list of ValueBean items.
     */
    public static class BodyBean {
        public String name;
        public String lastTime;
        public String color;
        public List<ValueBean> value;
    }

    /**
     * ValueBean sits directly in DeviceInfo, not inside BodyBean, but BodyBean refers to it.
     */
    public static class ValueBean {
        /**
         * name : 历史最高体温
         * value : 36度
         */

        public String name;
        public String value;
    }
}
