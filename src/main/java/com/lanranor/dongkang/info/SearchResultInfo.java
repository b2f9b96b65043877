package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Questions found for a search word (findFD.htm), one page at a time: each with the answering
 * expert's name, title and photo, and its listen and like counts.
 */
public class SearchResultInfo extends BaseInfo {

    public List<Body> body;

    public static class Body {
        public long totalPage;
        public List<Objs> objs;
    }

    public static class Objs {
        public long fdId;
        public String question;
        public String userImg;
        public String a_trueName;
        public String a_title;
        public int listen;
        public int zan;
    }
}
