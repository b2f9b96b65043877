/*
 * Shows the result of a signing review in a dialog: a pass or fail icon, a status word and the
 * server message, plus a sign-and-pay button only when the review passed. The constructor inflates
 * the layout and wires the close icon and the pay button. setSignCheckInfo fills the views and may
 * run before or after show. Clicks are forwarded to ISignCheckView, and neither click closes the
 * dialog itself, so the view must call dismiss.
 */
package com.lanranor.dongkang.ui_new.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.CheckSignStepInfo;

public class SignCheckDialogPresenter implements View.OnClickListener{
    private Activity activity;
    private ISignCheckView mView;
    private Dialog dialog; // 审核结果弹窗
    private View signCheckDialog; // 对话框视图

    // 组件
    private ImageView idIvClose;
    private ImageView idIvCheckStatus;
    private TextView idTvCheckStatus;
    private TextView idTvCheckResult;
    private Button idBtnSignPay; // 签约缴费
    private Button id_btn_exam;
    private ImageView id_iv_ztfa;
    public TextView id_tv_exam_content;


    /**
     * The activity serves both as the dialog context and for the colour lookups in
     * setSignCheckInfo.
     */
    public SignCheckDialogPresenter(Activity activity, ISignCheckView mView){
        this.activity = activity;
        this.mView = mView;
        initDialog();
    }
    private void initDialog(){
        dialog = new Dialog(activity, R.style.dialog);
        signCheckDialog = View.inflate(activity,R.layout.sign_check_dialog, null);
        idIvClose = (ImageView) signCheckDialog.findViewById(R.id.id_iv_close);
        idIvCheckStatus = (ImageView) signCheckDialog.findViewById(R.id.id_iv_checkStatus);
        idTvCheckStatus = (TextView) signCheckDialog.findViewById(R.id.id_tv_checkStatus);
        idTvCheckResult = (TextView) signCheckDialog.findViewById(R.id.id_tv_checkResult);

        idBtnSignPay = (Button) signCheckDialog.findViewById(R.id.id_btn_signPay);

        idIvClose.setOnClickListener(this);
        idBtnSignPay.setOnClickListener(this);
    }
    // 展示数据
    public void show() {
        // Does nothing if the activity is going away or the dialog is already visible.
        if (dialog != null && !activity.isDestroyed() && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            window.setDimAmount(0.34f);
            window.setContentView(signCheckDialog);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }


    public void dismiss(){
        // The isShowing check makes a second dismiss, or one before show, a no-op.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    // 展示审核结果
    public void setSignCheckInfo(CheckSignStepInfo.BodyBean info){
        // info must not be null. pass 0 renders the failed style and hides the pay button, and
        // pass 1 renders the passed style and shows it. Any other value leaves the views as the
        // last call set them: for example, pass 1 followed by pass 2 keeps the "通过" state.
        if (info.pass==0){ // 不通过
            idIvCheckStatus.setImageResource(R.drawable.sign_check_failed); // 失败的样式
            idTvCheckStatus.setTextColor(ContextCompat.getColor(activity, R.color.char_color9));
            idTvCheckStatus.setText("不通过");
            idTvCheckResult.setText(info.msg);
            idBtnSignPay.setVisibility(View.GONE);
        }else if(info.pass==1){ // 通过
            idIvCheckStatus.setImageResource(R.drawable.sign_check_passed); // 通过的样式
            idTvCheckStatus.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
            idTvCheckStatus.setText("通过");
            idTvCheckResult.setText(info.msg);
            idBtnSignPay.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_iv_close: // 关闭
                // Only notifies the view; the dialog stays open unless the view calls dismiss.
                mView.close(); // 关闭页面
                break;
            case R.id.id_btn_signPay: // 签约缴费
                mView.toSignPay();
                break;
        }
    }
}
