package com.lanranor.dongkang.info_new;

import java.util.List;

public class FoodLibraryInfo {

    /**
     * status : 200
     * msg : success
     * body : [{"data":[{"fAccessoryUrl":"http://img4.imgtn.bdimg.com/it/u=3970113691,4159475380&fm=200&gp=0.jpg","weight":"70","fcRatio":"0.58","fType":1,"fName":"大米","fid":"PY01"}],"allRow":162,"currentPage":1,"totalPage":3,"pageSize":60}]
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
     * Paging example: allRow 162 with pageSize 60 gives totalPage 3, that is ceil(162/60), with 42
     * rows on the last page.
     */
    public static class BodyBean {
        /**
         * data : [{"fAccessoryUrl":"http://img4.imgtn.bdimg.com/it/u=3970113691,4159475380&fm=200&gp=0.jpg","weight":"70","fcRatio":"0.58","fType":1,"fName":"大米","fid":"PY01"}]
         * allRow : 162
         * currentPage : 1
         * totalPage : 3
         * pageSize : 60
         */

        public int allRow;
        public int currentPage;
        public int totalPage;
        public int pageSize;
        public List<DataBean> data;
    }

    /**
     * weight ("70") and fcRatio ("0.58") are strings, and fType is the only int. fid is a text key
     * such as "PY01".
     */
    public static class DataBean {
        /**
         * fAccessoryUrl : http://img4.imgtn.bdimg.com/it/u=3970113691,4159475380&fm=200&gp=0.jpg
         * weight : 70
         * fcRatio : 0.58
         * fType : 1
         * fName : 大米
         * fid : PY01
         */

        public String fAccessoryUrl;
        public String weight;
        public String fcRatio;
        public int fType;
        public String fName;
        public String fid;
    }

    /*
    {
	"status": 200,
	"msg": "success",
	"body": [{
		"data": [{
			"fAccessoryUrl": "http://img4.imgtn.bdimg.com/it/u=3970113691,4159475380&fm=200&gp=0.jpg",
			"weight": "70",
			"fcRatio": "0.58",
			"fType": 1,
			"fName": "大米",
			"fid": "PY01"
		}],
		"allRow": 162,
		"currentPage": 1,
		"totalPage": 3,
		"pageSize": 60
	}],
	"IOS_VERSION": "1.0",
	"IOS_VERSION_CODE": "1",
	"ANDROID_VERSION": "1.0",
	"ANDROID_VERSION_CODE": "1"
}
     */
}
