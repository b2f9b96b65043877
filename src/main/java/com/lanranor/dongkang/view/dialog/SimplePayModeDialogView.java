/*
 * Shows a two-row dialog in which a tap on either row dismisses it at once and reports a fixed
 * mode to an optional listener: 0 for rl_alipay and 1 for rl_wechatpay. There is no separate
 * confirm step.
 */
package com.lanranor.dongkang.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanranor.dongkang.R;

public class SimplePayModeDialogView extends DialogViewGroup {

    public SimplePayModeDialogView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setDialogOutSideCancelable();
        initViews();
        initAnim();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_pay_simple_mode, contentContainer);
        View wechatPayView = view.findViewById(R.id.rl_wechatpay);
        // The alipay row's listener is attached directly, without keeping a reference to the row.
        view.findViewById(R.id.rl_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(0);
                }
            }
        });
        wechatPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss happens first and runs even when no listener is set.
                dismiss();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(1);
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    OnSelectListener onSelectListener;


    public interface OnSelectListener{
        void onSelect(int mode);//0:支付宝，1:微信
    }

}
