/*
 * Holds a name, an int img and a long clicknum in package-private fields.
 */
package com.lanranor.dongkang.info_new;

public class JiuGongTextInfo {

    String name;
    int img;
    long clicknum;

}
