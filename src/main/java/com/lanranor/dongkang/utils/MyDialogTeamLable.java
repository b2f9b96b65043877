/*
 * Inflates the team label layout once in the constructor, fills in the title and content, and
 * wires the OK button to dismiss, so show can be called later without rebuilding the view. The
 * window animation is set just before each show.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * Shows a team's service label: its name and what it offers; closed with the OK button.
 */
public class MyDialogTeamLable {

    private Activity context;
    private Dialog dialog;
    private View layout;

    public MyDialogTeamLable(Activity context, String title, String content) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_team_lable, null);
        ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
        ((TextView) layout.findViewById(R.id.tv_content)).setText(content);
        layout.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(layout);
    }

    public void show() {
        // Showing a dialog on a finishing activity fails, so the call is skipped instead.
        if (context.isFinishing()) {
            return;
        }
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
