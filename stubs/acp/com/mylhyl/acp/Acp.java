// Stand-in for Acp (com.mylhyl:acp), which Maven Central does not serve: asks Android for runtime
// permissions. Permissions already held are answered at once; the others are asked for through
// ActivityCompat.requestPermissions from AcpActivity, which hands the result back here.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {

    private static Acp mInstance;

    private final Context mContext;
    private AcpOptions mOptions;
    private AcpListener mListener;

    public static synchronized Acp getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Acp(context.getApplicationContext());
        }
        return mInstance;
    }

    private Acp(Context context) {
        mContext = context;
    }

    /**
     * Unlike the library's Acp, this stub shows no rationale dialog and no dialog pointing to the
     * app's settings after a refusal: permissions not yet held are asked for straight away, and
     * any refused ones go to onDenied.
     */
    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        mOptions = new AcpOptions.Builder().setPermissions(missing.toArray(new String[0])).build();
        mListener = listener;
        Intent intent = new Intent(mContext, AcpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    String[] pendingPermissions() {
        return mOptions == null ? new String[0] : mOptions.getPermissions();
    }

    void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        AcpListener listener = mListener;
        mListener = null;
        mOptions = null;
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
