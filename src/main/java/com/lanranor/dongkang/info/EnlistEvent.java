/*
 * Carries one string, fixed at construction and read back through getEnlist.
 */
package com.lanranor.dongkang.info;

public class EnlistEvent {

    private String enlist;

    public EnlistEvent( String enlist) {
        this.enlist = enlist;
    }

    public String getEnlist() {
        return enlist;
    }
}
