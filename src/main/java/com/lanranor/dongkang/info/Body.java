package com.lanranor.dongkang.info;

import java.util.List;

/**
 * A page of an article list (ArticleList): its articles and the paging figures.
 */
public class Body {
    private int totalPage;
    private int rows;
    private List<Obj> objs;

    public List<Obj> getObjs() {
        return objs;
    }
}
