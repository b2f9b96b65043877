/*
 * Minimal holder of status, body and msg strings with no parsing of its own.
 */
package com.lanranor.dongkang.info_new;

/**服务器返回数据
 * "body","msg"模板
 */
public class CommonSubmitInfo {
    public String status;
    public String body;//返回的数据；String格式，有列表解析为Json
    public String msg;
}
