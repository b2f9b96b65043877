package com.lanranor.dongkang.info;

import com.lanranor.dongkang.info_new.HostedXinBean;

import java.util.List;

/**
 * The hosted page's letters after switching the hosted person: how many are waiting and the list,
 * shaped like HostedXinBean's schedules.
 */
public class SwitchHostedInfo extends BaseInfo {

    public List<BodyBean> body;

    public static class BodyBean {
        public int scheduleNum;
        public List<HostedXinBean.SchedulesBean> schedules;
    }
}
