package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a WeChat reward order: the prepay id to pay with.
 */
public class RewardInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public String prepay_id;
    }
}
