/*
 * Describes one bar: distance defaults to 1, plus its value and color.
 */
package com.lanranor.dongkang.info_new;

public class CylinderBean {

    public int distance = 1;
    //柱状显示的数值
    public float value;
    //柱状显示的颜色
    public int vColor;
}
