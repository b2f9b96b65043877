/*
 * Maps a course's lessons reply, where each body entry is one lesson with its id, image, name, zy,
 * start time and status code. All fields are read only through getters.
 */
package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a course's lessons: one entry per lesson.
 */
public class CourseListInfo extends BaseInfo {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String lid;
        private String img;
        private String name;
        private String zy;
        /**
         * 0: not started yet, 1: on now, else over.
         */
        private int lessonStatus;
        private String startTime;

        public String getLid() {
            return lid;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getZy() {
            return zy;
        }

        /**
         * Raw code as received: only 0 and 1 have their own meaning, so any other value, including
         * an unexpected one, counts as over.
         */
        public int getLessonStatus() {
            return lessonStatus;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
