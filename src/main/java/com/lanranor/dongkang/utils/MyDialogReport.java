/*
 * Shows a top-anchored report dialog whose text states the count passed to the constructor, and
 * tells the caller when it closes. The constructor inflates the layout and fills the text once.
 * show() attaches the layout and wires the ways of closing it, and each of them ends in the
 * dismiss listener, which calls getIsDismiss(true) unless isListener(false) was set first.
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

public class MyDialogReport {
	private Dialog dialog;
	public View layout;
	/**
	 * Gates the close callback and is read at dismissal time, so changing it while the dialog is
	 * open still takes effect.
	 */
	boolean isListener = true;
	private ImageView im_cancel;
	public TextView tv_home;
	public TextView tv_num, tv_jindu;

	public MyDialogReport(Activity context, int num) {
		dialog = new Dialog(context, R.style.dialog);
		layout = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_report, null);
		im_cancel = (ImageView) layout.findViewById(R.id.im_cancel);
		tv_home = (TextView) layout.findViewById(R.id.tv_home);
		tv_jindu = (TextView) layout.findViewById(R.id.tv_jindu);
		tv_num = (TextView) layout.findViewById(R.id.tv_num);

		// num is turned into a string and passed to OtherUtils.addString between two fixed
		// phrases; this class never refreshes the text after this.
		tv_num.setText(OtherUtils
				.addString(
						"当前预约解读人数", String.valueOf(num),
						"人，请耐心等候，你的报告将在24小时内完成解读。"));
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
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// listener must be non-null whenever isListener is true, because every close path,
				// including dismiss(), ends here.
				if (isListener) {
					listener.getIsDismiss(true);
				}
			}
		});
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public interface OnDismissListener {
		void getIsDismiss(boolean b);
	}

	public void isListener(boolean b) {
		isListener = b;
	}
}
