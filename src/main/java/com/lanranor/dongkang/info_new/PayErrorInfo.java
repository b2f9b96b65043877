/*
 * Holds a payment reply whose body is one String, not a list.
 */
package com.lanranor.dongkang.info_new;

/**
 * 支付产检套餐
 */

public class PayErrorInfo {

    public String status;
    public String body;
    public String msg;
}
