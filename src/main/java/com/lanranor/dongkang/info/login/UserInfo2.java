/*
 * Flat holder of a login flag and summary strings; even counts such as unReadNum are kept as
 * strings.
 */
package com.lanranor.dongkang.info.login;

public class UserInfo2 {
    public boolean login;
    public String role;
    public String trueName;
    public String unReadNum;//消息未读数
    public String userImg;
    public String nutrition;//营养师
    public String coupon;//优惠券
}
