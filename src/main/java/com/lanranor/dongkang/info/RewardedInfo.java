package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply after a reward: the giver's place in line and the avatars of those who gave.
 */
public class RewardedInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public int orderNo;
        public List<String> users;
    }
}
