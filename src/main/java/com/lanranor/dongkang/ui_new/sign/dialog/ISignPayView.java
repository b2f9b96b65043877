/*
 * Callbacks for the two buttons of a payment-result dialog.
 */
package com.lanranor.dongkang.ui_new.sign.dialog;

/**
 * 签约支付结果弹窗
 */

public interface ISignPayView {

    void backOrAbandon();

    void cardOrPay();
}
