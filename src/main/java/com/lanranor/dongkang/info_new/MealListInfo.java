/*
 * Paged list on top of BaseInfo. Each ObjsBean row holds an int id, an img, a title and an mdList
 * of strings.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class MealListInfo extends BaseInfo{


    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {

        public String img;
        public int id;
        public String title;
        public List<String> mdList;
    }
}
