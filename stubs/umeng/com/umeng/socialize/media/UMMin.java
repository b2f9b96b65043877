// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve:
// a WeChat mini program page to share (with a web page as fallback).
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String mPath;
    private String mUserName;

    public UMMin(String url) {
        super(url);
    }

    /** The page path inside the mini program. */
    public void setPath(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    /** The mini program's original id. */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }
}
