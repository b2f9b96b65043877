/*
 * Holds a response whose body is a list of ChatQuestionnaireInfo entries rather than a nested
 * bean. Its sample lists items with img, name, context and time keys, alongside the usual status,
 * msg and version fields.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

public class FlowExamObjListInfo {

    /**
     * status : 200
     * msg : 成功
     * body : [{"img":"","name":"","context":"请问您性别是？","time":""},{"img":"","name":"","context":"男","time":""},{"img":"","name":"","context":"温馨提示：系统显示的是您的健康管家。可以在回答某个问题时，更换不同的健康管家，获得更多的信息。","time":""},{"img":"","name":"","context":"您的身高是cm？","time":""}]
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
    public List<ChatQuestionnaireInfo> body;

}
