/*
 * Holds one popup menu entry's label, type and icon source; the String constructor sets imgType 1
 * to use img, and the other sets 0 to use the drawable resId.
 */
package com.lanranor.dongkang.ui_new.pathmenu;

public class PopMenuItem {
    public int resId;
    public String name;

    public int type;
    public int imgType = 0;//0，ResId 1,img
    public String img, dhId, hId;
    public String trueName, userImg;
    public String bestId;
    public int teamStatus;

    public PopMenuItem(String name, int resId, int type) {
        this.resId = resId;
        this.name = name;
        this.type = type;
        this.imgType = 0;
    }

    public PopMenuItem(String name, String img, int type) {
        this.img = img;
        this.name = name;
        this.type = type;
        this.imgType = 1;
    }
}
