/*
 * Response holder whose body is a plain list of strings alongside the usual version, msg and
 * status fields.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class CourseVideoInfo {


    /**
     * ANDROID_VERSION : 2.1.1
     * ANDROID_VERSION_CODE : 13
     * IOS_VERSION : 2.1.1
     * IOS_VERSION_CODE : 13
     * body : ["file_IEyQe3wDRG.mp4","1394869705RBZFCyjvJc.mp4","1394881123DtaAZFsexF.mp4","1394956657ayQ6iz2dCu.mp4","1394956916zyurYJFpvj.mp4","1394969560S2wuj1Ebcl.mp4","1394940635gSo630TwiM.mp4","1394869743yhAOrsi6bp.mp4","1394869756q0aofNzGcg.mp4","1395048313BPT4MVYq2L.mp4"]
     * msg : 查询成功
     * status : ok
     */

    public String ANDROID_VERSION;

    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;

    public String IOS_VERSION;
    public String msg;
    public String status;
    /**
     * In the sample each entry is a bare file name ending in .mp4, with no host or path in the
     * string itself.
     */
    public List<String> body;
}
