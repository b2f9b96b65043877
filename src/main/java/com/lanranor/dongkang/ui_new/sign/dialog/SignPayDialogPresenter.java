/*
 * Shows the outcome of a signing payment: one method fills the icon, status, explanation and two
 * button labels for either success or failure, and the two buttons forward to ISignPayView. The
 * same two buttons mean back/OK after success and abandon/continue after failure, so the getters
 * return their current trimmed labels and the callback side can tell which case it is in. The
 * dialog cannot be cancelled by the back key or an outside touch, and button clicks do not dismiss
 * it, so closing is left to the view through dismiss.
 */
package com.lanranor.dongkang.ui_new.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * 签约支付结果对话框
 */

public class SignPayDialogPresenter implements View.OnClickListener{
    private Activity activity;
    private ISignPayView mView;
    private Dialog dialog;
    private View signPayDialog;

    // 组件
    private ImageView idIvPayStatus;
    private TextView idTvPayStatus;
    private TextView idTvPayResult;
    private TextView idBtnBack; // 放弃 返回
    private TextView idBtnCard; // 继续支付 好的

    public SignPayDialogPresenter(Activity activity, ISignPayView mView){
        this.activity = activity;
        this.mView = mView;
        initDialog();
    }
    private void initDialog(){
        dialog = new Dialog(activity, R.style.dialog);
        signPayDialog = View.inflate(activity,R.layout.sign_pay_dialog, null);
        idIvPayStatus = (ImageView) signPayDialog.findViewById(R.id.id_iv_payStatus);
        idTvPayStatus = (TextView) signPayDialog.findViewById(R.id.id_tv_payStatus);
        idTvPayResult = (TextView) signPayDialog.findViewById(R.id.id_tv_payResult);
        idBtnBack = (TextView) signPayDialog.findViewById(R.id.id_btn_back);
        idBtnCard = (TextView) signPayDialog.findViewById(R.id.id_btn_card);
        // 设置事件监听
        idBtnBack.setOnClickListener(this);
        idBtnCard.setOnClickListener(this);
    }
    // 展示数据
    public void show(){
        if (dialog !=null && !activity.isDestroyed()&& !activity.isFinishing() && !dialog.isShowing()){
            dialog.setCanceledOnTouchOutside(false);
            // The back key is blocked as well, so one of the two buttons is the only way out
            // unless code calls dismiss.
            dialog.setCancelable(false);
            dialog.show();
            Window window = dialog.getWindow();
            window.setDimAmount(0.34f);
            window.setContentView(signPayDialog);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }
    // 关闭视图
    public void dismiss(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
    /*---------------------------- 数据处理 ----------------------------------*/
    // 设置支付结果
    public void setSignPayInfo(boolean isPaySuccess){
        // Success sets the labels to "返回"/"好的" and failure to "放弃"/"继续支付". Before the first call,
        // the labels are whatever the layout defines.
        if (isPaySuccess){ // 成功
            idIvPayStatus.setImageResource(R.drawable.sign_pay_success); // 成功
            idTvPayStatus.setTextColor(Color.parseColor("#f5a101"));
            idTvPayStatus.setText("支付成功");
            idTvPayResult.setText("支付成功，请你去首页健管信箱里处理任务与问卷，有问题找顾问。");
            idBtnBack.setText("返回");
            idBtnCard.setText("好的");
        }else { // 失败
            idIvPayStatus.setImageResource(R.drawable.sign_pay_failed);
            idTvPayStatus.setTextColor(ContextCompat.getColor(activity, R.color.char_color16));
            idTvPayStatus.setText("支付失败");
            idTvPayResult.setText("你支付失败，是否放弃或者继续支付？");
            idBtnBack.setText("放弃");
            idBtnCard.setText("继续支付");
        }
    }
    // 返回/放弃按钮文字
    public String getBtn1Text(){
        // For example, after setSignPayInfo(false) this returns "放弃", and after
        // setSignPayInfo(true) it returns "返回". trim drops surrounding whitespace before any
        // comparison.
        return idBtnBack.getText().toString().trim();
    }
    // 好的/继续支付按钮文字
    public String getBtn2Text(){
        return idBtnCard.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_btn_back: // 放弃 返回
                // Does not close the dialog; the view can read getBtn1Text to tell "返回" from "放弃"
                // and must call dismiss itself.
                mView.backOrAbandon();
                break;
            case R.id.id_btn_card: // 继续支付 好的
                // Likewise leaves the dialog open, and getBtn2Text distinguishes "好的" from "继续支付".
                mView.cardOrPay();
                break;
            default:
                break;
        }
    }
}
