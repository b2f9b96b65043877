/*
 * View callback told of a successful send, along with the returned data string.
 */
package com.lanranor.dongkang.mvp.view.send;

/**
 * 发送 View
 */
public interface ISendView {

    void sendSuccess(String data);
}
