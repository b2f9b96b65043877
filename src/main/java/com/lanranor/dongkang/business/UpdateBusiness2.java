package com.lanranor.dongkang.business;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lanranor.dongkang.Constants;
import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.VersionUtil;

/**
 * 检查更新: asks the server for the newest Android version (ANDROID_VERSION / ANDROID_VERSION_CODE)
 * and, when it is newer than this build, offers it in a dialog whose OK opens the app's store page.
 * The automatic check (after any reply told of a newer version) runs once per process; the check
 * from the about page always runs and also says when there is nothing newer.
 */
public class UpdateBusiness2 {

    static final String URL = "https://api.healthapp.example/json/appVersion.htm";

    private final Activity activity;

    public UpdateBusiness2(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdateInfo(final boolean manual) {
        if (!manual && Constants.isAlreadyUpdate) {
            return;
        }
        Constants.isAlreadyUpdate = true;
        HttpUtil.postNoUpdate(activity, URL, null, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                BaseInfo info = JsonUtil.parseJsonToBean(result, BaseInfo.class);
                int code = 0;
                try {
                    code = info == null || TextUtils.isEmpty(info.ANDROID_VERSION_CODE) ? 0 : Integer.parseInt(info.ANDROID_VERSION_CODE.trim());
                } catch (NumberFormatException e) {
                    LogUtil.e("检查更新", "ANDROID_VERSION_CODE=" + info.ANDROID_VERSION_CODE);
                }
                if (code > VersionUtil.getCode(activity)) {
                    showUpdate(info.ANDROID_VERSION);
                } else if (manual) {
                    ToastUtil.show(activity, "已是最新版本");
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("检查更新", msg);
            }
        });
    }

    private void showUpdate(String version) {
        if (activity.isFinishing()) {
            return;
        }
        final MyDialog dialog = new MyDialog(activity, "发现新版本" + (version == null ? "" : version), "是否现在更新？");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show(activity, "未找到应用市场");
                }
            }
        });
    }
}
