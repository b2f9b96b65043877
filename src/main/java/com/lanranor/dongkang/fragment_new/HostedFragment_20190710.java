package com.lanranor.dongkang.fragment_new;

import android.os.Bundle;
import android.view.View;

import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;

/**
 * 托管首页: the hosted page of HostedFragment_20190306, shown as the main page's first tab and, for
 * another account, by HostedActivity_201902 (arguments isTripartite, uid, images, name, relationBZ
 * and alertStatus). An alert status of 1 means that account's assessment was marked serious; it is
 * told once in a dialog.
 */
public class HostedFragment_20190710 extends HostedFragment_20190306 {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            setAlertStatus(arguments.getInt("alertStatus", 0));
        }
    }

    /**
     * 预警状态为1时通知
     */
    public void setAlertStatus(int alertStatus) {
        LogUtil.e(TAG, "alertStatus=" + alertStatus);
        if (alertStatus != 1 || mActivity == null) {
            return;
        }
        // MyDialog's own OK closes it.
        MyDialog dialog = new MyDialog(mActivity, "评估结果被标记为重大，请及时关注");
        dialog.show();
        dialog.btnCancel.setVisibility(View.GONE);
    }
}
