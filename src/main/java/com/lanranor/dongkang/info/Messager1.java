/*
 * Public-field holder with no behavior; cid is a boxed Integer and may stay null, unlike the
 * primitive numbers.
 */
package com.lanranor.dongkang.info;

public class Messager1 {
    public int responseCode;
    public String trueName;
    public String user_img;
    public String content;
    public long zanNum;
    public Integer cid;
    public int zanStatus;

}
