package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of an article list: one page of articles (Obj) in the first body entry.
 */
public class ArticleList extends BaseInfo {
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }
}
