package com.lanranor.dongkang.jiguang;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.ui.cac.NewFriendsMsgActivity2;
import com.lanranor.dongkang.ui_new.fcode.MyFCodeActivity;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.ui_new.xiaozu.circle.CircleDetailsActivity;
import com.lanranor.dongkang.utils.ToastUtil;

/**
 * Opens the screen a tapped push names. MyReceiver starts MainActivity with "jvalue" (and "sid" or
 * "value"); MainActivity hands that intent here (onCreate and onNewIntent). The targets are those
 * the message centre (MyMessageInfoActivity) opens for the same message types.
 */
public class PushJump {

    public static void open(Activity activity, Intent intent) {
        String jvalue = intent.getStringExtra("jvalue");
        if (TextUtils.isEmpty(jvalue)) {
            return;
        }
        // Handled once: a later onResume or recreation must not open it again.
        intent.removeExtra("jvalue");
        switch (jvalue) {
            case "PlanDetails":
                activity.startActivity(new Intent(activity, DietaryManagementPlanActivity.class)
                        .putExtra("sid", intent.getStringExtra("sid")));
                break;
            case "applyFriend":
                activity.startActivity(new Intent(activity, NewFriendsMsgActivity2.class));
                break;
            case "createQZ":
                activity.startActivity(new Intent(activity, CircleDetailsActivity.class)
                        .putExtra("sid", intent.getStringExtra("sid")));
                break;
            case "getFcode":
                activity.startActivity(new Intent(activity, MyFCodeActivity.class));
                break;
            case "simple":
                ToastUtil.show(App.getContext(), intent.getStringExtra("value"));
                break;
            default:
                break;
        }
    }
}
