package com.lanranor.dongkang.info;

import java.util.List;

/**
 * A page of subjects (family welfare articles): the subjects and the paging (rows, totalPage).
 */
public class SubjectInfo {

    public String status;
    public String msg;
    public List<Body> body;

    public static class Body {
        public int rows;
        public int totalPage;
        public List<Objs> objs;
    }

    public static class Objs {
        public long mid;
        public long artcleId;
        public String mName;
        public String img;
        public String title;
        public String zy;
    }
}
