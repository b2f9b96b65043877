/*
 * Response holder with status, msg and a list of BodyBean entries describing a lesson and its
 * video; it has no version fields and no logic.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class CoureTeachInfo {






    /**
     * status : ok
     * msg : 返回信息
     * body : {"lid":"111","videoStatus":"111","videoUrl":"111","videoIamgeUrl":"111","name":"111","context":"111","img":"111","lessonStatus":"111","endTime":"111","startTime":"111","zy":"111"}
     */

    public String status;
    public String msg;
    /**
     * lid : 111
     * videoStatus : 111
     * videoUrl : 111
     * videoIamgeUrl : 111
     * name : 111
     * context : 111
     * img : 111
     * lessonStatus : 111
     * endTime : 111
     * startTime : 111
     * zy : 111
     */

    public List<BodyBean> body;


    /**
     * Inner, non-static class, so an instance needs a CoureTeachInfo; every field, status and time
     * values included, is a String.
     */
    public class BodyBean{
       public String lid;
        public String videoStatus;
        public String videoUrl;
        public String videoIamgeUrl;
        public String name;
        public String context;
        public String img;
        public String lessonStatus;
        public String endTime;
        public String startTime;
        public String zy;
    }

}
