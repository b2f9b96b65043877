package com.lanranor.dongkang.info;

import java.util.List;

/**
 * One page of recommended schemes (plans written by experts): totalPage, and for each scheme its
 * id, title, label, cover, author, how many took it and whether the user uses it (use 1).
 */
public class SchemeInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public long sid;
        public String title;
        public String metaName;
        public String img;
        public String author_name;
        public String author_title;
        public String author_img;
        public int readNum;
        public int use;
    }
}
