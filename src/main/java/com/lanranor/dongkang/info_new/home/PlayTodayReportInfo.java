/*
 * Response model whose body entries each hold a single listen count.
 */
package com.lanranor.dongkang.info_new.home;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class PlayTodayReportInfo extends BaseInfo {

    public List<BodyBean> body;
    public static class BodyBean {
        public int listenNum;
    }
}
