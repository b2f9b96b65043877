// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve:
// the platforms a share or sign-in can go to, with the app that serves each.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("微信朋友圈", "com.tencent.mm"),
    WEIXIN_FAVORITE("微信收藏", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "com.tencent.mobileqq"),
    SINA("微博", "com.sina.weibo"),
    SMS("短信", null),
    MORE("更多", null),
    EVERNOTE("Evernote", "com.evernote"),
    FLICKR("Flickr", "com.yahoo.mobile.client.android.flickr"),
    FOURSQUARE("Foursquare", "com.joelapenna.foursquared"),
    GOOGLEPLUS("Google+", "com.google.android.apps.plus"),
    INSTAGRAM("Instagram", "com.instagram.android"),
    LINKEDIN("LinkedIn", "com.linkedin.android"),
    PINTEREST("Pinterest", "com.pinterest"),
    POCKET("Pocket", "com.ideashower.readitlater.pro"),
    TUMBLR("Tumblr", "com.tumblr"),
    YNOTE("有道云笔记", "com.youdao.note");

    private final String showWord;
    private final String packageName;

    SHARE_MEDIA(String showWord, String packageName) {
        this.showWord = showWord;
        this.packageName = packageName;
    }

    /** The platform's name as the share board shows it. */
    public String getShowWord() {
        return showWord;
    }

    /** The app that shares to this platform; null where the system handles it. */
    public String getPackageName() {
        return packageName;
    }
}
