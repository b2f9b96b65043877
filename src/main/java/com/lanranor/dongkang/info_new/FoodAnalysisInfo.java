package com.lanranor.dongkang.info_new;

import java.util.List;

public class FoodAnalysisInfo {

    /**
     * status : 200
     * msg : success
     * body : [{"objs":[{"name":"火蒜焖虾","probability":"0.983810","calorie":"864.38"},{"name":"辣炒基围虾 (一份)","probability":"0.010369","calorie":"91.12"},{"name":"翠极虾蓉球","probability":"0.003952","calorie":"722"},{"name":"虾 (罗氏沼虾)","probability":"0.001047","calorie":"87"}]}]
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
     * objs holds the candidate dishes for one analysis.
     */
    public static class BodyBean {
        public List<ObjsBean> objs;
    }

    /**
     * probability and calorie are strings. The sample probabilities run in descending order and
     * sum to 0.999178, so the first entry scores highest.
     */
    public static class ObjsBean {
        /**
         * name : 火蒜焖虾
         * probability : 0.983810
         * calorie : 864.38
         */

        public String name;
        public String probability;
        public String calorie;
    }
    /*
    {
	"status": 200,
	"msg": "success",
	"body": [{
		"objs": [{
				"name": "火蒜焖虾",
				"probability": "0.983810",
				"calorie": "864.38"
			},
			{
				"name": "辣炒基围虾 (一份)",
				"probability": "0.010369",
				"calorie": "91.12"
			},
			{
				"name": "翠极虾蓉球",
				"probability": "0.003952",
				"calorie": "722"
			},
			{
				"name": "虾 (罗氏沼虾)",
				"probability": "0.001047",
				"calorie": "87"
			}
		]
	}],
	"IOS_VERSION": "1.0",
	"IOS_VERSION_CODE": "1",
	"ANDROID_VERSION": "1.0",
	"ANDROID_VERSION_CODE": "1"
}
     */
}
