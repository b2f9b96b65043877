/*
 * Four String fields, type, id, sid and oid, with no behavior.
 */
package com.lanranor.dongkang.info;

public class JPushExtraInfo {
    public String type;
    public String id;
    public String sid;
    public String oid;
}
