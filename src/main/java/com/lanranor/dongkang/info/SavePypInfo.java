package com.lanranor.dongkang.info;

/**
 * Reply of saving a photo report (拍一拍): status and message only.
 */
public class SavePypInfo extends BaseInfo {
}
