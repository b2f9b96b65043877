/*
 * Inflates the instructions layout once and wires its OK button to close the dialog. Show only
 * sets the window animation and displays it.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.lanranor.dongkang.R;

/**
 * How to record a voice answer (the expert's answer screen); closed with the OK button.
 */
public class MyDialogVoiceEntryInstructions {

    private Activity context;
    private Dialog dialog;

    public MyDialogVoiceEntryInstructions(Activity context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_voice_entry_instructions, null);
        layout.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
    }

    public void show() {
        // A finishing activity cannot host the dialog, so nothing is shown.
        if (context.isFinishing()) {
            return;
        }
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }
}
