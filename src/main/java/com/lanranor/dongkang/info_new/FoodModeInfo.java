package com.lanranor.dongkang.info_new;

import java.util.List;

public class FoodModeInfo {

    /**
     * status : 200
     * msg : success
     * body : [{"name":"健康化减主义","chick":true,"info":"按建议量食用；不吃或少吃刺激性食物。"}]
     * IOS_VERSION : 1.0
     * IOS_VERSION_CODE : 1
     * ANDROID_VERSION : 1.0
     * ANDROID_VERSION_CODE : 1
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * Each entry is one diet mode, with its name and advice text in info.
     */
    public static class BodyBean {
        /**
         * name : 健康化减主义
         * chick : true
         * info : 按建议量食用；不吃或少吃刺激性食物。
         */

        public String name;
        /**
         * A real JSON boolean (true in the sample). Flags elsewhere in these classes are ints.
         */
        public boolean chick;
        public String info;
    }
    /*
    {
	"status": 200,
	"msg": "success",
	"body": [{
		"name": "健康化减主义",
		"chick": true,
		"info": "按建议量食用；不吃或少吃刺激性食物。"
	}],
	"IOS_VERSION": "1.0",
	"IOS_VERSION_CODE": "1",
	"ANDROID_VERSION": "1.0",
	"ANDROID_VERSION_CODE": "1"
}
     */

}
