/*
 * Bottom payment dialog that shows the price breakdown of a pending order and lets the user pick
 * between two payment methods. It first hides every optional row, then reveals one set of rows
 * depending on the order's payType string and credit_price. Tapping a method row checks its box,
 * unchecks the other and stores the matching code. The pay button closes the dialog and hands that
 * code to the listener.
 */
package com.lanranor.dongkang.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.order.WaitPayInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class PayDialogView extends DialogViewGroup {

    OnSelectListener onSelectListener;
    /**
     * Starts at 1 and changes only through the two method rows; this value is what the pay button
     * reports.
     */
    int payType = 1;//1微信 0支付宝
    /**
     * Must be non-null; initView reads its fields directly.
     */
    WaitPayInfo.ObjsBean objsBean;
    int stylePay = 0;//支付类型 0无抵扣 1使用能量值 2使用礼品卡

    public PayDialogView(Context context, WaitPayInfo.ObjsBean objsBean) {
        super(context);
        this.objsBean = objsBean;
        initView(context);
    }

    private void initView(Context context) {
        setDialogOutSideCancelable();
        initViews();
        initAnim();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_pay, contentContainer);
        View v_line1 = view.findViewById(R.id.v_line1);
        View v_line2 = view.findViewById(R.id.v_line2);
        View v_line3 = view.findViewById(R.id.v_line3);
        View rl_tq = view.findViewById(R.id.rl_tq);
        TextView tv_price_tq = (TextView) view.findViewById(R.id.tv_price_tq);
        View rl_lpk = view.findViewById(R.id.rl_lpk);
        TextView tv_price_lpk = (TextView) view.findViewById(R.id.tv_price_lpk);
        View rl_nl = view.findViewById(R.id.rl_nl);
        TextView tv_pay_price = (TextView) view.findViewById(R.id.tv_pay_price);
        View ll_wechatpay = view.findViewById(R.id.ll_wechatpay);
        View ll_alipay = view.findViewById(R.id.ll_alipay);
        final CheckBox cb_wechatpay_check = (CheckBox) view.findViewById(R.id.cb_wechatpay_check);
        final CheckBox cb_alipay_check = (CheckBox) view.findViewById(R.id.cb_alipay_check);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_pay = (TextView) view.findViewById(R.id.tv_pay);
        TextView tv_pay_tips = (TextView) view.findViewById(R.id.tv_pay_tips);
        TextView tv_price_nl = (TextView) view.findViewById(R.id.tv_price_nl);
        View rl_price = view.findViewById(R.id.rl_price);

        // Hides all optional rows first, so each branch below only needs to turn on its own rows.
        ViewUtils.showViews(View.GONE, rl_tq, rl_lpk, v_line1, rl_nl, v_line2, v_line3, rl_price);

        // The constant is on the left of equals, so a null payType falls through to the else
        // branch instead of throwing.
        if ("9".equals(objsBean.payType) || "10".equals(objsBean.payType)) {//使用礼品卡 ，优惠券
            stylePay = 2;
            tv_pay_tips.setText("还需支付：");
            // This branch shows rl_tq, rl_lpk, v_line1 and rl_price, and fills the card amount,
            // total price and remaining price.
            ViewUtils.showViews(View.VISIBLE, rl_price, v_line1, rl_lpk, rl_tq);
            tv_price_lpk.setText("¥" + objsBean.card_pirce);
            tv_price_tq.setText("¥" + MoneyUtil.formatPriceByString(objsBean.total_price));
            tv_pay_price.setText("¥" + MoneyUtil.formatPriceByString(objsBean.pay_pirce));
        } else {
            // A positive credit_price selects the second layout; zero or a negative value shows no
            // breakdown at all.
            if (objsBean.credit_price > 0) {//使用能量值兑换
                stylePay = 1;
                tv_pay_tips.setText("实付款：");
                ViewUtils.showViews(View.VISIBLE, rl_price, v_line3, v_line2, rl_nl);
                tv_price_nl.setText("使用能量值兑换¥" + MoneyUtil.formatPriceByString(objsBean.credit_price));
                tv_pay_price.setText("¥" + MoneyUtil.formatPriceByString(objsBean.pay_pirce));
            } else {
                stylePay = 0;
                // The rows are already hidden from the earlier call; this repeats the hide for the
                // case with no deduction.
                ViewUtils.showViews(View.GONE, rl_tq, rl_lpk, v_line1, rl_nl, v_line2, v_line3, rl_price);
            }
        }

        // The two rows keep the checkboxes mutually exclusive by setting both boxes on every tap.
        ll_wechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cb_alipay_check.setChecked(false);
                cb_wechatpay_check.setChecked(true);
                payType = 1;
            }
        });
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cb_alipay_check.setChecked(true);
                cb_wechatpay_check.setChecked(false);
                payType = 0;
            }
        });
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        tv_pay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog closes before the listener runs, so the listener can open further UI
                // without this dialog on top.
                dismiss();
                if (onSelectListener != null) {
                    onSelectListener.onSelect(payType);
                }
            }
        });

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(int payType);
    }
}
