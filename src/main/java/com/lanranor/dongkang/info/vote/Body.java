/*
 * Plain holder of a vote flag and three type strings, with no logic.
 */
package com.lanranor.dongkang.info.vote;

public class Body {

    public int voteStatus;//用户是否填写 0 表示未填写 ，1表示填写过了
    public String type1;
    public String type2;
    public String type3;
}
