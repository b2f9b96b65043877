/*
 * Immutable holder of three int status values, bgStatus, fyStatus and foodStatus, set once by the
 * constructor and read through getters with lowercase prefixes such as getbgStatus.
 */
package com.lanranor.dongkang.info_new;

public class EvenAiRedDot {
    private int bgStatus;
    private int fyStatus;
    private int foodStatus;

    public EvenAiRedDot(int bgStatus, int fyStatus, int foodStatus) {
        this.bgStatus = bgStatus;
        this.fyStatus = fyStatus;
        this.foodStatus = foodStatus;
    }

    public int getbgStatus() {
        return bgStatus;
    }

    public int getfyStatus() {
        return fyStatus;
    }

    public int getfoodStatus() {
        return foodStatus;
    }
}
