/*
 * Immutable wrapper around a single boolean, set by the constructor and read back through isB.
 */
package com.lanranor.dongkang.info;

public class PostEvent {
    private boolean b;
    public PostEvent(boolean b){
        this.b = b;
    }
    public boolean isB(){
        return b;
    }
}
