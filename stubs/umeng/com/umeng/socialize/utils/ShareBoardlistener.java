// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve:
// told which button of the share board was tapped (platform null for an added button).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
