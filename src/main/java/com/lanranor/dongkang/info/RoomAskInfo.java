package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a live room's question list: who asked (name, avatar) and the question.
 */
public class RoomAskInfo extends BaseInfo {
    public List<DataBean> data;

    public static class DataBean {
        public String userName;
        public String userImg;
        public String question;
    }
}
