package com.lanranor.dongkang.info;

import java.util.List;

/**
 * The answer once a sign is paid: its state, the success message and the experts signed with.
 */
public class SignExpertInfo {

    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        /** 10: signed, 20: signed and the welcome dialog is due. */
        public int status;
        /** The success message. */
        public String smsg;
        /** "1" with status 10: the payment has not gone through. */
        public String payType;
        public List<UserBean> userList;
    }

    public static class UserBean {
        public String trueName;
        public String honor;
        public String user_img;
    }
}
