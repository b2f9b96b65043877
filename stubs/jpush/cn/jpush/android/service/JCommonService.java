// Stand-in for the JPush SDK (cn.jpush.android), which Maven Central does not serve:
// the service the app declares for the push SDK; with no push service it only keeps running when
// started and offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
