/*
 * Holds a current-orders response: app version strings, a message, a status and a list of orders,
 * each with its price, status codes, order numbers and image list.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class CurrentOrderInfo
{
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public ArrayList<Body> body;

    /**
     * Body is a non-static inner class, so creating one directly needs an enclosing
     * CurrentOrderInfo instance.
     */
    public class Body
    {
        public double total_price;
        public long order_status;
        public String yun_order_no;
        public String shipCode;
        public ArrayList<String> goodsImg;
    }
}
