/*
 * Shows a step prompt dialog. Its OK button asks a StepIView to get steps, while the cancel text
 * and the cancel area only close it. The constructor builds the dialog and finds its views. show
 * displays the dialog, sets its content and attaches the click listeners, and onClick routes each
 * click by view id. ondestory drops the StepIView, so a later OK only closes the dialog.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.datahealth.view.StepIView;

/**
 * 步骤统计提示框
 */

public class StepDialogPresenterImpl implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private View dialog_view;

    private TextView id_tv_title, id_tv_ok, id_tv_cancel;
    private FrameLayout id_fl_cancel;
    /**
     * Receiver of the OK action, set to null by ondestory.
     */
    private StepIView view;

    public StepDialogPresenterImpl(Activity activity, StepIView view) {
        this.activity = activity;
        this.view = view;
        initDialog();
    }

    private void initDialog() {
        // No window size or gravity is set here, so only the dialog style applies.
        dialog = new Dialog(activity, R.style.dialog);
        dialog_view = View.inflate(activity, R.layout.step_dialog, null);
        id_tv_title = (TextView) dialog_view.findViewById(R.id.id_tv_title);
        id_tv_ok = (TextView) dialog_view.findViewById(R.id.id_tv_ok);
        id_tv_cancel = (TextView) dialog_view.findViewById(R.id.id_tv_cancel);
        id_fl_cancel = (FrameLayout) dialog_view.findViewById(R.id.id_fl_cancel);
    }

    public void show() {
        if(dialog==null || activity==null ||activity.isDestroyed()|| activity.isFinishing()){
            return;
        }
        // Outside taps do not close it, so one of the three controls must be used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(dialog_view);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // Listeners are attached only in show, so clicks do nothing before the first show. Later
        // calls simply set the same listener again.
        id_tv_ok.setOnClickListener(this);
        id_tv_cancel.setOnClickListener(this);
        id_fl_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tv_ok:
                // Null after ondestory, in which case OK just closes the dialog.
                if(this.view!=null){
                    this.view.getStep();
                }
                dialog.dismiss();
                break;
            case R.id.id_tv_cancel:
                dialog.dismiss();
                break;
            case R.id.id_fl_cancel:
                dialog.dismiss();
                break;
        }
    }

    public void ondestory(){
        if(view!=null){
            view = null;
        }
    }
}
