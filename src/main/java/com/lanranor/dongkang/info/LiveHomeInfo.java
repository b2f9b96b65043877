/*
 * Each body entry groups an image, a historySelection list of BaseVideoInfo, a liveList and a task
 * list.
 */
package com.lanranor.dongkang.info;

import java.util.List;

public class LiveHomeInfo {

    public String msg;
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String img;
        /**
         * Typed as BaseVideoInfo, not as HistorySelectionBean, which adds nothing to its parent.
         */
        public List<BaseVideoInfo> historySelection;
        public List<LiveListBean> liveList;
        public List<taskBean> task;
    }

    public static class HistorySelectionBean extends BaseVideoInfo {

    }

    /**
     * An empty subclass with a lower-case name; task elements carry only BaseTask's members.
     */
    public static class taskBean extends BaseTask {
    }

    public static class LiveListBean {

        public String title;
        public String endTime;
        public int enter;
        public String now;
        public long clId;
        public int liveStatus;
        public int ctype;
        public String img;
        public String startTime;
        public String zy;
    }
}
