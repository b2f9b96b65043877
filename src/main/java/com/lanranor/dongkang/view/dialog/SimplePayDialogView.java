/*
 * Shows a payment-method chooser with three rows that the code makes behave like radio buttons.
 * Each row's click handler unchecks the other two boxes, checks its own box and writes a code into
 * payType: 1 for rl_wechatpay, 7 for rl_alipay and 6 for the fcode row. The pay button dismisses
 * the dialog and passes the current payType to the listener. The cancel button only dismisses. The
 * fcode row and its divider are shown only when the constructor receives 6.
 */
package com.lanranor.dongkang.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.ViewUtils;

public class SimplePayDialogView extends DialogViewGroup {

    public SimplePayDialogView(Context context) {
        super(context);
        // Same as passing 1.
        initView(context, 1);
    }

    /**
     * The initializer runs before the constructor body, so the value passed to initView overrides
     * it.
     */
    int payType = 1;     //默认微信支付,支付宝支付:7    -餐票支付:6

    public SimplePayDialogView(Context context, int payType) {
        super(context);
        initView(context, payType);
    }

    private void initView(Context context, int payType) {
        // This value is what gets reported if the user taps pay without choosing a row. No
        // checkbox is set here to match it, so the boxes start in whatever state the layout gives
        // them.
        this.payType = payType;
        setDialogOutSideCancelable();
        initViews();
        initAnim();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_pay_simple, contentContainer);
        View wechatPayView = view.findViewById(R.id.rl_wechatpay);
        View alipayView = view.findViewById(R.id.rl_alipay);

        final CheckBox cb_wechatpay_check = (CheckBox) view.findViewById(R.id.cb_wechatpay_check);
        final CheckBox cb_alipay_check = (CheckBox) view.findViewById(R.id.cb_alipay_check);

        TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);
        TextView payText = (TextView) view.findViewById(R.id.tv_pay);

        View fcodeView = view.findViewById(R.id.confirmorder_fcode);//新增餐票支付
        final CheckBox cb_fcode_check = (CheckBox) view.findViewById(R.id.cb_fcode_check);
        View line_1 = view.findViewById(R.id.line_1);

        // For any value other than 6, the fcode row and line_1 are hidden.
        if (payType == 6) { //餐票支付
            ViewUtils.showViews(View.VISIBLE,fcodeView,line_1);
        } else {
            ViewUtils.showViews(View.GONE,fcodeView,line_1);
        }

        wechatPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_alipay_check.setChecked(false);
                cb_fcode_check.setChecked(false);
                cb_wechatpay_check.setChecked(true);
                SimplePayDialogView.this.payType = 1;
            }
        });
        alipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_alipay_check.setChecked(true);
                cb_wechatpay_check.setChecked(false);
                cb_fcode_check.setChecked(false);
                SimplePayDialogView.this.payType = 7;
            }
        });

        // Unlike the other two options, this listener is on the checkbox itself rather than on its
        // row. A click toggles the box first, and the setChecked(true) below keeps it checked even
        // if that click had just unchecked it.
        cb_fcode_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_alipay_check.setChecked(false);
                cb_wechatpay_check.setChecked(false);
                cb_fcode_check.setChecked(true);
                SimplePayDialogView.this.payType = 6;
            }
        });


        cancelText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismiss();
            }
        });
        payText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The dialog is dismissed before the listener is called, and it closes even when
                // no listener is set.
                dismiss();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(SimplePayDialogView.this.payType);
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    OnSelectListener onSelectListener;


    public interface OnSelectListener {
        void onSelect(int payType);
    }

}
