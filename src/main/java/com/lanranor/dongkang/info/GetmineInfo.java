/*
 * Holds a status, a message and a list of Body entries. Body is a non-static inner class, so each
 * instance needs an enclosing GetmineInfo; its order counts are longs.
 */
package com.lanranor.dongkang.info;

import java.util.ArrayList;

public class GetmineInfo {
    public String status;
    public String msg;
    public ArrayList<Body> body;

    public class Body {
        public String mobile;
        public long credit;
        public long order_submit;
        public long order_pay;
        public long order_shipping;
        public long order_finish;
        public long order_evaluate;
        public String userImg;
    }

}
