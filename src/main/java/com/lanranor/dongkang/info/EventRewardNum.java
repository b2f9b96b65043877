/*
 * Carries five strings for a reward: a number, an image, a name, a type and a show value, all
 * fixed at construction.
 */
package com.lanranor.dongkang.info;

public class EventRewardNum {

    /**
     * 消息
     */
    private String mun;
    private String img;
    private String name;
    private String type;
    private String show;
    /**
     * The parameters come in the order name, img, id, and id is stored in mun and read back by
     * getNum. All five are Strings, so swapped arguments still compile.
     */
    public EventRewardNum(String name, String img, String id, String type, String show) {
        this.mun = id;
        this.name = name;
        this.img = img;
        this.type = type;
        this.show = show;
    }

    public String getNum() {
        return mun;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
    public String getType() {
        return type;
    }

    public String getShow() {
        return show;
    }
}
