/*
 * Holds one list entry with an image, ciId, zy, a sort order, a title, an author and a time
 * string.
 */
package com.lanranor.dongkang.info;

public class BaseVideoInfo {


        public String img;
        public int ciId;
        public String zy;
        /**
         * 文章顺序
         */
        public int orderNum;
        public String title;
        /**
         * 资料作者
         */
        public String author;
        public String timeStr;
}
