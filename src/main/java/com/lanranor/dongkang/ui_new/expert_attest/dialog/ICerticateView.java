/*
 * Callback the certificate dialog invokes when its confirm button is tapped.
 */
package com.lanranor.dongkang.ui_new.expert_attest.dialog;

public interface ICerticateView {

    void toCertificate();

}
