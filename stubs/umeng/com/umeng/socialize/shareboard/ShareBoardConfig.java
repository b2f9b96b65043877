// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve:
// how the share board looks.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    boolean cancelButtonVisible = true;

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
        return this;
    }
}
