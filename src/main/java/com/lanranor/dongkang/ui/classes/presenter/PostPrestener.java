/*
 * Contract for the posting presenter: input validation plus four request-sending operations.
 */
package com.lanranor.dongkang.ui.classes.presenter;

import java.util.Map;

public interface PostPrestener {
    boolean inputCheck();

    void sendTask(Map map);

    void sendPost(final String url, final String from);

    void sendFamilyMsg(String url);

    void replyTask(String url, Map map);
}
