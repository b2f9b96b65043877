/*
 * Receives JPush broadcasts and branches on the intent action. The registration and
 * notification-received branches read a value and do nothing more. A custom message registers two
 * notification builders: id 1 plays sound, vibration and lights, and id 2 uses a custom layout. An
 * opened notification has its extra JSON parsed into JPushExtraInfo, and its type picks one go
 * helper; every helper starts MainActivity with a jvalue extra naming the target screen. An empty
 * extra, a null parse result or an unknown type falls back to goSimple with the alert text.
 */
package com.lanranor.dongkang.jiguang;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.JPushExtraInfo;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;

public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "极光接收";
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast handled here must carry extras, since bundle is used without a null
		// check.
		Bundle bundle = intent.getExtras();
		// Concatenating with "" turns a missing title into the string "null" instead of null.
		String title = ""+bundle.getString(JPushInterface.EXTRA_TITLE);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtil.e("MyReceiver", "收到极光消息");
			// Built on the application context rather than the receiver's context, so the builder
			// does not hold the short-lived receiver context.
			BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(App.getContext());
			//通知栏可以显示
			builder.statusBarDrawable = R.drawable.jpush_notification_icon;
			//设置为铃声、震动和指示灯提示
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
			//设置builder
			JPushInterface.setPushNotificationBuilder(1, builder);
			// 自定义noticication
			CustomPushNotificationBuilder builder1 = new CustomPushNotificationBuilder(App.getContext(),
					R.layout.jpcustomer_notitfication_layout,
					R.id.icon, R.id.title, R.id.text);
			// The builder ids 1 and 2 are what a pushed notification names to choose between the
			// basic and the custom style.
			JPushInterface.setPushNotificationBuilder(2,builder1);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			//获取扩展字段
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String s1 = bundle.getString(JPushInterface.EXTRA_TITLE);
			String s2 = bundle.getString(JPushInterface.EXTRA_ALERT);
			LogUtil.e("极光标题",s1);
			LogUtil.e("极光内容",s2);
			LogUtil.e("极光扩展字段最早",extra);
			// TextUtils.isEmpty is true for both null and "", so either case goes straight to
			// goSimple.
			if (!TextUtils.isEmpty(extra)){
				LogUtil.e("极光点了","有扩展字段2");
				//json转换类
				JPushExtraInfo jPushExtraInfo = JsonUtil.parseJsonToBean(extra, JPushExtraInfo.class);
				if (jPushExtraInfo!=null){
					// Comparing with the literal first means a null type falls through to the
					// final else and goSimple.
					if ("schedule".equals(jPushExtraInfo.type)) {
						//指标，复测提醒
						goPlanDetails(context, jPushExtraInfo.sid);
					} else if ("applyFriend".equals(jPushExtraInfo.type)) {
						//验证申请推送
						goApplyFriend(context);
					} else if ("createQZ".equals(jPushExtraInfo.type)) {
						//创建圈组成功
						goCircleDetails(context, jPushExtraInfo.oid);
					}else if ("getFcode".equals(jPushExtraInfo.type)){
						//圈组
						goGetFcode(context);
					}else {
						// An unrecognised type still opens MainActivity in the plain content mode.
						goSimple(s2,context);
					}
				}else {
					goSimple(s2,context);
				}
			}else {
				LogUtil.e("极光点了","没有扩展字段2");
				goSimple(s2,context);
			}
		}
	}
	
	private static String printBundle(Bundle bundle, Context context) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
		}
		return sb.toString();
	}

	/**
	 * Description: 跳转到只有内容类型的消息展示
	 *@param context
     * */
	private void goSimple(String s2, Context context) {
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver context, and
		// CLEAR_TOP brings an existing MainActivity to the front instead of stacking another.
		Intent mIntent = new Intent(context,MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A missing alert arrives as the string "null" because of the concatenation.
		mIntent.putExtra("value",""+s2);
		mIntent.putExtra("jvalue","simple");
		context.startActivity(mIntent);
	}
	/**
	 * Opens the plan details target; a null sid arrives in MainActivity as the string "null".
	 */
	private void goPlanDetails(Context context,String sid) {
		Intent mIntent = new Intent(context,MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra("sid",""+sid);
		mIntent.putExtra("jvalue","PlanDetails");
		context.startActivity(mIntent);
	}

	/**
	 * Description: 弹出好友申请验证
	 */
	private void goApplyFriend(Context context) {
		// Carries no id, only the jvalue that tells MainActivity to show the friend request.
		Intent mIntent = new Intent(context,MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra("jvalue","applyFriend");
		context.startActivity(mIntent);
	}
	/**
	 * Description: 创建圈组返回拿到oid,跳转到圈组详情
	 */
	private void goCircleDetails(Context context,String sid) {
		Intent mIntent = new Intent(context,MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The caller passes the circle's oid in the sid parameter, so it reaches MainActivity
		// under the sid key.
		mIntent.putExtra("sid",""+sid);
		mIntent.putExtra("jvalue","createQZ");
		context.startActivity(mIntent);
	}
	/**
	 * Description: 圈组-获取邀请码,跳转到管理圈组分享邀请码页面
	 */
	private void goGetFcode(Context context) {
		// Like goApplyFriend, only the jvalue selects the screen.
		Intent mIntent = new Intent(context,MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra("jvalue","getFcode");
		context.startActivity(mIntent);
	}

}
