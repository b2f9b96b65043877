/*
 * Centred dialog that collects a line of free text and hands it to a caller. The constructor wires
 * the close icon and a watcher that shows a live character count and strips line breaks. show()
 * attaches the layout with an animation and sets the confirm button, which passes the typed text
 * to the listener and then dismisses. Touching outside does not close it, but the back key and the
 * close icon do.
 */
package com.lanranor.dongkang.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogReportBoHui {
	private Dialog dialog;
	public View layout;
	ImageView im_cancel;
	Button btnOK;
	EditText et_content;
	TextView tv_num;

	@SuppressLint("InflateParams")
	public MyDialogReportBoHui(Activity context) {
		dialog = new Dialog(context, R.style.dialog);
		layout = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_report_bohui, null);
		btnOK = (Button) layout.findViewById(R.id.btnOK);
		et_content = (EditText) layout.findViewById(R.id.et_content);
		im_cancel = (ImageView) layout.findViewById(R.id.im_cancel);
		tv_num = (TextView) layout.findViewById(R.id.tv_num);

		im_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int length = s.length();
				tv_num.setText(length + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Walks backward from the end and deletes each newline, so a removal never shifts
				// indices still to be checked. Each replace fires this watcher again and refreshes
				// tv_num. For example, "ab\n" (length 3) loses index 2 and the counter ends at 2.
				int length = s.length();
				int len = length;
				while (len > 0) {
					if (s.subSequence(len - 1, len).toString().equals("\n")) {
						s.replace(len - 1, len, "");
					}
					len--;
				}
			}
		});
	}

	/**
	 * The listener type comes from MyDialogEditText, not the OnValueListener declared below; it
	 * must be non-null before the confirm button is pressed.
	 */
	public void show(final MyDialogEditText.OnValueListener onValueListener) {
		dialog.show();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);// 设置点击外面不取消dialog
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

		btnOK.setOnClickListener(new NoDoubleClickListener(500) {

			@Override
			public void onNoDoubleClick(View v) {

				onValueListener.getStarValur(et_content.getText().toString());
				MyDialogReportBoHui.this.dialog.dismiss();
			}
		});
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public interface OnValueListener {
		public void getStarValur(String s);
	}
}
