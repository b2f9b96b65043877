/*
 * Extends JPush's JCommonService with no added members, so all behavior comes from the SDK class.
 */
package com.lanranor.dongkang.jiguang;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService{
}
