/*
 * Runnable that sends an empty message with what 1 to the handler of the activity reached through
 * its FendaDetailActivity$6.
 */
package com.lanranor.dongkang.ui.fenda;

class FendaDetailSendOneRunnable implements Runnable {
    final FendaDetailActivity$6 outer;

    FendaDetailSendOneRunnable(FendaDetailActivity$6 outerCallback) {
        this.outer = outerCallback;
    }

    @Override
    public void run() {
        this.outer.activity.mHandler.sendEmptyMessage(1);
    }
}
