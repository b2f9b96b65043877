/*
 * Top-anchored report dialog whose buttons close it and steer the caller. show() wires each
 * control: the close icon and tv_home dismiss and call getFinsh, tv_jindu dismisses and calls
 * getGoActivity, and every dismissal also reports getIsDismiss(true) while isListener is true.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogReportPay {
	private Dialog dialog;
	public View layout;
	boolean isListener = true;
	private ImageView im_cancel;
	public TextView tv_home;
	public TextView tv_num, tv_jindu;

	public MyDialogReportPay(Activity context) {
		dialog = new Dialog(context, R.style.dialog);
		layout = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_report_pay, null);
		im_cancel = (ImageView) layout.findViewById(R.id.im_cancel);
		tv_home = (TextView) layout.findViewById(R.id.tv_home);
		tv_jindu = (TextView) layout.findViewById(R.id.tv_jindu);
		tv_num = (TextView) layout.findViewById(R.id.tv_num);

		// Unlike MyDialogReport, no count is passed; a single fixed phrase goes to
		// OtherUtils.addString.
		tv_num.setText(OtherUtils.addString("请耐心等候，你的报告将在24小时内完成解读。"));
	}

	public void show(final OnDismissListener listener) {
		dialog.show();
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().setContentView(layout);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);// 设置点击外面取消dialog
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The back key closes the dialog without calling getFinsh, so only
					// getIsDismiss reaches the caller, and only while isListener is true.
					dialog.dismiss();
				}
				return false;
			}
		});

		im_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// dismiss() is called first. While isListener is true, the dismiss listener's
				// getIsDismiss is separate from getFinsh, so a caller that handles both sees two
				// callbacks for one tap.
				listener.getFinsh();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (isListener) {
					listener.getIsDismiss(true);
				}
			}
		});
		tv_jindu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.getGoActivity();
			}
		});
		tv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.getFinsh();
			}
		});
	}

	public interface OnDismissListener {
		void getIsDismiss(boolean b);

		void getFinsh();

		void getGoActivity();
	}

	/**
	 * Set this to false before closing to suppress getIsDismiss; the button callbacks are not
	 * affected.
	 */
	public void isListener(boolean b) {
		isListener = b;
	}
}
