/*
 * Shows the answer_dialog2 prompt over a dimmed background; its exam button asks the DialogIView
 * to start answering, and the close image just dismisses. Views are inflated once in the
 * constructor, while show() attaches the content, animation and listeners on each display, and
 * only while the activity is alive. id_tv_exam_content is public so the caller can set the prompt
 * text.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.datahealth.view.DialogIView;

public class DialogPresenterImplV2 implements View.OnClickListener {
	private Activity activity;
	private Dialog dialog;
	private View dialog_view;
	private DialogIView view;
	private Button id_btn_exam;
	private ImageView id_iv_ztfa;
	public TextView id_tv_exam_content;

	public DialogPresenterImplV2(Activity ac, DialogIView iView) {
		this.activity = ac;
		this.view = iView;
		initDialog();
	}

	private void initDialog() {
		dialog = new Dialog(activity,R.style.dialog);
		dialog_view = View.inflate(activity, R.layout.answer_dialog2, null);
		id_tv_exam_content = (TextView) dialog_view.findViewById(R.id.id_tv_exam_content);
		id_btn_exam = (Button) dialog_view.findViewById(R.id.id_btn_exam);
		id_iv_ztfa= (ImageView) dialog_view.findViewById(R.id.im_cancel);
	}
	public void show(){
		if (dialog != null && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			Window dialogWindow = dialog.getWindow();
			// 0.34 on the window's 0-to-1 dim scale darkens the screen behind the dialog to about
			// a third.
			dialogWindow.setDimAmount((float) 0.34);//设置灰度
			dialogWindow.setContentView(dialog_view);
			dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
			id_btn_exam.setOnClickListener(this);
			id_iv_ztfa.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_btn_exam:
				if (view != null) {
					view.toAnswer();
				}
				dialog.dismiss();
				break;
			case R.id.im_cancel:
				dialog.dismiss();
				break;
		}
	}
	/**
	 * Only clears the view reference, so a later exam button press dismisses without calling
	 * toAnswer.
	 */
	public void ondestory() {
		if (view != null)view = null;
	}
}
