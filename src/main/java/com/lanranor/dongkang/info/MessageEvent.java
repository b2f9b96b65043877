/*
 * Immutable carrier of one boolean flag, set once by the constructor and read back through isPost.
 */
package com.lanranor.dongkang.info;

public class MessageEvent {

    private boolean isPost;


    public MessageEvent(boolean isPost) {
        this.isPost = isPost;
    }

    public boolean isPost() {
        return isPost;
    }
}
