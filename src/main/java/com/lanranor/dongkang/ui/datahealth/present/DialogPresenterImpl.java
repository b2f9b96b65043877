/*
 * Shows a confirm/cancel dialog built from answer_dialog, and on confirm asks the DataIView to
 * start answering. The dialog and its views are created once in the constructor. show() attaches
 * the content view, the animation and the click listeners each time it displays, and ondestory
 * releases the view and closes a showing dialog.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.datahealth.view.DataIView;

public class DialogPresenterImpl implements View.OnClickListener {
	private Activity activity;
	private Dialog dialog;
	private View dialog_view;
	
	private DataIView view;
	private TextView dialog_cancel;
	private TextView dialog_ok;
	
	public DialogPresenterImpl(Activity ac, DataIView iView) {
		this.activity = ac;
		this.view = iView;
		initDialog();
	}

	private void initDialog() {
		dialog = new Dialog(activity,R.style.dialog);
		dialog_view = View.inflate(activity, R.layout.answer_dialog, null);
		dialog_cancel = (TextView) dialog_view.findViewById(R.id.dialog_cancel);
		dialog_ok = (TextView) dialog_view.findViewById(R.id.dialog_ok);
	}
	public void show(){
		// Nothing is shown while the activity is finishing or destroyed.
		if (dialog != null && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			dialog.getWindow().setContentView(dialog_view);
			dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
			dialog_ok.setOnClickListener(this);
			dialog_cancel.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel:
			dialog.dismiss();
			break;
		// Confirm calls toAnswer before dismissing; once ondestory has cleared the view, it only
		// dismisses.
		case R.id.dialog_ok:
			if (view != null) {
				view.toAnswer();
			}
			dialog.dismiss();
			break;
		}
	}
	public void ondestory() {
		if (view != null)view = null;
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
	}
}
