/*
 * Shows a modal yes/no confirmation over the given activity and reports a "yes" to the
 * ISignBackView callback. The constructor inflates the layout and wires both buttons once, so
 * setRemindText can be called before or after show. Each show call attaches that same view to the
 * dialog window. onClick closes the dialog before notifying the view, so the callback runs with
 * the dialog already gone.
 */
package com.lanranor.dongkang.ui_new.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * 回退对话框
 */

public class SignBackDialogPresenter implements View.OnClickListener{
    private Activity activity;
    private ISignBackView mView;
    private Dialog dialog;
    private View signBackDialog;
    // 对话框视图控件
    private TextView idTvRemind;
    private TextView idBtnOk;
    private TextView idBtnNo;

    public SignBackDialogPresenter(Activity activity, ISignBackView mView){
        this.activity = activity;
        this.mView = mView;
        initDialog();
    }
    private void initDialog(){
        // The dialog and its content view are built once here and reused by every later show call.
        dialog = new Dialog(activity, R.style.dialog);
        signBackDialog = View.inflate(activity, R.layout.sign_back_dialog, null);
        // 绑定控件
        idTvRemind = (TextView) signBackDialog.findViewById(R.id.id_tv_remind);
        idBtnOk = (TextView) signBackDialog.findViewById(R.id.id_btn_ok);
        idBtnNo = (TextView) signBackDialog.findViewById(R.id.id_btn_no);
        // 设置事件监听
        idBtnOk.setOnClickListener(this);
        idBtnNo.setOnClickListener(this);
    }
    // 展示数据
    public void show(){
        // Skips showing when the activity is destroyed or finishing, or when the dialog is already
        // up, so repeated calls do not stack windows.
        if (dialog !=null && !activity.isDestroyed()&& !activity.isFinishing() && !isShowing()){
            // An outside touch cannot close it, but the back key still can, since cancelable keeps
            // its default.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            window.setDimAmount(0.34f);
            window.setContentView(signBackDialog);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }
    // 设置温馨提示
    public void setRemindText(String remind){
        idTvRemind.setText(remind);
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }
    // 关闭视图
    public void dismiss(){
        if (isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_btn_ok: // 是
                // Dismisses first, then calls backExit, so the dialog is already closed when the
                // host reacts.
                dialog.dismiss();
                mView.backExit(); // 返回
                break;
            case R.id.id_btn_no: // 否
                // "No" only closes the dialog and tells the view nothing.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
