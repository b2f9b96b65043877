package com.lanranor.dongkang.info.alipayResult;

import java.util.List;

/**
 * The server's answer to a payment order: body holds the order to pay, for Alipay (orderString, or
 * the fields callpay needs) or for WeChat (prepay_id).
 */
public class AlipayResult {

    public String status;
    public String msg;
    public List<Body> body;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Body> getBody() {
        return body;
    }
}
