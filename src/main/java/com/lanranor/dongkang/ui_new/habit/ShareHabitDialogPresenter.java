/*
 * Wraps a dialog that offers two share targets and forwards the user's choice to an
 * IShareHabitView. The constructor builds the dialog and inflates its view once. show() attaches
 * that view each time the dialog opens. A click calls shareCircle or shareThreePlatform without
 * closing the dialog, so the caller decides when to call dismiss().
 */
package com.lanranor.dongkang.ui_new.habit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * 分享习惯弹窗
 */

public class ShareHabitDialogPresenter implements View.OnClickListener {
    private Dialog dialog;
    private Activity activity;
    private View shareHabitDialog;
    private TextView idTvCircle;
    private TextView idTvPlatform;

    private IShareHabitView mView;



    public ShareHabitDialogPresenter(Activity activity,IShareHabitView mView) {
        this.activity = activity;
        this.mView = mView;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.dialog);
        shareHabitDialog = View.inflate(activity, R.layout.share_habit_dialog, null);
        idTvCircle = (TextView) shareHabitDialog.findViewById(R.id.id_tv_circle);
        idTvPlatform = (TextView) shareHabitDialog.findViewById(R.id.id_tv_platform);

        idTvCircle.setOnClickListener(this);
        idTvPlatform.setOnClickListener(this);

    }

    public void show(){
        if (dialog != null) {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                //判断dialog弹窗时   Activity是否已经关闭
                if (!dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // The content view, the 0.34 dim and the animation are applied after show(),
                    // once the window exists, and again on every opening.
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setDimAmount(0.34f);
                    dialogWindow.setContentView(shareHabitDialog);
                    dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
                }
            }
        }
    }

    public boolean isShowing(){
        return dialog!=null&&dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_circle:
                mView.shareCircle();
                break;
            case R.id.id_tv_platform:
                mView.shareThreePlatform();
                break;
        }
    }
}
