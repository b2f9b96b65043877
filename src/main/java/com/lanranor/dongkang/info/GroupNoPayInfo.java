/*
 * A minimal status, message and body reply in which the body is a single String.
 */
package com.lanranor.dongkang.info;

public class GroupNoPayInfo {

    public String status;
    public String msg;
    public String body;
}
