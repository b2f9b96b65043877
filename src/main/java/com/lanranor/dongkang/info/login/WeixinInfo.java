/*
 * Holds a third-party account profile: ids, nickname, location, avatar URL and language as
 * strings, and sex as a long.
 */
package com.lanranor.dongkang.info.login;

public class WeixinInfo {

    public String openid;
    public String nickname;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
    public String language;
    public long sex;
}
