package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * Chat history envelope. Each body entry is one message with sender name, avatar img, text and a
 * time such as "14:52" that carries no date.
 */
public class ExpertAnswerInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"img":"","name":"健康管家","context":"能咨询下你生理期","time":"14:52"},{"img":"","name":"健康管家","context":"我是你男朋友","time":"14:52"}]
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

    public static class BodyBean {
        /**
         * img :
         * name : 健康管家
         * context : 能咨询下你生理期
         * time : 14:52
         */

        public String img;
        public String name;
        /**
         * This field is named context and holds the message text.
         */
        public String context;
        public String time;
    }

    /*
     {
    "status": "200",
    "msg": "成功",
    "body": [
        {
            "img": "",
            "name": "健康管家",
            "context": "能咨询下你生理期",
            "time": "14:52"
        },
        {
            "img": "",
            "name": "健康管家",
            "context": "我是你男朋友",
            "time": "14:52"
        }
        ],
        "IOS_VERSION": "1.0",
            "IOS_VERSION_CODE": 1,
            "ANDROID_VERSION": "1.0",
            "ANDROID_VERSION_CODE": 1
}
     */

}
