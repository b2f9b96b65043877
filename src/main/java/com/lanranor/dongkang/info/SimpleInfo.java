package com.lanranor.dongkang.info;

/**
 * The bare reply of the server: status ("1" success) and its message. Used where only the outcome
 * matters, and to read the message of a reply that failed to parse as its own bean.
 */
public class SimpleInfo extends BaseInfo {
}
