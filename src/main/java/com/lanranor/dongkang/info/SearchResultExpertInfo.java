package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Experts recommended for a search word (findFD_mavin.htm): name, photo and user id.
 */
public class SearchResultExpertInfo extends BaseInfo {

    public List<Body> body;

    public static class Body {
        public List<Users> users;
    }

    public static class Users {
        public long uid;
        public String trueName;
        public String userImg;
    }
}
