/*
 * Response holder for a user's profile: msg and status plus a list of InofBody entries with names,
 * contact and personal strings, a long sex code and long price fields such as fd_min_price and
 * fd_max_price.
 */
package com.lanranor.dongkang.info.login;

import java.util.List;

public class UserInfo {

    public String msg;
    public String status;
    public List<InofBody> body;

    public class InofBody {

        public String userImg;
        public String role;
        public String userName;
        public String title;
        public String idcard;
        public String trueName;
        public String remark;
        public String email;
        public String birthday;
        public long sex;
        public long fd_min_price;
        public long fd_max_price;
        public long uid;
        public String priceType;
        public String from;
        public long fd_price;
        public String Shengao;
        public String Tizhong;
    }
}
