/*
 * Bottom dialog offering two invite choices. Each choice sends the listener a fixed type code, 0
 * for the ll_wx row and 1 for the ll_sj row, and then closes the dialog. Clicks go through
 * NoDoubleClickListener. Without a listener the two choices do nothing and the dialog stays open,
 * while the cancel view always closes it.
 */
package com.lanranor.dongkang.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class InviteDialogView extends DialogViewGroup {
    OnSelectListener onSelectListener;

    public InviteDialogView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setDialogOutSideCancelable();
        // Follows the base order: initViews must create contentContainer before the layout is
        // inflated into it.
        initViews();
        initAnim();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_invite, contentContainer);
        final View tvCancel = view.findViewById(R.id.tv_cancel);
        final View llWx = view.findViewById(R.id.ll_wx);
        View llSj = view.findViewById(R.id.ll_sj);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        llWx.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // dismiss sits inside the null check, so the dialog closes only after a listener
                // has received the choice.
                if (onSelectListener != null) {
                    onSelectListener.onSelect(0);
                    dismiss();
                }
            }
        });
        llSj.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(1);
                    dismiss();
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(int type);
    }
}
