/*
 * Starts VitalityStepService whenever this receiver gets any broadcast, and flags the start intent
 * with a boolean extra.
 */
package com.belrofen.step.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 收到广播后启动计步服务
public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
			Intent newIntent = new Intent(context, VitalityStepService.class);
			// The extra tells the service that this receiver started it.
			newIntent.putExtra("intent_name_boot", true);
			context.startService(newIntent);
			Logger.e("BootCompleteReceiver","BootCompleteReceiver");
	}
}
