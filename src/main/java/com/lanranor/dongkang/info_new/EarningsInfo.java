/*
 * Holds three cash amounts per body entry (getCash, allCash and mycash), each kept as a string.
 */
package com.lanranor.dongkang.info_new;

import com.lanranor.dongkang.info.BaseInfo;

import java.util.List;

public class EarningsInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {

        public String getCash;
        public String allCash;
        public String mycash;
    }
}
