/*
 * Shows four reminder toggles (call, SMS, weixin, QQ) and stores each one's on/off state in
 * preferences, which the EventBus handlers read later to decide whether to send a command to the
 * bracelet through the shared BleHelper. initView registers with EventBus and a broadcast receiver
 * and finds the toggles, initData restores the saved states onto them, and initListener attaches a
 * listener to each, so the views must exist before either of the later two runs. The call and SMS
 * toggles request runtime permissions before saving. The weixin and QQ toggles depend on
 * notification access, tracked by the isOpen flag that onToggle and onActivityResult share.
 */
package com.lanranor.dongkang.ui.bledata.ui;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.DayInfo;
import com.lanranor.dongkang.info.PhoneEvent;
import com.lanranor.dongkang.info.SmsEvent;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.bledata.MyNotificationService;
import com.lanranor.dongkang.ui.bledata.helper.BleHelper;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.view.ToggleButton;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Set;

/**
 * 提醒fragment
 */
public class RemindFragment extends BaseFragment {

    private static final String TAG = RemindFragment.class.getSimpleName();
    /**
     * Type codes given to each MyToggleButton; onToggle switches on them to pick the permission
     * path and preference key.
     */
    private static final int CALL_REMIND = 1, SMSS_REMIND = 2, WEIXIN_REMIND = 3, QQ_REMIND = 4;
    /**
     * Request codes for startActivityForResult, so onActivityResult knows whether the weixin or
     * the QQ toggle opened the settings screen, and therefore which key and button to update.
     */
    private static final int WEIXIN_NOTI = 1, QQ_NOTI = 2;

    private ToggleButton tb_call, tb_smss, tb_weixin, tb_QQ;

    private int toggle_status = 0;
    private String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private String QQ_ACTION = "android.provider.Telephony.QQ_RECEIVED";
    private String Weixin_ACTION = "android.provider.Telephony.Weixin_RECEIVED";
    private boolean call_status, smss_status, weixin_status, qq_status;
    /**
     * Set to true only by mGattUpdateReceiver when services are discovered; nothing in this class
     * sets it back to false.
     */
    private Boolean isConnected = false;
    private BluetoothGatt gatt;
    private BleHelper bleHelper;
    private String packageName;
    /**
     * Settings.Secure key whose value isEnabled splits on ':' into the flattened component names
     * of the enabled notification listeners.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    @Override
    protected View initView() {
        // The guard stops a second registration if initView runs again on the same instance, which
        // EventBus treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The helper is a singleton shared with other screens; setContext points it at this
        // fragment's activity.
        bleHelper = BleHelper.getInstance();
        bleHelper.setContext(mActivity);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws, so the two must stay balanced.
        mActivity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

        view = View.inflate(mActivity, R.layout.fragment_remind, null);

        tb_call = (ToggleButton) view.findViewById(R.id.tb_call);
        tb_smss = (ToggleButton) view.findViewById(R.id.tb_smss);
        tb_weixin = (ToggleButton) view.findViewById(R.id.tb_weixin);
        tb_QQ = (ToggleButton) view.findViewById(R.id.tb_QQ);

        if (!isNotificationListenerServiceEnabled(mActivity)) { //若应用未开启监听通知权限
            toggleNotificationListenerService(); //关闭、开启监听通知功能
        }
        return view;
    }

    /**
     * 接收手环服务发现广播，标记已连接
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // This string must match the action added in makeGattUpdateIntentFilter, or the
            // broadcast never reaches this receiver.
            if ("dongkang.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                isConnected = true;
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dongkang.ACTION_GATT_SERVICES_DISCOVERED");
        return intentFilter;
    }

    @Override
    protected void initData() {
        // Every key defaults to false, so on first launch all four toggles start off. onToggle and
        // onActivityResult write the same keys, and the event handlers read them again.
        call_status = PrefUtil.getBoolean("call_status", false, mActivity);
        smss_status = PrefUtil.getBoolean("smss_status", false, mActivity);
        weixin_status = PrefUtil.getBoolean("weixin_status", false, mActivity);
        qq_status = PrefUtil.getBoolean("QQ_status", false, mActivity);
        // isOpen comes from its saved copy, not from a fresh isEnabled check, so it reflects the
        // last return from the listener settings screen, or false if that never happened.
        isOpen = PrefUtil.getBoolean("isOpen", false, mActivity);


        LogUtil.e("isOpen", isOpen + "");
        LogUtil.e("weixin_status", weixin_status + "");
        LogUtil.e("qq_status", qq_status + "");

        // Depends on initView having assigned the tb_* fields first.
        callRemind(call_status);
        smssRemind(smss_status);
        weixinRemind(weixin_status);
        QQRemind(qq_status);

    }

    /**
     * Applies the saved QQ state to its toggle; weixinRemind, smssRemind and callRemind repeat the
     * same steps on their own buttons, and initData is their only caller.
     */
    private void QQRemind(boolean qq_status) {
        if (qq_status) {
            tb_QQ.setToggleOn(false);
            tb_QQ.toggleOn();
        } else {
            tb_QQ.toggleOff();
        }
    }

    private void weixinRemind(boolean weixin_status) {
        if (weixin_status) {
            tb_weixin.setToggleOn(false);
            tb_weixin.toggleOn();
        } else {
            tb_weixin.toggleOff();
        }
    }

    private void smssRemind(boolean smss_status) {
        if (smss_status) {
            tb_smss.setToggleOn(false);
            tb_smss.toggleOn();
        } else {
            tb_smss.toggleOff();
        }
    }

    private void callRemind(boolean call_status) {
        if (call_status) {
            tb_call.setToggleOn(false);
            tb_call.toggleOn();
        } else {
            tb_call.toggleOff();
        }
    }

    @Override
    public void initListener() {
        // Each button gets its own listener instance carrying its type code, so one class serves
        // all four.
        tb_call.setOnToggleChanged(new MyToggleButton(CALL_REMIND));
        tb_smss.setOnToggleChanged(new MyToggleButton(SMSS_REMIND));
        tb_weixin.setOnToggleChanged(new MyToggleButton(WEIXIN_REMIND));
        tb_QQ.setOnToggleChanged(new MyToggleButton(QQ_REMIND));
    }

    /**
     * One listener class for all four toggles; the stored type decides which branch of onToggle
     * runs for a change of state.
     */
    private class MyToggleButton implements ToggleButton.OnToggleChanged {
        private int type;

        public MyToggleButton(int type) {
            this.type = type;
        }

        @Override
        public void onToggle(final boolean on) {
            LogUtil.e("ontoggle on == ", "" + on);
            switch (type) {
                case CALL_REMIND:
                    // The permissions are requested on every change, whether on or off. The
                    // preference is written only in onGranted, so a denied request leaves the
                    // stored value as it was and forces the button off.
                    Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS)
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    //用shareprefrence 保存状态
                                    PrefUtil.putBoolean("call_status", on, mActivity);

                                }

                                @Override
                                public void onDenied(List<String> permissions) {

                                    LogUtil.e("msg", "设备权限没拿到");
                                    // Switching the button off keeps it in step with the
                                    // preference, which was not written on denial.
                                    tb_call.setToggleOff();
                                }
                            });

                    break;
                case SMSS_REMIND:
                    // Same pattern as the call branch, but with RECEIVE_SMS and the smss_status
                    // key.
                    Acp.getInstance(getContext()).request(new AcpOptions.Builder()
                                    .setPermissions(Manifest.permission.RECEIVE_SMS)
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    PrefUtil.putBoolean("smss_status", on, mActivity);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    LogUtil.e("msg", "设备权限没拿到");

                                    tb_smss.setToggleOff();
                                }
                            });

                    break;
                case WEIXIN_REMIND:
                    // Notification access is a system-only permission that no runtime request
                    // grants, so it is only asked for through the system's own settings.
                    // Without notification access, open the system listener settings instead of
                    // saving. The new value is not stored here; onActivityResult stores the status
                    // from its own access check.
                    if (!isOpen) {
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        startActivityForResult(intent, WEIXIN_NOTI);
                    } else {
                        PrefUtil.putBoolean("weixin_status", on, mActivity);
                    }

                    break;
                case QQ_REMIND:
                    // Follows the weixin path but with QQ_NOTI, so the result lands in the QQ
                    // branch of onActivityResult. Because isOpen is shared, once either branch has
                    // found access granted, both toggles save directly.
                    if (!isOpen) {
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        startActivityForResult(intent, QQ_NOTI);
                    } else {
                        PrefUtil.putBoolean("QQ_status", on, mActivity);
                    }
                    break;
            }

        }
    }


    /**
     * 判断有没有监听通知的权限
     */
    private boolean isEnabled() {
        // Example: a setting value "p1/p1.S1:p2/p2.S2" splits into two names; the method returns
        // true if either has this app's package name, and false for an empty or missing value.
        String pkgName = mActivity.getPackageName();
        final String flat = Settings.Secure.getString(
                mActivity.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                // unflattenFromString returns null for an entry without a '/', so such entries are
                // skipped instead of matched.
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检查应用是否已开启监听通知权限
     *
     * @param context 上下文
     * @return true 为已开启监听通知, false 则未开启
     */
    private static boolean isNotificationListenerServiceEnabled(Context context) {
        // Checks the same access as isEnabled, but through the support library's set of enabled
        // listener packages instead of parsing the secure setting string.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 关闭、开启监听通知功能
     */
    private void toggleNotificationListenerService() {
        // Disabling and then re-enabling the listener service component makes the system rebind
        // it. Enabling alone would change nothing on a component that is already enabled, so the
        // order matters. DONT_KILL_APP keeps the process alive through each change.
        PackageManager pm = mActivity.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(mActivity, MyNotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(mActivity, MyNotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {

        // Undoes both registrations made in initView; skipping either would keep this fragment
        // referenced by EventBus or by the activity.
        EventBus.getDefault().unregister(this);
        mActivity.unregisterReceiver(mGattUpdateReceiver);
        super.onDestroy();
    }

    /**
     * 短信来了回调
     */
    public void onEventMainThread(SmsEvent event) {
        String smsAddress = event.getSmsAddress();
        String smsBody = event.getSmsBody();

        LogUtil.e("收到短信了，号码为。。。", smsAddress);
        LogUtil.e("收到短信了，内容为。。。", smsBody);
        // The preference is read on every SMS instead of relying on a field, so a change made with
        // the toggle takes effect at once. The call handler sends the same first argument with a
        // different second one.
        boolean status = PrefUtil.getBoolean("smss_status", false, mActivity);
        LogUtil.e("smss_status ===", status + "");
        if (status) {
            bleHelper.sendCommond2("4D", "01");
        }
    }

    /**
     * 来电回调
     */
    public void onEventMainThread(PhoneEvent event) {
        String msg = event.getMsg();
        LogUtil.e("来电号码是====", msg);
        // Same approach for calls; the call_status field is also refreshed from the stored value.
        call_status = PrefUtil.getBoolean("call_status", false, mActivity);
        LogUtil.e("call-status", call_status + "");
        if (call_status) {
            bleHelper.sendCommond2("4D", "0");
        }
    }

    /**
     * isOpen is true only after a return from the listener settings screen found access granted,
     * or when that result was restored from preferences.
     */
    boolean isOpen, isFirst = true;

    public void onEventMainThread(DayInfo info) {
        int position = info.getPosition();
        LogUtil.e("点击的条目 ===", position + "");
        // Position 100 switches all four buttons off; no preference key is written here.
        if (position == 100) {
            tb_call.setToggleOff();
            tb_smss.setToggleOff();
            tb_QQ.setToggleOff();
            tb_weixin.setToggleOff();
        }

    }


    /**
     * 页面开始----
     */
    @Override
    public void onResume() {
        super.onResume();

        String simpleName = this.getClass().getName();
        // Reports the page start to the analytics SDK under the full class name; onPause must end
        // the same page name.
        MobclickAgent.onPageStart(simpleName);
        LogUtil.e("友盟开始fragment" + simpleName, "onResume");
    }

    /**
     * 页面结束=======
     */
    @Override
    public void onPause() {
        super.onPause();
        String simpleName = this.getClass().getName();
        MobclickAgent.onPageEnd(simpleName);
        LogUtil.e("友盟结束fragment" + simpleName, "onPause");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; whether access was granted is read from the secure setting
        // with isEnabled after the user returns.
        switch (requestCode) {
            case WEIXIN_NOTI:
                if (isEnabled()) {
                    isOpen = true;
                    PrefUtil.putBoolean("weixin_status", true, mActivity);
                    tb_weixin.setToggleOn(false);
                } else {
                    isOpen = false;
                    PrefUtil.putBoolean("weixin_status", false, mActivity);
                    tb_weixin.setToggleOff();
                }
                // Saving isOpen lets initData restore it on the next start without opening the
                // settings screen again.
                PrefUtil.putBoolean("isOpen", isOpen, mActivity);


                break;
            case QQ_NOTI:
                if (isEnabled()) {
                    isOpen = true;
                    PrefUtil.putBoolean("QQ_status", true, mActivity);
                    tb_QQ.setToggleOn(false);
                } else {
                    isOpen = false;
                    PrefUtil.putBoolean("QQ_status", false, mActivity);
                    tb_QQ.setToggleOff();
                }
                PrefUtil.putBoolean("isOpen", isOpen, mActivity);
                break;
        }
    }
}
