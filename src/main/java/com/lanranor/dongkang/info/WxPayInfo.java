package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a WeChat order (energy top-up): the prepay id to pay with.
 */
public class WxPayInfo {
    private String status;
    private String msg;
    private List<BodyBean> body;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String prepay_id;

        public String getPrepay_id() {
            return prepay_id;
        }
    }
}
