/*
 * Builds a confirmation dialog once at construction, shows it on demand, and forwards a confirm
 * tap to the ICerticateView callback before closing. The constructor inflates the layout and looks
 * up the cancel, confirm and description views. show() attaches that layout to the window and
 * registers this object as the click listener for both buttons. setCertificateDesc works before or
 * after show() because the description view exists from construction. onDestory drops the callback
 * and dismisses a visible dialog.
 */
package com.lanranor.dongkang.ui_new.expert_attest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class CertificateDialogPresenter implements View.OnClickListener {

    private Activity activity;
    private Dialog dialog;
    private View dialog_view;
    private TextView dialog_cancel;
    private TextView dialog_ok;

    /**
     * Receiver of the confirm action; once onDestory clears it, confirm only dismisses the dialog.
     */
    private ICerticateView view;
    private TextView mTvDesc;

    public CertificateDialogPresenter(Activity activity, ICerticateView iCerticateView){
        this.activity = activity;
        this.view = iCerticateView;
        initDialog();
    }

    private void initDialog(){
        dialog = new Dialog(activity, R.style.dialog);
        dialog_view = View.inflate(activity, R.layout.certificate_dialog, null);
        dialog_cancel = (TextView)dialog_view.findViewById(R.id.dialog_cancel);
        dialog_ok = (TextView)dialog_view.findViewById(R.id.dialog_ok);
        mTvDesc = (TextView)dialog_view.findViewById(R.id.tv_desc);
    }

    public void show(){
        // On a finishing or destroyed activity nothing happens, so show() silently does nothing in
        // that case.
        if(dialog != null && activity != null && !activity.isDestroyed() && !activity.isFinishing()){
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setContentView(dialog_view);
            // A dim amount of 0 leaves the activity behind the dialog undimmed.
            dialog.getWindow().setDimAmount(0);
            dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            // Listeners are attached here rather than in initDialog, so the buttons react only
            // after the first show().
            dialog_ok.setOnClickListener(this);
            dialog_cancel.setOnClickListener(this);
        }
    }

    public void setCertificateDesc(String desc) {
        mTvDesc.setText(desc);
    }

    @Override
    public void onClick(View view) {
        // Both buttons close the dialog; only confirm notifies the callback first, and only while
        // onDestory has not cleared it.
        switch (view.getId()){
            case R.id.dialog_cancel:
                dialog.dismiss();
                break;
            case R.id.dialog_ok:
                if(this.view != null){
                    this.view.toCertificate();
                }
                dialog.dismiss();
                break;
        }
    }

    public void onDestory(){
        if(view != null){
            view = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
