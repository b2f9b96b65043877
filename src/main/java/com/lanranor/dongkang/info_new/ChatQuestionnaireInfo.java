/*
 * Holds a questionnaire entry's name, an eid kept as a string, and an int status.
 */
package com.lanranor.dongkang.info_new;

public class ChatQuestionnaireInfo {

    /**
     * name : 请点击此处查看问卷
     * eid : 16
     * status : 0
     */

    public String name;
    public String eid;
    public int status;
}
