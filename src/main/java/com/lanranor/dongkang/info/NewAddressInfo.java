/*
 * Minimal holder of status, msg and a body given as a single string.
 */
package com.lanranor.dongkang.info;

public class NewAddressInfo {

    public String status;
    public String msg;
    public String body;
}
