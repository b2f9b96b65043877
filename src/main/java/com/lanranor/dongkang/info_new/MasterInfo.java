/*
 * Adds to BaseInfo a body list of entries holding uid, title, trueName and body_img strings.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

//管理员信息
public class MasterInfo extends BaseInfo{




    public List<BodyBean> body;
    public static class BodyBean{
        public String uid;
        public String title;
        public String trueName;
        public String body_img;
    }
}
