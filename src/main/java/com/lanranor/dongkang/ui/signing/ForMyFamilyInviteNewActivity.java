/*
 * Displays the invitation code passed in as "fcode" and lets the user copy it to the system
 * clipboard, with a toast confirming the copy; the back button only finishes.
 */
package com.lanranor.dongkang.ui.signing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ToastUtil;

/**
 * Shows the family invitation code ("fcode" extra) the server issued, which the user hands on to
 * the family member; the copy button puts it on the clipboard.
 */
public class ForMyFamilyInviteNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_my_family_invite_new);
        // Final so the copy listener below can capture it. The same value is both shown and
        // copied, so the two cannot differ.
        final String fcode = getIntent().getStringExtra("fcode");
        ImageView im_fanhui = $(R.id.im_fanhui);
        TextView tv_Overall_title = $(R.id.tv_Overall_title);
        TextView tv_code = $(R.id.tv_code);
        TextView tv_submit = $(R.id.tv_submit);
        tv_Overall_title.setText("邀请家人");
        tv_code.setText(fcode);
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Replaces whatever clip was on the clipboard. "fcode" is only the clip's label;
                // the copied text is the code itself.
                cm.setPrimaryClip(ClipData.newPlainText("fcode", fcode));
                ToastUtil.show(App.getContext(), "邀请码已复制");
            }
        });
    }
}
