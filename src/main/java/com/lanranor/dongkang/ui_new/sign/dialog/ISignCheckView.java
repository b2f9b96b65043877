/*
 * Callbacks for a review-result dialog's close and sign-and-pay actions.
 */
package com.lanranor.dongkang.ui_new.sign.dialog;

public interface ISignCheckView {

    void close();

    void toSignPay();
}
