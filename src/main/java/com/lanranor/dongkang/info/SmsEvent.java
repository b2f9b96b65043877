package com.lanranor.dongkang.info;

/**
 * A text message received (posted on the EventBus by receiver.SMSBroadcastReceiver): its sender and
 * body. The register screen reads the verification code from it.
 */
public class SmsEvent {

    private String smsAddress;
    private String smsBody;

    public SmsEvent(String smsAddress, String smsBody) {
        this.smsAddress = smsAddress;
        this.smsBody = smsBody;
    }

    public String getSmsAddress() {
        return smsAddress;
    }

    public String getSmsBody() {
        return smsBody;
    }
}
