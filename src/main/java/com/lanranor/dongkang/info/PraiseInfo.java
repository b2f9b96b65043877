/*
 * Adds a body list to whatever BaseInfo provides. Each entry gives zanNowStatus and zanNowCount as
 * strings.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PraiseInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        public String zanNowStatus;
        public String zanNowCount;
    }
}
