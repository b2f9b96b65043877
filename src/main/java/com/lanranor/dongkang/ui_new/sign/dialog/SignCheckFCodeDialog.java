/*
 * Shows a dialog whose message text is fixed at construction, with a single button that just
 * dismisses it. The layout is inflated and the message set in the constructor, so show only has to
 * attach the view to the window. setSignCheckInfo can later change the icon and result text by
 * pass value, and it hides the button for a failed review.
 */
package com.lanranor.dongkang.ui_new.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignStepInfo;

public class SignCheckFCodeDialog{
    private Activity activity;
    private Dialog dialog; // 审核结果弹窗
    private View signCheckDialog; // 对话框视图

    // 组件
    private ImageView idIvClose;
    private ImageView idIvCheckStatus;
    private TextView idTvCheckResult;
    private Button idBtnSignPay; // 签约缴费
    private TextView tv_msg;
    public TextView id_tv_exam_content;


    public SignCheckFCodeDialog(Activity activity, String msg) {
        this.activity = activity;
        initDialog(msg);
    }

    /**
     * msg is written to tv_msg only here, and no method changes it afterwards.
     */
    private void initDialog(String msg) {
        dialog = new Dialog(activity, R.style.dialog);
        signCheckDialog = View.inflate(activity, R.layout.sign_check_fcode_dialog, null);
        idIvClose = (ImageView) signCheckDialog.findViewById(R.id.id_iv_close);
        idIvCheckStatus = (ImageView) signCheckDialog.findViewById(R.id.id_iv_checkStatus);
        idTvCheckResult = (TextView) signCheckDialog.findViewById(R.id.id_tv_checkResult);
        idBtnSignPay = (Button) signCheckDialog.findViewById(R.id.id_btn_signPay);
        tv_msg = (TextView) signCheckDialog.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);

        // The button is handled locally rather than through a callback, and it closes the dialog
        // and does nothing else.
        idBtnSignPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // 展示数据
    public void show() {
        // Skips showing if the activity is destroyed or finishing, or if the dialog is already
        // visible.
        if (dialog != null && !activity.isDestroyed() && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            window.setDimAmount(0.34f);
            window.setContentView(signCheckDialog);
        }
    }


    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // 展示审核结果
    public void setSignCheckInfo(CheckSignStepInfo.BodyBean info) {
        // With pass 0 the button is hidden, leaving the back key, since cancelable keeps its
        // default, as the way to close the dialog. Values other than 0 or 1 change nothing.
        if (info.pass == 0) { // 不通过
            idIvCheckStatus.setImageResource(R.drawable.sign_check_failed); // 失败的样式
            idTvCheckResult.setText(info.msg);
            idBtnSignPay.setVisibility(View.GONE);
        } else if (info.pass == 1) { // 通过
            idIvCheckStatus.setImageResource(R.drawable.sign_check_passed); // 通过的样式
            idTvCheckResult.setText(info.msg);
            idBtnSignPay.setVisibility(View.VISIBLE);
        }

    }

}
