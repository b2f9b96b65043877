/*
 * A plain holder for a guide page: one text and three int image values.
 */
package com.lanranor.dongkang.info_new;

//首次进入app 动画图片和文字
public class GuidePagerInfo{
    public String info;
    public int imgResT;
    public int imtResB;
    public int imgResT2;//第二张大图
}
