/*
 * Carries titled paths grouped as a list of lists, beside the status, message and version Strings.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class GuessLikeInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    /**
     * The lists are nested, so body.get(0).get(1).title reads the second item of the first group.
     */
    public List<List<BodyBean>> body;

    public static class BodyBean {

        public String path;
        public String title;
    }
}
