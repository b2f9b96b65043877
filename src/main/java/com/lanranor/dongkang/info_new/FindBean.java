package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * The find page's selection labels (meteDateListV3, type "sxbq"); each one opens the goods listed
 * under it.
 */
public class FindBean {

    private String status;
    private String msg;
    private List<BodyBean> body;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int mid;
        private String mName;
        private String img;

        public int getMid() {
            return mid;
        }

        public String getMName() {
            return mName;
        }

        public String getImg() {
            return img;
        }
    }
}
