/*
 * Reads incoming SMS broadcasts. Each PDU in the intent's pdus extra is decoded into an
 * SmsMessage, and its sender and body are posted as an SmsEvent on the default EventBus. One event
 * is posted per PDU.
 */
package com.lanranor.dongkang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.lanranor.dongkang.info.SmsEvent;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Object[] pdusArray = (Object[]) bundle.get("pdus");

        // A long message can arrive as several PDUs, so each part produces its own event with only
        // that part's text rather than one joined message.
        for(Object pdus : pdusArray){
            byte[] pdusMessage = (byte[]) pdus;
            //这里我们可以直接使用过时的方法，不必使用 SmsMessage.createFromPdu(pdusMessage, format)这个方法
            SmsMessage sms = SmsMessage.createFromPdu(pdusMessage);
            String sender = sms.getOriginatingAddress();
            String body=sms.getMessageBody();
            Date date=new Date(sms.getTimestampMillis());
            DateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time=format.format(date);
            EventBus.getDefault().post(new SmsEvent(sender,body));

        }

    }

}
