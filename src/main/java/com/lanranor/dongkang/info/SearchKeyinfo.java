package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Suggested questions for the text typed so far (fastFind.htm): each question and its id.
 */
public class SearchKeyinfo extends BaseInfo {

    public List<Body> body;

    public static class Body {
        public String fdId;
        public String question;
    }
}
