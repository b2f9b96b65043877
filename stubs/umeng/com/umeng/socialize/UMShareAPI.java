// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve:
// tells whether a platform's app is on the device, and answers sign-in requests. Signing in through
// a platform is not available in this build, so it reports an error; only a test's own call to
// answerSignedInForTests makes it answer that user's data (openid or Sina uid, screen_name, profile_image_url).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI singleton;
    private static Map<String, String> signedInForTests;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (singleton == null) {
            singleton = new UMShareAPI(context.getApplicationContext());
            DeviceConfig.context = context.getApplicationContext();
        }
        return singleton;
    }

    /** Tests only: the user the next sign-ins answer with (null: sign-in reports an error again). */
    public static void answerSignedInForTests(String openId, String screenName, String profileImageUrl) {
        if (openId == null) {
            signedInForTests = null;
            return;
        }
        signedInForTests = new HashMap<>();
        signedInForTests.put("openid", openId);
        signedInForTests.put("screen_name", screenName);
        signedInForTests.put("profile_image_url", profileImageUrl);
    }

    static boolean installed(Context context, SHARE_MEDIA platform) {
        if (platform.getPackageName() == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return installed(activity, platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (signedInForTests != null && installed(activity, platform)) {
            Map<String, String> data = new HashMap<>(signedInForTests);
            if (platform == SHARE_MEDIA.SINA) {
                data.put("uid", data.remove("openid"));
            }
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
            return;
        }
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable(installed(activity, platform)
                ? "signing in with " + platform.getShowWord() + " is not available in this build"
                : platform.getShowWord() + " is not installed"));
    }

    /** Results come back through the listeners directly, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
