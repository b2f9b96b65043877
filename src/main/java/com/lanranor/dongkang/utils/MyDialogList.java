/*
 * Shows a list of tappable rows, one per title, each with an optional left icon, in a dialog with
 * a close icon. The constructor builds all rows once. show stores the listener and displays the
 * dialog. Tapping a row reports its index but leaves the dialog open, while the close icon
 * dismisses it.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

/**
 * 带图片
 */
public class MyDialogList {
    Dialog dialog;
    View layout;
    LinearLayout ll_root;
    ImageView im_cancel;
    /**
     * Set only by show; row clicks are ignored while it is null.
     */
    OnItemClickListener listener;

    Context context;

    public MyDialogList(Context context, String[] title) {
        this(context, title, null);
    }
    public MyDialogList(Context context, String[] title, int[] icon) {
        this.context=context;
        dialog = new Dialog(context, R.style.dialog);
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_list, null);
        ll_root = (LinearLayout) layout.findViewById(R.id.ll_root);
        im_cancel = (ImageView) layout.findViewById(R.id.im_cancel);
        im_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // An empty title array gives a dialog with no rows; a null array throws here.
        for (int i = 0; i < title.length; i++) {
            // Copied into a final local so that each anonymous listener keeps its own index.
            final int position=i;
            View view = View.inflate(context, R.layout.layout_dialog_list_item, null);
            TextView tv_com = (TextView) view.findViewById(R.id.tv_com);
            View v_line = view.findViewById(R.id.v_line);
            tv_com.setText(title[i]);
            // When icons are given they are read with the same index i, so the array needs at
            // least as many entries as there are titles.
            if (icon != null && icon.length > 0) {

                Drawable drawable = context.getResources().getDrawable(icon[i]);
                // setCompoundDrawables draws a drawable only within its bounds, so they are set
                // here to the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_com.setCompoundDrawables(drawable, null, null, null);
            }
            //最后一条没有线
            if (i == title.length - 1) {
                // With three titles, rows 0 and 1 show the divider and row 2 hides it.
                ViewUtils.showViews(View.GONE,v_line);
            } else {
                ViewUtils.showViews(View.VISIBLE,v_line);
            }

            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (listener != null)
                        listener.OnItem(position);
                }
            });

            ll_root.addView(view);
        }

    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show(OnItemClickListener listener) {
        Window dialogWindow = dialog.getWindow();

        // context must be an Activity; if it is finishing, the listener is not stored and nothing
        // is shown.
        if (((Activity) context).isFinishing()) {
            return;
        }
        this.listener = listener;
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setContentView(layout);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }


    public interface OnItemClickListener {
        public void OnItem(int index);
    }
}
