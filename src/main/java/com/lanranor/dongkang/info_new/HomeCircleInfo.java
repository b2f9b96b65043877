/*
 * Holds an image string and a title, package-private and without accessors.
 */
package com.lanranor.dongkang.info_new;

public class HomeCircleInfo {
    String img;
    String title;
}
