/*
 * A profile reply whose body entries hold long counts, a uid, names, a remark and user_img.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class MainPageInfo {

    public String status;
    public String msg;
    public String iOS_VERSION;
    public String aNDROID_VERSION;
    public ArrayList<Body> body;

    /**
     * Inner, not static, so every Body is tied to a MainPageInfo instance.
     */
    public class Body {
        public long artcleNum;
        public long follow;
        public long uid;
        public long noticeOther;
        public String trueName;
        public long noticeMe;
        public String remark;
        public String userName;
        public String user_img;
    }
}
