/*
 * Maps the course-list reply into pages. Each body entry gives the total rows, the page count and
 * that page's courses, and each course has an id, cover, title and endReport text. Every field is
 * read-only through getters.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of the course list (termList, myTermList): one page of courses with the paging figures.
 */
public class CourseInfo extends BaseInfo {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * rows and totalPage are kept as two separate counts, and neither is checked here against
         * the size of objs.
         */
        private int rows;
        private int totalPage;
        private List<ObjsBean> objs;

        public int getRows() {
            return rows;
        }

        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Returned without copying.
         */
        public List<ObjsBean> getObjs() {
            return objs;
        }

        public static class ObjsBean {
            private String tid;
            private String img;
            private String title;
            private String endReport;

            public String getTid() {
                return tid;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public String getEndReport() {
                return endReport;
            }
        }
    }
}
