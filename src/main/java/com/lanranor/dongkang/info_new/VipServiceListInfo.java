package com.lanranor.dongkang.info_new;

import java.util.List;

public class VipServiceListInfo {


    /**
     * status : 1
     * msg : 成功
     * ANDROID_VERSION : 4.0.0
     * ANDROID_VERSION_CODE : 12
     * IOS_VERSION : 3.8
     * IOS_VERSION_CODE : 11
     * body : [{"objs":[{"intro":"body","name":"name","pid":"服务名称Id","wsType":"型号"}],"imgUrl":"very_path/very-design/detail.html"}]
     */

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    /**
     * imgUrl is a relative page path, and objs lists the services.
     */
    public static class BodyBean {
        /**
         * objs : [{"intro":"body","name":"name","pid":"服务名称Id","wsType":"型号"}]
         * imgUrl : very_path/very-design/detail.html
         */

        public String imgUrl;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * intro : body
         * name : name
         * pid : 服务名称Id
         * wsType : 型号
         */

        public String intro;
        public String name;
        /**
         * The service id stays text.
         */
        public String pid;
        /**
         * Held as an int and 0 when absent.
         */
        public int wsType;
    }
}
