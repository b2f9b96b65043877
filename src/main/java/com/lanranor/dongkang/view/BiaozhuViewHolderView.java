/*
 * Banner page holder that builds one padded, vertically centred, dark-grey TextView and puts that
 * page's string into it.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * Banner page that shows one brand description text.
 */
public class BiaozhuViewHolderView implements Holder<String> {

    private TextView textView;

    @Override
    public View createView(Context context) {
        textView = new TextView(context);
        // 16 dp of padding turned into pixels with the screen density.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xFF333333);
        return textView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Writes into the view made by the last createView call, so createView has to run first.
        textView.setText(data);
    }
}
