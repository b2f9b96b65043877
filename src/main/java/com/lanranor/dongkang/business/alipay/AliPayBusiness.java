/*
 * Stand-in for Alipay (a payment service that can't be had here). It takes the payments the app asks
 * for and answers them the way Alipay answers: a result map for fastPay, a result status for
 * callpay's callback, on the main thread. Every payment is answered as not paid ("6001", cancelled):
 * only a test's own call to answerPaidForTests makes it answer "9000" (paid).
 */
package com.lanranor.dongkang.business.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AliPayBusiness {

    private static final String PAID = "9000";
    private static final String UNPAID = "6001";

    private static AliPayBusiness instance;
    private static boolean paidForTests;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String from;
    private AliCallpayResult callBack;

    /** The answer to a payment started with callpay: the result status, "9000" when paid. */
    public interface AliCallpayResult {
        String getPayResult(String resultStatus);
    }

    /** The answer to a payment started with fastPay: resultStatus, result and memo. */
    public interface OnNewCallBack {
        void OnCallBack(Map<String, String> result);
    }

    public static synchronized AliPayBusiness getInstance() {
        if (instance == null) {
            instance = new AliPayBusiness();
        }
        return instance;
    }

    /** Tests only: whether the next payments are answered as paid. */
    public static void answerPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /** The screen that pays, and the name it pays from. */
    public void init(Context context, String from) {
        this.context = context;
        this.from = from;
    }

    public void setCallBack(AliCallpayResult callBack) {
        this.callBack = callBack;
    }

    /** Pays the order in body; the status goes to the callback set with setCallBack. */
    public void callpay(final Body body) {
        LogUtil.e("支付宝", from + " order_no=" + (body == null ? null : body.getOrder_no()));
        final String status = answer();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.getPayResult(status);
                }
            }
        });
    }

    /** Pays the signed order text the server made (orderInfo); the result map goes to callBack. */
    public void fastPay(Activity activity, String orderInfo, boolean isShowPayLoading, final OnNewCallBack callBack) {
        LogUtil.e("支付宝", "orderInfo=" + orderInfo);
        final Map<String, String> result = new HashMap<>();
        String status = answer();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", PAID.equals(status) ? "" : "用户中途取消");
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.OnCallBack(result);
            }
        });
    }

    private static String answer() {
        return paidForTests ? PAID : UNPAID;
    }
}
