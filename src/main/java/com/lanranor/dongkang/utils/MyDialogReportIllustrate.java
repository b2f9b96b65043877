/*
 * Centred notice dialog that shows a web page and a tick box whose state persists across
 * instances. The constructor loads the page into a WebView with JavaScript and DOM storage on,
 * then reads the saved flag and shows the matching tick image. show() attaches the layout and
 * wires closing and the tick toggle. Touching outside does not close it.
 */
package com.lanranor.dongkang.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;

public class MyDialogReportIllustrate {
	private Dialog dialog;
	public View layout;
	private ImageView im_cancel;
	public LinearLayout ll_tx;
	ImageView img_gou;
	/**
	 * Mirrors the stored "isGou" preference; false is used when nothing has been saved.
	 */
	private boolean isGou = false;

	@SuppressLint("SetJavaScriptEnabled")
	public MyDialogReportIllustrate(Activity context) {
		dialog = new Dialog(context, R.style.dialog);
		layout = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_report_illustrate, null);
		im_cancel = (ImageView) layout.findViewById(R.id.im_cancel);
		ll_tx = (LinearLayout) layout.findViewById(R.id.ll_tx);
		img_gou = (ImageView) layout.findViewById(R.id.img_gou);

		WebView mWebView = (WebView) layout.findViewById(R.id.webView);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 开启 DOM storage API 功能
		settings.setDomStorageEnabled(true);
		// Loading starts at construction, before show(), so the page may already be rendered when
		// the dialog appears.
		mWebView.loadUrl("https://api.healthapp.example/active/report/Service.html");

		isGou = PrefUtil.getBoolean("isGou", isGou, App.getContext());
		LogUtil.e("取isGou", isGou + "");
		
		if (isGou) {
			img_gou.setImageResource(R.drawable.report_i_xuanze2x);
		} else {
			img_gou.setImageResource(R.drawable.report_i_weixuan2x);
		}
	}

	public void show() {
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setContentView(layout);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);// 设置点击外面不取消dialog
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back dismisses; returning false leaves the key event unconsumed.
					dialog.dismiss();
				}
				return false;
			}
		});

		im_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ll_tx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag and its image, then writes the flag at once under the same key
				// the constructor reads, so the next instance starts in this state.
				if (isGou) {
					img_gou.setImageResource(R.drawable.report_i_weixuan2x);
					isGou = false;
				} else {
					img_gou.setImageResource(R.drawable.report_i_xuanze2x);
					isGou = true;
				}
				LogUtil.e("存isGou",isGou+"");
				PrefUtil.putBoolean("isGou", isGou, App.getContext());
			}
		});
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
