package com.lanranor.dongkang.info;

import java.util.List;

/**
 * The signing instructions: title, banner image, HTML text, the price of signing and the user's
 * state (type 0 may sign, 1 under review, 2 signed, 3 may not sign).
 */
public class SignIntroInfo extends BaseInfo {
    public List<BodyBean> body;

    public static class BodyBean {
        public int type;
        public String title;
        public String img;
        public String context;
        public String price;
    }
}
