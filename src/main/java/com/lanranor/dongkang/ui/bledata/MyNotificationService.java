package com.lanranor.dongkang.ui.bledata;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;

/**
 * 通知监听: forwards WeChat and QQ messages to the band as a reminder (command 4D, as the band's
 * SMS and call reminders; 02 for WeChat, 03 for QQ) while that reminder is switched on in
 * RemindFragment ("weixin_status", "QQ_status").
 */
public class MyNotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        LogUtil.e("MyNotificationService", packageName);
        if ("com.tencent.mm".equals(packageName) && PrefUtil.getBoolean("weixin_status", false, this)) {
            BleHelper.getInstance().sendCommond2("4D", "02");
        } else if ("com.tencent.mobileqq".equals(packageName) && PrefUtil.getBoolean("QQ_status", false, this)) {
            BleHelper.getInstance().sendCommond2("4D", "03");
        }
    }
}
