/*
 * Adds to BaseInfo a body list whose entries carry an int cid with the user's image and trueName.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class CommonCommentSaveInfo extends BaseInfo {


    public List<BodyBean> body;

    public static class BodyBean {
        public int cid;
        public String user_img;
        public String trueName;
    }
}
