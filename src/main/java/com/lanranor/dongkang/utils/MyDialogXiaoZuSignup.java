/*
 * Shows a full-screen dialog that renders an HTML rule text in a WebView and offers a sign-up
 * button. The constructor inflates the layout and loads the HTML. show() must then be called to
 * attach that layout to the dialog window and wire the close, back-key and sign-up handlers.
 * Tapping sign-up opens the sign-up list screen for the stored pid and dismisses the dialog.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.xiaozu.XiaoZuSignupListActivity;

public class MyDialogXiaoZuSignup {

    private Dialog dialog;
    /**
     * Inflated once in the constructor and only placed into the dialog window when show() runs.
     */
    public View layout;



    private ImageView im_cancel;
    public TextView tv_signup;

    String pid;

    Activity context;



    /**
     * rule is HTML markup rather than a URL; pid is only kept to pass on when sign-up is tapped.
     */
    public MyDialogXiaoZuSignup(final Activity context, final String pid, String rule)
    {
        this.pid=pid;
        this.context=context;
        dialog = new Dialog(context, R.style.dialog);

        //去掉view的蓝色外边框。
        dialog.getWindow().getDecorView().setPadding(0,0,0,0);
        // Both dimensions are MATCH_PARENT so the dialog window fills the screen instead of
        // wrapping its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);


        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_xiaozu_signup, null);
        im_cancel= (ImageView) layout.findViewById(R.id.im_cancel);
        tv_signup= (TextView) layout.findViewById(R.id.tv_signup);

        WebView mWebview= (WebView) layout.findViewById(R.id.webView);
        WebSettings settings = mWebview.getSettings();
        // JavaScript and DOM storage are enabled so scripts inside the rule HTML can run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // With a null base URL the rule string itself is rendered as UTF-8 HTML.
        mWebview.loadDataWithBaseURL(null, rule, "text/html", "UTF-8", null);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }






    public void show()
    {
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);//显示在中间
        // The content is set only after dialog.show(), and the listeners below are attached again
        // on every call.
        dialog.getWindow().setContentView(layout);
        dialog.setCancelable(true);
        // The back key and the close icon dismiss the dialog, but a tap outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)// 返回键关闭对话框
                {
                    dialog.dismiss();
                }
                // Returning false lets the dialog's own key handling still run after the dismiss
                // above.
                return false;
            }

        });

        im_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, XiaoZuSignupListActivity.class);
                // The target activity reads the group id from the "pid" extra.
                intent.putExtra("pid",pid);
                context.startActivity(intent);

                dismiss();
            }
        });
    }



   public void dismiss()
   {
       dialog.dismiss();
   }

}
