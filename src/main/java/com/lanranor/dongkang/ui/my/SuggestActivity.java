/*
 * Collects a free-text suggestion and sends it, with the stored user id, to the server as query
 * parameters of a POST through HttpUtil. Sending starts from the title bar's right-hand text,
 * which findById makes visible and labels. It checks the network first and then that the text is
 * not empty, and shows a toast if either check fails. A reply that parses into a TicklingInfo
 * opens a thank-you dialog whose only button closes the screen. The back image and the back key
 * both leave with the same slide animation.
 */
package com.lanranor.dongkang.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.TicklingInfo;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SuggestActivity extends BaseActivity {

	ImageView mFanhui;

	EditText mContent;
	NetworkStateUtil net;
	TextView tv_overall_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnimUtil.forward(this);
		setContentView(R.layout.activity_suggest);
		findById();
		variousClick();
	}

	private void variousClick() {
		mFanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before finishing, then applies the reverse slide animation.
				hideKeyboard();
				finish();
				overridePendingTransition(R.anim.in_from_right2,R.anim.out_to_left2);
			}
		});
		tv_overall_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, nothing is sent and the typed text stays in the field.
				if (net.isNetworkConnected(SuggestActivity.this)) {
					final String content = mContent.getText().toString();
					if (!TextUtils.isEmpty(content)) {
						// uid falls back to 0 when none is stored and is sent as it is.
						long uid = PrefUtil.getLong(
								"uid", 0, SuggestActivity.this);
						// the message goes into the query string, so it is encoded
						String encodedContent;
						try {
							encodedContent = URLEncoder.encode(content, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							// Java requires UTF-8 support, so this fallback to the raw text is not
							// expected to run.
							encodedContent = content;
						}
						String url = "https://api.example/json/saveAppMsgInfo.htm?uid="
								+ uid + "&msg=" + encodedContent;
						System.out.println(""  + url);
						HttpUtil.post(SuggestActivity.this, url, new HttpUtil.OnResultListener() {

							@Override
							public void onSuccess(String result) {
								TicklingInfo ticklingInfo = JsonUtil.parseJsonToBean(result, TicklingInfo.class);
								// Any reply that parses counts as success and its fields are not
								// checked; a failed parse or a request error leaves the screen
								// open with no message.
								if (ticklingInfo != null){
									final MyDialog dialog = new MyDialog(SuggestActivity.this, "谢谢你的宝贵意见");
									dialog.show();
									// The cancel button is hidden after show(), leaving OK as the
									// only way to close the dialog.
									dialog.btnCancel.setVisibility(View.GONE);
									dialog.btnOK.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											dialog.dismiss();
											finish();
											AnimUtil.back(SuggestActivity.this);

										}
									});
								}

							}
							@Override
							public void onError(Exception e, String result) {

							}

						});
					} else {
						ToastUtil.showToast(SuggestActivity.this, "内容不能为空");
					}
				} else {
					ToastUtil.showToast(SuggestActivity.this, "网络不给力");
				}

			}
		});

	}

	private void findById() {

		TextView tv_title = (TextView) findViewById(R.id.tv_Overall_title);
		tv_title.setText("我的建议");
		tv_overall_right = (TextView) findViewById(R.id.tv_overall_right);
		tv_overall_right.setVisibility(View.VISIBLE);
		tv_overall_right.setText("发送");

		mFanhui = (ImageView) findViewById(R.id.im_fanhui);

		mContent = (EditText) findViewById(R.id.ed_Content);

		net = NetworkStateUtil.instance();
	}

	/**
	 * Hides the soft keyboard for the window of the view that has focus; the back image calls it
	 * before finishing.
	 */
	@Override
	public void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same slide animation as the back image, then still passes
		// the event to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_right2,R.anim.out_to_left2);
		}
		return super.onKeyDown(keyCode, event);
	}
}
