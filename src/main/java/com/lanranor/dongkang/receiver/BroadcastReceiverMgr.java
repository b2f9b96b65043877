/*
 * Receives phone broadcasts: an outgoing-call action is only logged, and any other action is
 * handled by reading the current call state from TelephonyManager. Static fields remember between
 * broadcasts whether the call came in and from which number. A later off-hook or idle broadcast
 * uses them to tell an answered or ended incoming call from an outgoing one. Only the ringing
 * state posts a PhoneEvent on the default EventBus; off-hook and idle only log.
 */
package com.lanranor.dongkang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lanranor.dongkang.info.PhoneEvent;
import com.lanranor.dongkang.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class BroadcastReceiverMgr extends BroadcastReceiver {

    private static final String TAG = "PhoneStateBroadCastReceiver";
    /**
     * Static so the value lasts across onReceive calls, since a receiver object need not outlive
     * one broadcast; ringing sets it true and an outgoing call sets it false.
     */
    private static boolean mIncomingFlag = false;
    private static String mIncomingNumber = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        //如果是拨打电话
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            mIncomingFlag = false;
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            LogUtil.e("PhoneStateBroadCastReceiver", "call OUT:" + phoneNumber);

        } else {
            //如果是来电
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state comes from the service, not the intent, so the same lookup serves every
            // action other than an outgoing call.
            int state = tManager.getCallState();
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    mIncomingFlag = true;
                    mIncomingNumber = intent.getStringExtra("incoming_number");
                    LogUtil.e("PhoneStateBroadCastReceiver", "来电啦 :" + mIncomingNumber);
                    EventBus.getDefault().post(new PhoneEvent("来电啦"));


                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //第一种情况：拨出去的电话，刚拨出接通
                    //第二种情况：拨出去的电话，通话完毕后，再次拨打
                    //第三种情况：incomeFlag == true，来电接听
                    if (mIncomingFlag) {
                        //incoming call start
                        LogUtil.e("PhoneStateBroadCastReceiver", "incoming ACCEPT :" + mIncomingNumber);

                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle is logged only when the call began as incoming; the end of an outgoing
                    // call is ignored.
                    if (mIncomingFlag) {
                        //挂电话来电响铃解铃
                        LogUtil.e("PhoneStateBroadCastReceiver", "incoming IDLE");

                    }
                    break;
            }
        }
    }

}
