/*
 * Holds an access token, its expires_in count and a user record with flags, nickname, type, uuid
 * and long created and modified values.
 */
package com.lanranor.dongkang.info;

public class HuanXinToken {

    public String access_token;
    public int expires_in;
    public UserBean user;

    public static class UserBean {

        public boolean activated;
        public boolean notification_no_disturbing;
        public String nickname;
        public long modified;
        public String type;
        public String uuid;
        public int notification_display_style;
        public long created;
        public String username;
    }
}
