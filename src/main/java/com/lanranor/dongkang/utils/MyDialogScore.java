/*
 * Full-width, nearly full-height rating dialog with three choice buttons and a comment box. The
 * constructor sizes the window from the screen and status bar, inflates the layout and wires the
 * three buttons to initBtn, which highlights one and records its score. show() does nothing for a
 * finishing Activity; otherwise it applies dim, animation and cancel settings and wires the
 * confirm button, which validates the input and passes the comment and score to the listener. The
 * listener, cancel flag and animation flag are fields read later by show() or by the click.
 */
package com.lanranor.dongkang.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogScore {

	private static final String TAG = "MyDialog弹窗";
	private Dialog dialog;
	public ConstraintLayout layout;// 全屏
	private boolean isAnimat = true;
	private Context context;
	private boolean isCancelable = false;

	/**
	 * -1 means nothing is chosen; otherwise the value is 0, 1 or 2 as assigned by initBtn.
	 */
	int score = -1;
	public TextView btnOK;
	TextView tb_btn_1, tb_btn_2, tb_btn_3;
	EditText et_com;
	OnDialogListener onDialogListener;
	private View input_comment_dialog_container;

	@SuppressLint("InflateParams")
	public MyDialogScore(Context context) {

		this.context = context;
		dialog = new Dialog(context, R.style.dialog_s);
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);// 设置dialog占满全屏

		int statusBarHeight = 0;
		Resources resources = context.getApplicationContext().getResources();
		int resourceId = resources.getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			// 根据资源ID获取响应的尺寸值
			statusBarHeight = context.getApplicationContext().getResources()
					.getDimensionPixelSize(resourceId);
		}
		LogUtil.e(TAG, "横竖屏=" + context.getResources().getConfiguration().orientation);
		Display d = dialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		Point size = new Point();
		d.getSize(size);
		// For example, a 1080x1920 display with a 72px status bar gives hh = 1848; ww is only
		// logged, because the width is MATCH_PARENT.
		int ww = size.x - statusBarHeight;
		int hh = size.y - statusBarHeight;
		LogUtil.e(TAG, "ww==" + ww);
		LogUtil.e(TAG, "hh==" + hh);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, hh);
		dialog.getWindow().setGravity(Gravity.CENTER);

		layout = (ConstraintLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_score, null);
		input_comment_dialog_container = layout.findViewById(R.id.input_comment_dialog_container);
		btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
		et_com = (EditText) layout.findViewById(R.id.et_com);
		tb_btn_1 = (TextView) layout.findViewById(R.id.tb_btn_1);
		tb_btn_2 = (TextView) layout.findViewById(R.id.tb_btn_2);
		tb_btn_3 = (TextView) layout.findViewById(R.id.tb_btn_3);

		tb_btn_1.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				initBtn(1);
			}
		});
		tb_btn_2.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				initBtn(2);
			}
		});
		tb_btn_3.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				initBtn(3);
			}
		});

		// Starts with no button highlighted and score -1, so confirming requires a choice.
		initBtn(-1);
	}

	public void setCancelable(boolean cancelable) {
		isCancelable = cancelable;
	}

	public void show() {
		Window window = dialog.getWindow();
		// 如果Activity已经结束，则直接退出
		if (((Activity) context).isFinishing()) {
			return;
		}
		window.setDimAmount(0.6f);// 背景黑暗度
		window.setContentView(layout);
		if (isAnimat) {// 是否添加动画
			window.setWindowAnimations(R.style.dialogWindowAnim);
		}
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);// 设置点击外面不取消dialog
		// isCancelable is read here, so setCancelable only affects later show() calls. Touches
		// outside never cancel unless setCanceledOnTouchOutside is called after show().
		dialog.setCancelable(isCancelable);

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onDialogListener != null) {
					// Validation runs only when a listener is set; without one the dialog simply
					// closes.
					if (score < 0) {
						ToastUtil.show(App.getContext(), "请选择一个评价");
						return;
					}
					String s = et_com.getText().toString();
					// An empty comment is accepted and only text made solely of whitespace is
					// rejected, so "  " fails while "" passes.
					if (s.length() > 0 && s.trim().isEmpty()) {
						ToastUtil.show(App.getContext(), "评价内容不能为空");
						return;
					}
					onDialogListener.onClick(s, score);
				}
				dismiss();
			}
		});
	}

	/**
	 * isAnimat stays false for any later show() on this instance.
	 */
	public void showNoAnimat() {
		isAnimat = false;
		show();
	}

	/**
	 * Resets all three buttons to the plain style, then highlights the chosen one. Button order
	 * maps to scores 1, 0, 2, so button 2 sends 0. Any other i leaves all three plain and sets
	 * score to -1.
	 */
	private void initBtn(int i) {
		tb_btn_1.setBackgroundResource(R.drawable.shape_btn_f2_8dp);
		tb_btn_2.setBackgroundResource(R.drawable.shape_btn_f2_8dp);
		tb_btn_3.setBackgroundResource(R.drawable.shape_btn_f2_8dp);

		tb_btn_1.setTextColor(OtherUtils.getColor(R.color.char_color1));
		tb_btn_2.setTextColor(OtherUtils.getColor(R.color.char_color1));
		tb_btn_3.setTextColor(OtherUtils.getColor(R.color.char_color1));
		if (i == 1) {
			tb_btn_1.setBackgroundResource(R.drawable.shape_btn_main_8dp);
			tb_btn_1.setTextColor(OtherUtils.getColor(R.color.white));
			score = 1;
		} else if (i == 2) {
			tb_btn_2.setBackgroundResource(R.drawable.shape_btn_main_8dp);
			tb_btn_2.setTextColor(OtherUtils.getColor(R.color.white));
			score = 0;
		} else if (i == 3) {
			tb_btn_3.setBackgroundResource(R.drawable.shape_btn_main_8dp);
			tb_btn_3.setTextColor(OtherUtils.getColor(R.color.white));
			score = 2;
		} else {
			score = -1;
		}
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * show() sets this to false, so calling it before show() has no lasting effect.
	 */
	public void setCanceledOnTouchOutside(boolean isCan) {
		dialog.setCanceledOnTouchOutside(isCan);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setOnDialogListener(OnDialogListener onDialogListener) {
		this.onDialogListener = onDialogListener;
	}

	public interface OnDialogListener {
		void onClick(String s, int score);
	}
}
