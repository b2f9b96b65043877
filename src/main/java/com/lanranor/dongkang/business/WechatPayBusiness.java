/*
 * Stand-in for WeChat Pay (a payment service that can't be had here). WeChat answers a payment by
 * calling back wxapi.WXPayEntryActivity, which sets MainActivity.pay_status and posts a FirstEvent
 * with the result; this stand-in answers each payment (callpay) in that same way, on the main thread.
 * Every payment is answered as not paid ("支付失败"): only a test's own call to answerPaidForTests
 * makes it answer "支付成功".
 */
package com.lanranor.dongkang.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;

import de.greenrobot.event.EventBus;

public class WechatPayBusiness {

    private static WechatPayBusiness instance;
    private static boolean paidForTests;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    public static synchronized WechatPayBusiness getInstance() {
        if (instance == null) {
            instance = new WechatPayBusiness();
        }
        return instance;
    }

    /** Tests only: whether the next payments are answered as paid. */
    public static void answerPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Pays the order the server prepared and signed (prepay_id, nonce, time stamp, sign). */
    public void callpay(String prepayId, String nonceStr, String timeStamp, String sign) {
        callpay(prepayId);
    }

    /** Pays the order the server prepared (prepay_id). */
    public void callpay(String prepayId) {
        LogUtil.e("微信支付", "prepay_id=" + prepayId);
        final String status = paidForTests ? "支付成功" : "支付失败";
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.pay_status = status;
                EventBus.getDefault().post(new FirstEvent(status));
                if (context != null && PrefUtil.getBoolean("isFinish", false, context)) {
                    PrefUtil.remove("isFinish", context);
                }
            }
        });
    }
}
