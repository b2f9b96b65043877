/*
 * Plain data holder pairing an image string with a name.
 */
package com.lanranor.dongkang.ui_new.dare_punch;

public class DareInfo {//惯挑战
    public String img;
    public String name;

}
