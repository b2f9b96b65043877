/*
 * Shows two calculator entries, both opening BMITestActivity, plus a back control that closes the
 * screen. onCreate sets activity_toolbox_list_2, then initView assigns the header and the two
 * entry fields before initListener attaches handlers that use them. The two handlers match ll_gj_8
 * and ll_gj_9 of ToolboxListActivity.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.datahealth.BMITestActivity;
import com.lanranor.dongkang.utils.OtherUtils;

public class ToolboxListActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbox_list_2);
        initView();
        initListener();
    }

    View view_title;
    View rl_fanhui;
    TextView tv_Overall_title;
    LinearLayout ll_gj_1;
    LinearLayout ll_gj_2;

    private void initView() {
        // The inherited TAG field doubles as the header title text.
        TAG = "健康计算小助手";

        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);

        tv_Overall_title.setText(TAG);

        view_title = $(R.id.view_title);
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));

        ll_gj_1 = $(R.id.ll_gj_1);
        ll_gj_2 = $(R.id.ll_gj_2);
    }

    private void initListener() {
        // finish() returns to the previous screen without setting a result.
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        //BMI
        ll_gj_1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both entries target the same class. BMI_TEST is TEST2 here and TEST1 for
                // ll_gj_2, and together with the title it is the only difference between them.
                Intent intent = new Intent(ToolboxListActivity2.this, BMITestActivity.class);
                intent.putExtra("BMI_TEST", "TEST2");
                intent.putExtra("title", "BMI计算");
                startActivity(intent);
            }
        });

        //基础代谢率
        ll_gj_2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ToolboxListActivity2.this, BMITestActivity.class);
                intent.putExtra("BMI_TEST", "TEST1");
                intent.putExtra("title", "基础代谢率");
                startActivity(intent);
            }
        });
    }
}
