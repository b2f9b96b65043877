/*
 * Sorts strings by their first character: Latin letters A–Z, case-insensitive, come before any
 * other first character, and ties within a group fall back to character code.
 */
package com.lanranor.dongkang.ui_new.health_library;

import java.util.Comparator;

/**
 * 按首字符排序，字母开头的排在前面
 *
 */
public class ContactComparator implements Comparator<String> {

	@Override
    public int compare(String o1, String o2) {

        // A one-character string's hashCode equals its char value, so s1 is the upper-cased first
        // char. An empty string throws here.
        int s1 = ("" + o1.charAt(0)).toUpperCase().hashCode();

        int s2 = ("" + o2.charAt(0)).toUpperCase().hashCode();
        boolean ifEnglish1 = s1>="A".hashCode()&&s1<="Z".hashCode();
        boolean ifEnglish2 = s2>="A".hashCode()&&s2<="Z".hashCode();
        if(!ifEnglish1&&ifEnglish2){
            return 1;
        }else if(ifEnglish1&&!ifEnglish2){
            return -1;
        }else{
            return  s1-s2;
        }
    }
}
