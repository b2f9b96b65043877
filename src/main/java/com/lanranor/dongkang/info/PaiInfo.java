/*
 * Holds one paged reply. BodyEntity carries the page size, current page, total pages and row
 * count, along with that page's PypBean items, each an int id, an add time and an img string.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class PaiInfo {

    public String status;
    public String msg;
    public List<BodyEntity> body;

    public static class BodyEntity {
        public int pageSize;
        public int currentPage;
        public int totalPage;
        public int rows;
        public List<PypBean> pyp;
    }

    public static class PypBean {
        public int pypId;
        public String addTime;
        public String img;
    }
}
