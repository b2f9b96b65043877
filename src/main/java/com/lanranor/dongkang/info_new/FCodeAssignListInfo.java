package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * Paged list of users in one body entry. The trailing sample sends status as the number 200.
 */
public class FCodeAssignListInfo {

    /**
     * status : 200
     * msg : success
     * body : [{"allRow":10,"currentPage":1,"pageSize":20,"totalPage":1,"obj":[{"img":"","name":"","uid":""}],"sid":""}]
     * ANDROID_VERSION : 1.0
     * ANDROID_VERSION_CODE : 1
     * IOS_VERSION : 1.0
     * IOS_VERSION_CODE : 1
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * allRow : 10
         * currentPage : 1
         * pageSize : 20
         * totalPage : 1
         * obj : [{"img":"","name":"","uid":""}]
         * sid :
         */

        public int allRow;
        public int currentPage;
        public int pageSize;
        public int totalPage;
        /**
         * sid is given once per body, not per user.
         */
        public String sid;
        public List<ObjBean> obj;
    }

    public static class ObjBean {
        /**
         * img :
         * name :
         * uid :
         */

        public String img;
        public String name;
        public String uid;
        /**
         * Not part of the response, so reading JSON leaves it false. It changes only when code
         * sets it.
         */
        public boolean select;
    }

    /*
    {
	"status": 200,
	"msg": "success",
	"body": [{
		"allRow": 10,
		"currentPage": 1,
		"pageSize": 20,
		"totalPage": 1,
		"obj": [{
				"img": "",
				"name": "",
				"uid": ""
			}

		],
		"sid": ""
	}],
	"ANDROID_VERSION": "1.0",
	"ANDROID_VERSION_CODE": "1",
	"IOS_VERSION": "1.0",
	"IOS_VERSION_CODE": "1"
}
     */
}
