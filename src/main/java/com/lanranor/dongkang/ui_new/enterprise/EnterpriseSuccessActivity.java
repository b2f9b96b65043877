/*
 * Confirmation screen shown after a company registration is accepted. It sets up the shared title
 * bar with an empty title, a white background and a hidden divider, and its back control only
 * finishes the screen.
 */
package com.lanranor.dongkang.ui_new.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;

/**
 * 提交成功
 */
public class EnterpriseSuccessActivity extends BaseActivity {
    View rl_fanhui;
    TextView tv_Overall_title;
    View view_title;

    TextView tv_right_ok;
    View title_view_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_enterprise_success);
        initView();
        initListener();
    }

    private void initView() {
        // An empty title keeps the bar free of text above the confirmation layout.
        TAG = "";
        title_view_line = $(R.id.title_view_line);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);

        tv_Overall_title.setText(TAG);
        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        // INVISIBLE hides the divider under the title bar but keeps its space, so the layout below
        // does not shift.
        ViewUtils.showViews(View.INVISIBLE,title_view_line);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
}
