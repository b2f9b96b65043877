/*
 * Response model whose body holds pages, each with paging counters and an objs list of
 * CommonVoiceInfo items that carry a local selection flag.
 */
package com.lanranor.dongkang.info_new.home;

import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.info_new.CommonVoiceInfo;

import java.util.List;

public class JrbbInfo extends BaseInfo {

    public List<BodyBean> body;
    public static class BodyBean {
        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;
    }
    public static class ObjsBean extends CommonVoiceInfo {
        //是否选中
        public boolean isChecked = false;
    }
}
