package com.lanranor.dongkang.info_new;

import java.util.List;

public class HealthLibrarySearchInfo {


    /**
     * status : 1
     * msg : 数据
     * IOS_VERSION : 版本号
     * IOS_VERSION_CODE : 版本号
     * ANDROID_VERSION : 版本号
     * ANDROID_VERSION_CODE : 版本号
     * body : [{"meteDataId":"122","data":[{"id":"122","keyWord":"节点"}]}]
     */

    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * Each body entry groups keyword hits under one meteDataId, so the same id can come with
     * several data entries.
     */
    public static class BodyBean {
        /**
         * meteDataId : 122
         * data : [{"id":"122","keyWord":"节点"}]
         */

        public String meteDataId;
        public List<DataBean> data;
    }

    public static class DataBean {
        /**
         * id : 122
         * keyWord : 节点
         */
        public String id;
        public String keyWord;
    }
}
