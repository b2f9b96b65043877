/*
 * Builds a result dialog from answer_dialog3 whose progress, result and plan-button views are
 * public for the caller to fill and wire up. It has no view callback: the close image is bound
 * once in the constructor to dismiss(), and show() only sets the content, dim and animation while
 * the activity is alive. dismiss() checks the dialog first, so calling it when nothing is showing
 * does nothing.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class DialogPresenterImplV3 {
    private Activity activity;
    public Dialog dialog;
    private View dialog_view;
    private ImageView im_cancel;
    public TextView id_tv_progress;
    public TextView id_tv_result;
    public Button id_btn_fangan;
    public  LinearLayout id_fl_total;
    public  View id_view_progress;
    public  ImageView id_pipei_person;

    public DialogPresenterImplV3(Activity ac) {
        this.activity = ac;
        initDialog();
    }
    private void initDialog() {
        dialog = new Dialog(activity,R.style.dialog);
        dialog_view = View.inflate(activity, R.layout.answer_dialog3, null);
        id_pipei_person = (ImageView) dialog_view.findViewById(R.id.id_pipei_person);
        id_fl_total = (LinearLayout) dialog_view.findViewById(R.id.id_fl_total);
        id_view_progress = dialog_view.findViewById(R.id.id_view_progress);
        id_tv_progress = (TextView) dialog_view.findViewById(R.id.id_tv_progress);
        id_tv_result = (TextView) dialog_view.findViewById(R.id.id_tv_result);
        id_btn_fangan = (Button) dialog_view.findViewById(R.id.id_btn_fangan);
        im_cancel = (ImageView) dialog_view.findViewById(R.id.im_cancel);
        // Bound here rather than in show(), so the listener is set once no matter how often the
        // dialog is shown.
        im_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public void show(){
        if (dialog != null && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            // Dims the background to 0.34, the same level as DialogPresenterImplV2.
            dialogWindow.setDimAmount((float) 0.34);//设置灰度
            dialogWindow.setContentView(dialog_view);
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);

        }
    }
    /**
     * Does nothing when the dialog is absent or already hidden, so both the close image and
     * outside callers can call it at any time.
     */
    public void dismiss(){
        if (dialog != null){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
}
