/*
 * Holds the same paged envelope as NinePMSubjectInfo, but its objs list reuses CommonVoiceInfo as
 * the item type instead of a nested class.
 */
package com.lanranor.dongkang.info_new;

import java.util.List;

/**
 * 训练营-音频专题列表（学习课程）
 */

public class NinePMSubjectListInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public int rows;
        public int pageSize;
        public int totalPage;
        public int currentPage;

        public List<CommonVoiceInfo> objs;
    }
}
