/*
 * Holds a third-party account profile: counts, uid and gender as longs, text fields as strings,
 * verified as a boolean, plus an access token, with no logic.
 */
package com.lanranor.dongkang.info.login;

public class SinaInfo {

    public long followers_count;
    public long friends_count;
    public long statuses_count;
    public long favourites_count;
    public long uid;
    public long gender;
    public String description;
    public String screen_name;
    public String profile_image_url;
    public String location;
    public boolean verified;
    public String access_token;
}
