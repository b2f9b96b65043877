/*
 * Settings screen with rows for the service agreement page, clearing cache, feedback, about, a
 * customer service call and logging out. initView binds the views, reads the saved uid and shows
 * the external cache size. The click handlers then check network state and uid before opening
 * screens, sending logged-out users to LoginActivity. Logging out removes saved user keys, resets
 * the push alias, posts a logged-out UserInfo2 on EventBus, ends the chat session when one is
 * active, and then restarts at LoginActivity in a fresh task. Clearing cache deletes cached data
 * and two saved JSON prefs, then recomputes the size on a background thread.
 */
package com.lanranor.dongkang.ui.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hyphenate.EMCallBack;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.login.UserInfo2;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.ui.my.SuggestActivity;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.CacheUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MediaManager;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Set;

public class SetingActivity extends BaseActivity {
	
	private RelativeLayout user_agreement;
	private RelativeLayout wipe_cache;
	private RelativeLayout mTopic;
	private RelativeLayout mSuggest;
	private RelativeLayout mSetting;
	private RelativeLayout rl_about_us;
	private RelativeLayout rl_kefu_tel;
	private RelativeLayout onlineCustomer;//在线客服
	private ImageView fanhui;
	private TextView log_out;
	private TextView tv_Overall_title;
	/**
	 * Saved user id, 0 when nobody is logged in; it is re-read in onResume so the handlers see a
	 * login made on another screen.
	 */
	private long uid;
	private NetworkStateUtil net;
	private TextView tv_cache_size;
	private long cacheSize;
	private File cachefile;
	private String cachePath;
	/**
	 * The text "0.00MB" is compared to mean no cache: initView uses it to hide the size label, and
	 * clearCache uses it to choose the toast.
	 */
	private String cache ="0.00MB";
	private TextView tel_num;
	/**
	 * Number shown in tel_num and dialled by call().
	 */
	String telNum = "13800000000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting);

		initView();
		variousClick();
	}

	@Override
		public void onResume() {
		
		super.onResume();
		uid = PrefUtil.getLong("uid", 0, SetingActivity.this);
	}

	private void variousClick() {
		//服务协议
		user_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SetingActivity.this, WebViewX5Activity.class);
				intent.putExtra("path", "https://m.health-app.example/app_native/xy/UserAgreeent.html");
				intent.putExtra("loadUrl", "https://m.health-app.example/app_native/xy/UserAgreeent.html");
				intent.putExtra("title","服务协议");
				startActivity(intent);
			}
		});
		//清除缓存
		wipe_cache.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDialog dialog = new MyDialog(SetingActivity.this,"是否清除缓存？");
				dialog.show();
				dialog.setOnDialogListener(new MyDialog.OnDialogListener() {
					@Override
					public void onClick() {
						clearCache();
					}

					@Override
					public void onDismiss() {

					}
				});
			}
		});	
		//退出登陆
		log_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				logout();
			}
		});	
		//返回
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				AnimUtil.back(SetingActivity.this);
			}
		});
		mTopic.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// With a network and uid 0, this opens LoginActivity; offline, only a toast is
				// shown.
				if(net.isNetworkConnected(SetingActivity.this)){
					if (uid == 0) {
						Intent intent = new Intent(SetingActivity.this, LoginActivity.class);
						startActivity(intent);
						return;
				}
			}else{
				ToastUtil.show(SetingActivity.this, "亲，网络不给力！");
			}
		}
	});
	mSuggest.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Logged-in users with a network reach SuggestActivity; uid 0 goes to LoginActivity
			// instead.
			if(net.isNetworkConnected(SetingActivity.this)){
				if (uid == 0) {
						Intent intent = new Intent(SetingActivity.this, LoginActivity.class);
						startActivity(intent);
						return;
				}else{
					Intent intent = new Intent(SetingActivity.this, SuggestActivity.class);
					startActivity(intent);	
					AnimUtil.forward(SetingActivity.this);
				}
			}else{
				ToastUtil.show(SetingActivity.this, "亲，网络不给力！");
			}
		}
	});
		rl_about_us.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				about();
			}
		});
		rl_kefu_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyDialog dialog = new MyDialog(SetingActivity.this, "是否拨打客服电话？");
				dialog.show();
				dialog.setOnDialogListener(new MyDialog.OnDialogListener() {
					@Override
					public void onClick() {

						// ACTION_CALL places the call directly and requires CALL_PHONE, so call()
						// runs only after the permission is granted; a denial is just logged.
						Acp.getInstance(SetingActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE).build(), new AcpListener() {

							@Override
							public void onGranted() {
								call();
							}

							@Override
							public void onDenied(List<String> permissions) {

								LogUtil.e("msg","设备权限没拿到");
							}
						});


					}

					@Override
					public void onDismiss() {
					}
				});
			}
		});
	}

	private void about() {
		if (net.isNetworkConnected(SetingActivity.this)) {
			Intent intent = new Intent();
			intent.setClass(SetingActivity.this, AboutActivity.class);
			startActivity(intent);
			AnimUtil.forward(SetingActivity.this);
		} else {
			ToastUtil.showToast(SetingActivity.this, "网络不给力");
		}
	}

	private void initView(){
		
		uid = PrefUtil.getLong("uid", 0, SetingActivity.this);
		 tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
		tv_Overall_title.setText("设置");
		fanhui = (ImageView)findViewById(R.id.im_fanhui);
		wipe_cache = (RelativeLayout)findViewById(R.id.rl_wipe_cache);
		user_agreement = (RelativeLayout)findViewById(R.id.rl_user_agreement);
		mTopic = (RelativeLayout)findViewById(R.id.rl_topic);
		mSuggest = (RelativeLayout)findViewById(R.id.rl_suggest);
		log_out= (TextView)findViewById(R.id.btn_log_out);
		rl_about_us= (RelativeLayout)findViewById(R.id.rl_about_us);
		rl_kefu_tel= (RelativeLayout)findViewById(R.id.rl_kefu_tel);
		tel_num= (TextView)findViewById(R.id.tv_tel_num);
		tv_cache_size= (TextView)findViewById(R.id.tv_cache_size);
		net = NetworkStateUtil.instance();
		tel_num.setText(telNum);
		
		try {
		// getExternalCacheDir may return null when external storage is unavailable; the
		// NullPointerException from the next line is then caught. That leaves cachePath null and
		// cache at "0.00MB", so the label keeps its layout default and clearing skips the folder
		// delete.
		cachefile = getApplication().getExternalCacheDir();
		LogUtil.e("缓存文件路径====", cachefile.getAbsolutePath());
		cacheSize = CacheUtil.getFolderSize(cachefile);
		// cacheSize is only logged; the label uses the formatted text from
		// CacheUtil.getTotalCacheSize.
		cache = CacheUtil.getTotalCacheSize(SetingActivity.this);
		LogUtil.e("缓存文件大小====", ""+cacheSize);
		LogUtil.e("缓存文件大小cache====", ""+cache);
		cachePath = cachefile.getPath();
		if (cache.equals("0.00MB")) {
			tv_cache_size.setVisibility(View.GONE);
		}else {
			tv_cache_size.setText(cache);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}
//退出登陆的逻辑
private void logout() {
	final MyDialog dialog = new MyDialog(SetingActivity.this, "确认退出登录吗？");
	dialog.show();
	dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dialog.dismiss();
		}
	});
	dialog.btnOK.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The saved user keys are removed before anything else, so the local session is gone
			// even when the chat logout later fails.
			PrefUtil.remove("uid", App.getContext());
			PrefUtil.remove("nickname", App.getContext());
			PrefUtil.remove("portraitUrl", App.getContext());
			PrefUtil.remove("shareUrl", App.getContext());
			PrefUtil.remove("unReadNum", App.getContext());
			PrefUtil.remove("trueName", App.getContext());
			PrefUtil.remove("needUserInfo", App.getContext());
			PrefUtil.remove("secrentText", App.getContext());
			dialog.dismiss();
			//退出登录时把 推送别名置空
			JPushInterface.setAlias(App.getContext(), "0", new TagAliasCallback() {
				@Override public void gotResult(int responseCode, String alias, Set<String> tags) {
					LogUtil.e("登录时极光状态码", responseCode + "");
					LogUtil.e("登录时极光别名", alias + "");
				}
			});
			UserInfo2 userInfo = new UserInfo2();
			userInfo.login = false;
			// A UserInfo2 with login false is posted so EventBus subscribers can react to the
			// logout.
			EventBus.getDefault().post(userInfo);
			MediaManager.releaseMediaUI(SetingActivity.this);


			// When the chat session is active, goLoing runs from the logout callback, on success
			// or on error, since the local login data is already removed.
			if (DemoHelper.getInstance().isLoggedIn()) {
				DemoHelper.getInstance().logout(false,new EMCallBack() {

					@Override
					public void onSuccess() {


						goLoing();

					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						LogUtil.e("msg", "环信退出失败 " + code + " " + message);
						goLoing();
					}
				});
			} else {
				goLoing();
			}
		}
	});
}

	@Override
	public void onBackPressed() {
		// super already finishes the activity; the explicit finish is followed by the back
		// transition from AnimUtil.
		super.onBackPressed();
		finish();
		AnimUtil.back(SetingActivity.this);
	}

	private void call(){

		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+telNum));
		startActivity(intent);
	}
	private void goLoing() {
		// The chat logout callbacks may arrive off the main thread, so finish and the new activity
		// are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				LogUtil.e("msg", "环信退出成功");
				finish();
				Intent intent = new Intent(SetingActivity.this, LoginActivity.class);
				intent.putExtra("className", "first");
				// NEW_TASK with CLEAR_TASK empties the task and leaves LoginActivity as its only
				// activity, so Back cannot return to the screens of the logged-out user.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

	}
	//清除缓存的内容
	private void clearCache() {
		CacheUtil.clearAllCache(SetingActivity.this);
		PrefUtil.remove("yingyang_json", SetingActivity.this);
		PrefUtil.remove("favourite_json", SetingActivity.this);
		
		// cache still holds the size from initView or from the last recompute, so the toast
		// reports the amount present before this clear.
		if(cache.equals("0.00MB")){
			ToastUtil.showToast(SetingActivity.this, "当前没有缓存");				
		}else{
			ToastUtil.showToast(SetingActivity.this, "清理了"+cache+"缓存");
			tv_cache_size.setVisibility(View.GONE);
		}
		
		// Folder deletion and the size recompute run off the UI thread; the new value is stored in
		// cache for the next clear, while the label stays hidden.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Skipped when initView could not read the cache directory and cachePath stayed
				// null.
				if (!TextUtils.isEmpty(cachePath)) {
					CacheUtil.deleteFolderFile(cachePath, true);
					try {
						cachefile = getExternalCacheDir();
						cacheSize = CacheUtil.getFolderSize(cachefile);
						cache = CacheUtil.getTotalCacheSize(SetingActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}


}
